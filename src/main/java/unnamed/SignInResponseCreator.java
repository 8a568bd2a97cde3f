/*
 * Rebuilds a zah from a safe-parcel stream. The object header gives the end position, and the loop
 * reads field headers until it reaches it. Field 1 is read as an int, field 2 as a
 * ResolveAccountRequest, and any other field id is skipped. Missing fields leave 0 and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zah;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Parcel parcel2 = parcel;
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel2);
        int i = 0;
        ResolveAccountRequest resolveAccountRequest = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel2);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel2, readHeader);
                    break;
                case 2:
                    resolveAccountRequest = (ResolveAccountRequest) SafeParcelReader.createParcelable(parcel2, readHeader, ResolveAccountRequest.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel2, readHeader);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position taken from the header; a field
        // running past it is rejected.
        SafeParcelReader.ensureAtEnd(parcel2, validateObjectHeader);
        return new zah(i, resolveAccountRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zah[i];
    }
}
