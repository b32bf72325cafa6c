// Stand-in for the arbstandard library's ArbFile (not served here): raw resources by name.
package arb.mhm.arbstandard;

import android.content.Context;

public class ArbFile {
    /**
     * 0 when the app has no raw resource of that name.
     */
    public static int getRawID(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
