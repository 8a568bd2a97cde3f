/*
 * A Parcelable creator that reads a safe-parcel object field by field and builds a zzfh from the
 * values. Fields are matched by id, not position, so they may arrive in any order. A field that is
 * absent keeps its default: null for the object values and 0 for the int and the long.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzfh;

public final class UserPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object's data; it bounds the loop and is
        // checked again at the end.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        Long longValue = null;
        Float floatValue = null;
        String secondString = null;
        String thirdString = null;
        Double doubleValue = null;
        long primitiveLong = 0;
        int intValue = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Ids 1 to 8 map to the constructor arguments. Ids 2, 6 and 7 are all strings, so the
            // id alone decides which one is filled. Unknown ids are skipped using their declared
            // size, so extra fields do not break reading.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    intValue = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    firstString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    primitiveLong = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 4:
                    longValue = SafeParcelReader.readLongObject(parcel, readHeader);
                    break;
                case 5:
                    floatValue = SafeParcelReader.readFloatObject(parcel, readHeader);
                    break;
                case 6:
                    secondString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 7:
                    thirdString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 8:
                    doubleValue = SafeParcelReader.readDoubleObject(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzfh(intValue, firstString, primitiveLong, longValue, floatValue, secondString, thirdString, doubleValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Required by the Parcelable contract to create typed arrays of the built objects.
        return new zzfh[i];
    }
}
