// Stands in for the maker's system helper: the app's version name from the PackageManager.
package arb.mhm.arbstandard;

import android.content.Context;

public class ArbSystem {
    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
