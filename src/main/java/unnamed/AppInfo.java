/*
 * Holds four strings describing the app and copies them onto another instance. toString renders
 * them through BaseModel.mapToString. copyTo and mergeTo copy only non-empty values, so a null or
 * empty field here never overwrites data already in the target.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.util.VisibleForTesting;

import java.util.HashMap;

/**
 * The app's data for Android.
 */
@VisibleForTesting
public final class AppInfo extends BaseModel {

  public String appName;

  public String appVersion;

  public String appId;

  public String appInstallerId;

  /**
   * TextUtils.isEmpty is true for both null and "", so each field is copied only when it has text.
   * Example: appName "" and appId "x" leave other.appName as it was and set other.appId to "x". A
   * null target throws NullPointerException as soon as one field is non-empty.
   */
  public final void copyTo(final AppInfo other) {
    if (!TextUtils.isEmpty(appName)) {
      other.appName = appName;
    }
    if (!TextUtils.isEmpty(appVersion)) {
      other.appVersion = appVersion;
    }
    if (!TextUtils.isEmpty(appId)) {
      other.appId = appId;
    }
    if (!TextUtils.isEmpty(appInstallerId)) {
      other.appInstallerId = appInstallerId;
    }
  }

  /**
   * Sets the app installer id.
   */
  public final void setAppInstallerId(final String appInstallerId) {
    this.appInstallerId = appInstallerId;
  }

  /**
   * Returns a String representation of the app fields.
   */
  @Override
  public final String toString() {
    // A HashMap keeps no insertion order, so the put order below does not fix the order of the
    // entries it holds.
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("appName", appName);
    map.put("appVersion", appVersion);
    map.put("appId", appId);
    map.put("appInstallerId", appInstallerId);
    return BaseModel.mapToString(map);
  }

  /**
   * Sets the app id.
   */
  public final void setAppId(final String appId) {
    this.appId = appId;
  }

  @Override
  public final void mergeTo(final BaseModel other) {
    // The cast throws ClassCastException when other is any BaseModel that is not an AppInfo.
    copyTo((AppInfo) other);
  }
}
