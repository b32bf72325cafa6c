package com.dalvevex.arbabout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArbAboutTest {

    /**
     * Casts the found view to TextView, so any other kind of view fails with a ClassCastException.
     * An id with no view fails with a NullPointerException.
     */
    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInfoOfTheGivenStudioAndHandsItsButtonsToTheHost() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the constructor runs. The expected texts below hold for this index.
        ArbGlobal.indexRunApp = 6;
        Dialog dialog = new ArbAbout(context, ArbAbout.TAboutInfo.SmartSoftware).dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Version: 22.1.0.18", text(dialog, R.id.textVersion));
        assertEquals("Gamma-Studio", text(dialog, R.id.textCompany));
        assertEquals("www.gamma-studio.example", text(dialog, R.id.textWeb));
        assertEquals("info@gamma-studio.example", text(dialog, R.id.textEmail));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textRights).getVisibility());

        // Each click starts one activity, and getNextStartedActivity takes that intent off the
        // shadow's queue. Checking right after each click keeps every check on its own click's
        // intent.
        dialog.findViewById(R.id.buttonMoreApps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Gamma-Studio",
                shadowOf(context).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonRatingApps).performClick();
        assertEquals("market://details?id=com.brameza.classic", shadowOf(context).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonShareApps).performClick();
        // Sharing opens a chooser, so only the intent's action is checked, not a data string.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.buttonClose).performClick();
        assertFalse(dialog.isShowing());

        // Another studio gives its own lines; the copyright line is hidden when not asked for.
        Dialog other = new ArbAbout(context, ArbAbout.TAboutInfo.GoldenSoft, false).dialog;
        assertEquals("Beta-Studio", text(other, R.id.textCompany));
        assertEquals("info@beta-studio.example", text(other, R.id.textEmail));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.textRights).getVisibility());
    }
}
