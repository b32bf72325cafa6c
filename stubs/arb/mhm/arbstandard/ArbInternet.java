// Stand-in for the arbstandard library's ArbInternet (not served here): hands share, store and
// web requests to the host as Intents.
package arb.mhm.arbstandard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ArbInternet {
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getStoreURL(context));
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void reatingApp(Context context) {
        openURL(context, getStoreURL(context));
    }

    public static void openURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static String getStoreURL(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
