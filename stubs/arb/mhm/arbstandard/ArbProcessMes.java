// Stand-in for the arbstandard library's ArbProcessMes (not served here): shows in a dialog the
// lines that addMes() logs through ArbGlobal.addMes.
package arb.mhm.arbstandard;

import android.app.AlertDialog;
import android.text.TextUtils;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbProcessMes {
    private final ArbCompatActivity act;

    public ArbProcessMes(ArbCompatActivity act) {
        this.act = act;
    }

    public void execute() {
        int first = ArbGlobal.getCountLines();
        addMes();
        final String text = TextUtils.join("\n", ArbGlobal.getLinesFrom(first));
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public void addMes() {
    }
}
