/*
 * Builds the app's tracking, registration and ads requests as fetch tasks. Requests to the app's
 * own API start from a ParamMap of common parameters, add their own, and go through
 * buildSignedUrl, which produces a URL with a sorted query and an MD5 api_sig. Ads and third-party
 * calls use the given URL unchanged. Each request gets a task from the task provider when one is
 * set and returns non-null, otherwise from HttpFetchTask.create(), with a TimingBuilder carrying
 * the request type.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class TrackingRequestBuilder extends ResponseCallback {

    /** The tracking host; the tracking.baseUrl setting points it elsewhere. */
    public static String trackingBase() {
        return System.getProperty("tracking.baseUrl", "http://api.tv.example/");
    }

    /**
     * Default parameters for every signed request: the API key, the stored session ("" when logged
     * out), the current time in milliseconds, the OS name, and app_version taken from
     * PushTokenManager.requestCount. Because ctime changes, the signature normally differs from
     * one request to the next.
     */
    public class ParamMap extends HashMap<String, String> {
        public ParamMap() {
            super.put("api_key", AppPaths.HEX_TEXT_1);
            super.put("session_key", AppUtils2.getStringPrefOrDefault(((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext).getContext(), "session_zalo", ""));
            super.put("ctime", String.valueOf(System.currentTimeMillis()));
            super.put("os", "android");
            putInt("app_version", PushTokenManager.requestCount);
        }

        @Override
        public String put(String key, String value) {
            return (String) super.put(key, value);
        }

        /**
         * Stores the int as its decimal text, so it is signed and sent like any string value.
         */
        public String putInt(String key, int value) {
            return (String) super.put(key, String.valueOf(value));
        }
    }

    public HttpFetchTask createFetchTask(String str, TimingBuilder oSender) {
        // The provider is cast to TaskManager. A missing provider, or a null task from it, falls
        // back to HttpFetchTask.create().
        HttpFetchTask createTask = this.taskProvider != null ? (HttpFetchTask) ((TaskManager) this.taskProvider).createTask(str, oSender) : null;
        if (createTask == null) {
            createTask = HttpFetchTask.create();
        }
        
        return createTask;
    }

    @Override
    public TaskBase trackView(String str) {
        ParamMap params = new ParamMap();
        // The caller's payload goes into the data parameter and is covered by the signature like
        // any other key.
        params.put("data", str);
        String buildSignedUrl = buildSignedUrl(trackingBase() + "2.0/ext2/log/common", "", params);
        return createFetchTask(buildSignedUrl, new TimingBuilder(RequestType.TRACK_VIEW));
    }

    @Override
    public TaskBase trackThirdPartyView(String url) {
        // Third-party URLs are fetched as given, with no common parameters and no signature.
        return createFetchTask(url, new TimingBuilder(RequestType.TRACK_VIEW_3_PARTY));
    }

    // Appends the sorted parameters as a query and an MD5 "api_sig" over keys, values and the secret.
    public final String buildSignedUrl(String baseUrl, String str, HashMap<String, String> params) {
        // With no parameters the result is just baseUrl followed by str, with neither a query nor
        // api_sig.
        if (params == null || params.isEmpty()) {
            return new StringBuilder(baseUrl). 
                append(str).toString();
        }
        StringBuilder oStringBuilder = StringUtils.builderOf(baseUrl, str);
        int size = params.size();
        ArrayList arrayList = new ArrayList(params.size());
        String str2 = "";
        // A DigestException or a missing MD5 provider is swallowed here, which leaves api_sig
        // empty.
        try {
            String str3;
            if (!params.isEmpty()) {
                arrayList.addAll(params.keySet());
                // Keys are sorted in natural String order so the signed text and the query have a
                // fixed order whatever the HashMap's iteration order. For example, {os=android,
                // ctime=5} signs "ctime5osandroid" followed by AppPaths.HEX_TEXT_2.
                Collections.sort(arrayList);
                StringBuilder oStringBuilder2 = new StringBuilder();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str4 = (String) it.next();
                    // "term" is left out of the signed text but still appears in the query below.
                    if (!"term".equals(str4)) {
                        oStringBuilder2.append(str4);
                        oStringBuilder2.append(params.get(str4));
                    }
                }
                oStringBuilder2.append(AppPaths.HEX_TEXT_2);
                str3 = oStringBuilder2.toString();
            } else {
                str3 = str2;
            }
            if (str3 != null && str3.length() != 0) {
                // The MD5 digest is written as lowercase hex, two characters per byte, with a
                // leading zero for values below 16; for example, byte 0x0a becomes "0a".
                MessageDigest instance = MessageDigest.getInstance("MD5");
                StringBuffer oSb = new StringBuffer();
                instance.update(str3.getBytes(), 0, str3.getBytes().length);
                byte[] bArr = new byte[str3.getBytes().length];
                // digest writes into bArr, which is as long as the signed text, and returns the
                // digest length. Only that many leading bytes are copied into bArr2 for hex
                // encoding.
                byte[] bArr2 = new byte[instance.digest(bArr, 0, bArr.length)];
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                for (int i = 0; i < bArr2.length; i++) {
                    if ((bArr2[i] & 255) < 16) {
                        oSb.append("0");
                        oSb.append(Integer.toHexString(bArr2[i] & 255));
                    } else {
                        oSb.append(Integer.toHexString(bArr2[i] & 255));
                    }
                }
                str2 = oSb.toString();
            }
        } catch (DigestException ex) {
        } catch (NoSuchAlgorithmException ex) {
        }
        // Every key, including "term", is written as key=value& in sorted order with values
        // exactly as stored, and api_sig comes last. The URL therefore always ends with api_sig=
        // followed by the hex signature or nothing.
        oStringBuilder.append("?");
        for (int i2 = 0; i2 < size; i2++) {
            String str5 = (String) arrayList.get(i2);
            oStringBuilder.append(str5);
            oStringBuilder.append("=");
            oStringBuilder.append(params.get(str5));
            oStringBuilder.append("&");
        }
        oStringBuilder.append("api_sig").append("=").append(str2);
        return oStringBuilder.toString();
    }

    @Override
    public TaskBase registerDevice(String str, String str2, String str3, int i) {
        String sb;
        HttpFetchTask httpFetchTask = null;
        TimingBuilder oSender = new TimingBuilder(RequestType.SEND_REGISTRATION_ID);

        ParamMap object = new ParamMap();
        object.put("device_id", str3);
        // The registration id is URI-encoded before signing, so the signature covers the encoded
        // form that appears in the query.
        object.put("registration_id", Uri.encode(str));
        object.putInt("os_version", i);
        object.putInt("store", 1);
        object.put("device", String.valueOf(Build.DEVICE));

        sb = buildSignedUrl(trackingBase() + "2.0/ext/registration/androidtv", "", object);

        // Same provider-then-create fallback as createFetchTask.
        if (this.taskProvider != null) {
            httpFetchTask = (HttpFetchTask) ((TaskManager) this.taskProvider).createTask(sb, oSender);
        }
        if (httpFetchTask == null) {
            httpFetchTask = HttpFetchTask.create();
        }

        return httpFetchTask;
    }

    @Override
    public TaskBase getAdsInfo(String str, String str2, String str3) {
        Bundle arguments = new Bundle();
        arguments.putString("device-id", str3);
        TimingBuilder oSender = new TimingBuilder(RequestType.GET_ADS_INFO);
        // The sender carries str2 as its payload alongside the GET_ADS_INFO type.
        oSender.withPayload(str2);
        return createFetchTask(str, oSender);
    }

    @Override
    public TaskBase trackAds(String str, String str2) {
        Bundle arguments = new Bundle();
        arguments.putString("device-id", str2);
        return createFetchTask(str, new TimingBuilder(RequestType.TRACK_ADS));
    }

    @Override
    public TaskBase getAdsWrapper(String str, int i, String str2) {
        // A null URL yields a bare HttpFetchTask.create() without consulting the task provider.
        if (str == null) {
            return HttpFetchTask.create();
        }
        Bundle arguments = new Bundle();
        arguments.putString("device-id", str2);
        TimingBuilder oSender = new TimingBuilder(RequestType.GET_ADS_WRAPPER);
        // The int argument travels as the sender's payload, boxed to Integer.
        oSender.withPayload(Integer.valueOf(i));
        return createFetchTask(str, oSender);
    }

    @Override
    public TaskBase submitDeviceToken(String str) {
        TimingBuilder oSender = new TimingBuilder(RequestType.SUBMIT_DEVICE_TOKEN);
        ParamMap object = new ParamMap();
        object.put("fcm", str);
        // isDebug picks the dev host instead of trackingBase(), with "3.1" as the version part.
        // "user/submit_token" is passed as the path, so the fcm token and common parameters are
        // signed after it.
        return createFetchTask(buildSignedUrl(isDebug ? StringUtils.concat("http://dev.api.tv.example/", "3.1", "/") : StringUtils.concat(trackingBase(), "3.1", "/"), "user/submit_token", object), oSender);
    }
}
