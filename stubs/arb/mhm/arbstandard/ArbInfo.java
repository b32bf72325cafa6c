// Stand-in for the arbstandard library's ArbInfo (not served here): the device's language and country.
package arb.mhm.arbstandard;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ArbInfo {
    // ISO 3166 codes of the Arab League's member states
    private static final List<String> arabCountries = Arrays.asList("AE", "BH", "DJ", "DZ", "EG",
            "IQ", "JO", "KM", "KW", "LB", "LY", "MA", "MR", "OM", "PS", "QA", "SA", "SD", "SO", "SY",
            "TN", "YE");

    public static boolean isAutoArabic(Context context) {
        return getLocale(context).getLanguage().equals("ar");
    }

    public static boolean isCountryArabic(Context context) {
        return arabCountries.contains(getLocale(context).getCountry());
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
