/*
 * Connects a confirmation dialog to runtime permission requests. onEvent turns a confirmed
 * ConfirmDialogFragment2 event into a request for record-audio (id 1) or write-storage (id 3),
 * using the dialog id as the request code. onPermissionResult takes the activity's results for
 * those codes. It reports a grant to listener or shows a denial toast for that permission.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.ralravel.tv.androidtv2.R;

public class PermissionHelper implements EventListener2 {
    public AppCompatActivity activity;
    /**
     * May be null; a grant is then dropped without notice.
     */
    public PermissionCallback listener;

    public PermissionHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Empty grantResults, as Android returns for an interrupted request, count as a
                // denial and show the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        // Only the first permission is reported because each request asks for
                        // exactly one.
                        listener.onGranted(permissions[0]);
                    }
                } else {
                    AppUtils2.showInfoToast(activity, R.string.warning_deny_record_audio_permission);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        listener.onGranted(permissions[0]);
                    }
                } else {
                    AppUtils2.showInfoToast(activity, R.string.warning_deny_write_external_storage_permission);
                }
                break;
        }
    }

    @Override
    public void onEvent(String eventName, boolean success, Object data) {
        // Events from other sources are ignored; the match is on the dialog's simple class name.
        if (eventName.equals(ConfirmDialogFragment2.class.getSimpleName())) {
            Bundle bundle = (Bundle) data;
            // data must be a Bundle. A missing "id" reads as 0, which matches no case, and a
            // declined dialog (success false) requests nothing.
            switch (bundle.getInt("id")) {
                case 1:
                    if (success) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                    break;
                case 3:
                    if (success) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                    break;
            }
        }
    }

    public interface PermissionCallback {
        void onGranted(String permisson);
    }
}
