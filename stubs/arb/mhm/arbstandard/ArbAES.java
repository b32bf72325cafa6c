// Stand-in for the arbstandard library's ArbAES: it decodes nothing. The quiz's question bank stays
// hidden (the project's rules: no decoding, no plain text, no working decoder).
package arb.mhm.arbstandard;

import android.content.Context;

import java.util.Arrays;

public class ArbAES {
    /**
     * Fills every slot of lines with "", so a reader that stops at the first empty line reads none.
     */
    public void decryptArray(Context context, int rawID, String key, String[] lines) {
        Arrays.fill(lines, "");
    }
}
