// A replacement for the rd.framework device-info helper: the app's version name.
package rd.framework.core.util.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneInfoUtils {
    private final Context context;

    private PhoneInfoUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PhoneInfoUtils getInstance(Context context) {
        return new PhoneInfoUtils(context);
    }

    /** The versionName of the installed app, "" when it cannot be read. */
    public String getAppVersionNum() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
