/*
 * Tells whether a package is installed: getPackageInfo succeeding means yes, and any exception
 * means no.
 */
package app.device;

import android.content.Context;

public final class InstalledAppChecker {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
