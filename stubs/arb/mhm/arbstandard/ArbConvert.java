// Stand-in for the arbstandard library's ArbConvert (not served here): text to number.
package arb.mhm.arbstandard;

public class ArbConvert {
    public static int StrToInt(String text) {
        return StrToInt(text, 0);
    }

    /**
     * Text that is no whole number gives def.
     */
    public static int StrToInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
