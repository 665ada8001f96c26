package Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs an action once all of its permissions are granted, and asks for them otherwise; the
 * activity's onRequestPermissionsResult gets the answer under requestCode.
 */
public class Permission {

    private final String[] permissions;
    private final Runnable granted;
    private final int requestCode;

    public Permission(String[] permissions, Runnable granted, int requestCode) {
        this.permissions = permissions;
        this.granted = granted;
        this.requestCode = requestCode;
    }

    public void check(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        granted.run();
    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "Storage permission is needed to show the statuses.", Toast.LENGTH_LONG).show();
    }
}
