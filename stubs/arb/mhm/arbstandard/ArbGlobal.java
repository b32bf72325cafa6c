// Stand-in for the arbstandard library's ArbGlobal (not served here): logging, toasts and small
// device helpers shared by the launcher, the engine and the games.
package arb.mhm.arbstandard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbGlobal {
    public static int indexRunApp = 0;
    public static String messageProcess = "";

    private static final String logTag = "ArbGlobal";
    private static final int maxLines = 1000;
    // The last logged lines, for ArbProcessMes; countLines counts every line ever kept
    private static final LinkedList<String> lines = new LinkedList<String>();
    private static int countLines = 0;

    public static void addError(String process, Exception ex) {
        Log.e(logTag, process, ex);
        keepLine(process + ": " + ex);
    }

    public static void addError(String process, Exception ex, String info) {
        addError(process + " " + info, ex);
    }

    public static void addMes(String mes) {
        Log.d(logTag, mes);
        keepLine(mes);
    }

    public static void addProcess(String process) {
        Log.d(logTag, process);
        keepLine(process);
    }

    public static void addProcess(String process, String name) {
        addProcess(process + " " + name);
    }

    private static void keepLine(String line) {
        synchronized (lines) {
            lines.add(line);
            countLines++;
            if (lines.size() > maxLines) {
                lines.removeFirst();
            }
        }
    }

    static int getCountLines() {
        synchronized (lines) {
            return countLines;
        }
    }

    /**
     * The kept lines logged since getCountLines() returned first.
     */
    static List<String> getLinesFrom(int first) {
        synchronized (lines) {
            int count = Math.min(countLines - first, lines.size());
            return new ArrayList<String>(lines.subList(lines.size() - count, lines.size()));
        }
    }

    /**
     * Callers are on worker threads too, so the toast is posted to the main thread.
     */
    public static void showMes(final Context context, final String mes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMes(Context context, int resID) {
        showMes(context, context.getString(resID));
    }

    public static void showMesC(Context context, int resID) {
        showMes(context, resID);
    }

    public static void sleepThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static boolean isTab(ArbCompatActivity activity) {
        return ((int) activity.getResources().getDimension(R.dimen.isTab) != 0);
    }
}
