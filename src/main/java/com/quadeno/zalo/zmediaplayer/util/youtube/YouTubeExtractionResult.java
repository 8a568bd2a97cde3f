/*
 * Holds up to eight media Uris and carries them across Android process or component boundaries as
 * a Parcelable. Callers fill it through setters that return the same instance, so calls can be
 * chained. Getters exist only for the first four fields, but all eight are public. writeToParcel
 * and the Parcel constructor handle the fields positionally, so both must list them in the same
 * order or values land in the wrong field.
 */
package com.quadeno.zalo.zmediaplayer.util.youtube;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class YouTubeExtractionResult implements Parcelable {


  public Uri mediaUri1;
  public Uri mediaUri2;
  public Uri mediaUri3;
  public Uri mediaUri4;
  public Uri mediaUri5;
  public Uri mediaUri6;
  public Uri mediaUri7;
  public Uri mediaUri8;

  /**
   * Leaves every Uri null, and each one stays null until its setter is called.
   */
  public YouTubeExtractionResult() {

  }

  public Uri getMediaUri4() {
    return mediaUri4;
  }

  public Uri getMediaUri3() {
    return mediaUri3;
  }

  public Uri getMediaUri1() {
    return mediaUri1;
  }

  public Uri getMediaUri2() {
    return mediaUri2;
  }

  /**
   * Returns this so settings chain, for example new
   * YouTubeExtractionResult().setMediaUri1(a).setMediaUri5(b) yields one object with two Uris set.
   */
  public YouTubeExtractionResult setMediaUri5(Uri mediaUri5) {
    this.mediaUri5 = mediaUri5;
    return this;
  }

  public YouTubeExtractionResult setMediaUri1(Uri mediaUri1) {
    this.mediaUri1 = mediaUri1;
    return this;
  }

  public YouTubeExtractionResult setMediaUri2(Uri mediaUri2) {
    this.mediaUri2 = mediaUri2;
    return this;
  }

  public YouTubeExtractionResult setMediaUri8(Uri mediaUri8) {
    this.mediaUri8 = mediaUri8;
    return this;
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel content holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // A null Uri is written as a null marker, and readParcelable returns null for it, so unset
    // fields round-trip as null.
    out.writeParcelable(mediaUri1, flags);
    out.writeParcelable(mediaUri2, flags);
    out.writeParcelable(mediaUri3, flags);
    out.writeParcelable(mediaUri4, flags);
    out.writeParcelable(mediaUri5, flags);
    out.writeParcelable(mediaUri6, flags);
    out.writeParcelable(mediaUri7, flags);
    out.writeParcelable(mediaUri8, flags);

  }

  /**
   * Android finds this field by the exact name CREATOR when it unparcels, so it must stay public,
   * static and named so.
   */
  public static final Parcelable.Creator<YouTubeExtractionResult> CREATOR =
      new Parcelable.Creator<YouTubeExtractionResult>() {
        @Override
        public YouTubeExtractionResult createFromParcel(Parcel in) {
          return new YouTubeExtractionResult(in);
        }

        @Override
        public YouTubeExtractionResult[] newArray(int size) {
          return new YouTubeExtractionResult[size];
        }
      };

  public YouTubeExtractionResult(Parcel in) {
    // Uri's class loader lets the framework resolve the concrete Uri subclass that was written.
    // The eight reads mirror the write order in writeToParcel.
    mediaUri1 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri2 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri3 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri4 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri5 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri6 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri7 = in.readParcelable(Uri.class.getClassLoader());
    mediaUri8 = in.readParcelable(Uri.class.getClassLoader());
  }

  public YouTubeExtractionResult setMediaUri7(Uri mediaUri7) {
    this.mediaUri7 = mediaUri7;
    return this;
  }

  public YouTubeExtractionResult setMediaUri4(Uri mediaUri4) {
    this.mediaUri4 = mediaUri4;
    return this;
  }

  public YouTubeExtractionResult setMediaUri3(Uri mediaUri3) {
    this.mediaUri3 = mediaUri3;
    return this;
  }

  public YouTubeExtractionResult setMediaUri6(Uri mediaUri6) {
    this.mediaUri6 = mediaUri6;
    return this;
  }
}
