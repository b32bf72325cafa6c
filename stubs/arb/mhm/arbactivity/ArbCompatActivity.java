// Stand-in for the arbactivity library's activity base; androidx.appcompat is not served here, so
// it is a plain Activity.
package arb.mhm.arbactivity;

import android.app.Activity;

public class ArbCompatActivity extends Activity {
}
