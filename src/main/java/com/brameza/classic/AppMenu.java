/*
 * Builds a four-row options menu and handles its clicks by matching integer IDs. startMenu
 * registers each ID with a string resource, and clickMenu maps the same IDs to sharing, rating,
 * exiting or opening a web page, so the IDs must stay distinct.
 */
package com.brameza.classic;

import arb.mhm.arbstandard.ArbInternet;
import arb.mhm.arbstandard.ArbMenu;

public class AppMenu extends ArbMenu {

    private final int aboutID = 1;
    private final int exitID = 2;
    private final int ratingAppID = 3;
    private final int shareAppID = 4;

    @Override
    public void startMenu() {
        // Rows are added in this order, so rating appears first and exit last.
        addRow(ratingAppID, arb.mhm.arbstandard.R.string.arb_rating_app);
        addRow(shareAppID, arb.mhm.arbstandard.R.string.arb_share_app);
        addRow(aboutID, arb.mhm.arbstandard.R.string.arb_about);
        addRow(exitID, arb.mhm.arbstandard.R.string.arb_exit);        
    }

    @Override
    public void clickMenu(int menuID) {
        if (menuID == shareAppID) {
            ArbInternet.shareApp(act);
        } else if (menuID == ratingAppID) {
            ArbInternet.reatingApp(act);
        } else if (menuID == exitID) {
            // System.exit(0) after finish ends the whole process, not just this activity.
            act.finish();
            System.exit(0);
        } else if (menuID == aboutID) {
            ArbInternet.openURL(act,"http://www.studio.example/");
        }

    }
}
