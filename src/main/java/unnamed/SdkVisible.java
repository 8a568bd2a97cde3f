/*
 * Marker interface annotated with KeepForSdk. It declares no methods.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkVisible {
}
