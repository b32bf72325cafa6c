/*
 * Writes a diagnostic dump through addMes: the main state flags, the current page, the refresh
 * rate, the key state and a caller-supplied message. It then lists the bitmap names held in
 * ArbGlobalGame.heapedBitmap. execute stores the full flag and the message that addMes reads, then
 * starts the inherited processing. When the full flag is false, a fixed set of names is taken out
 * of the shared list before it is written.
 */
package arb.mhm.arbgameengine;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbstandard.ArbProcessMes;

public class ArbProcessGame extends ArbProcessMes {

    String message;
    boolean isFull;

    public ArbProcessGame(ArbCompatActivity activity) {
        super(activity);
    }

    /**
     * Both fields must be set before the inherited execute() starts, because addMes reads them and
     * not any arguments.
     */
    public void execute(boolean isFull, String message) {
        this.isFull = isFull;
        this.message = message;
        ArbProcessGame.this.execute();
    }

    @Override
    public void addMes() {
        try {
            if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal)
                ArbGlobalGame.addMes("True : isHorizontal");
            else
                ArbGlobalGame.addMes("False : isHorizontal");

            if (ArbGlobalGame.isAutoDraw)
                ArbGlobalGame.addMes("True : isAutoDraw");
            else
                ArbGlobalGame.addMes("False : isAutoDraw");

            if (ArbGlobalGame.isPause)
                ArbGlobalGame.addMes("True : isPause");
            else
                ArbGlobalGame.addMes("False : isPause");

            if (ArbGlobalGame.isScrollLevel)
                ArbGlobalGame.addMes("True : isScrollLevel");
            else
                ArbGlobalGame.addMes("False : isScrollLevel");

            if (ArbGlobalGame.isAnimation)
                ArbGlobalGame.addMes("True : isAnimation");
            else
                ArbGlobalGame.addMes("False : isAnimation");

            if (ArbGlobalGame.isKeyboard)
                ArbGlobalGame.addMes("True : isKeyboard");
            else
                ArbGlobalGame.addMes("False : isKeyboard");

            if (ArbGlobalGame.isStopTouch)
                ArbGlobalGame.addMes("True : isStopTouch");
            else
                ArbGlobalGame.addMes("False : isStopTouch");

            ArbGlobalGame.addMes("levelID" + Integer.toString(ArbGlobalGame.levelID));

            // Only four pages are named. Option, Part and None are all reported as "Page : None".
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Splash) {
                ArbGlobalGame.addMes("Page : Splash");
            } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {
                ArbGlobalGame.addMes("Page : Menu");
            } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                ArbGlobalGame.addMes("Page : Level");
            } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                ArbGlobalGame.addMes("Page : Game");
            } else {
                ArbGlobalGame.addMes("Page : None");
            }
            ArbGlobalGame.addMes("RefreshRate: " + Integer.toString(ArbGlobalGame.refreshRate));
            // Only the four plain directions are named. Diagonals, A, B and Back are all reported
            // as "StateKey : None".
            if (ArbGlobalGame.stateKey == ArbGlobalGame.StateKey.Up) {
                ArbGlobalGame.addMes("StateKey : Up");
            } else if (ArbGlobalGame.stateKey == ArbGlobalGame.StateKey.Down) {
                ArbGlobalGame.addMes("StateKey : Down");
            } else if (ArbGlobalGame.stateKey == ArbGlobalGame.StateKey.Left) {
                ArbGlobalGame.addMes("StateKey : Left");
            } else if (ArbGlobalGame.stateKey == ArbGlobalGame.StateKey.Right) {
                ArbGlobalGame.addMes("StateKey : Right");
            } else {
                ArbGlobalGame.addMes("StateKey : None");
            }

            ArbGlobalGame.addMes("----------m--------------");
            ArbGlobalGame.addMes(message);
            ArbGlobalGame.addMes("----------heaped--------------");

        } catch (Exception e) {
            ArbGlobalGame.addError(ArbMessageGame.Error0093, e);
        }

        // This removes names from the shared heapedBitmap itself, not only from the output. Each
        // addMesDestroy call removes just the first match, so calling "button" twice removes up to
        // two entries. Characters are named by appending the index to "character_0", so index 12
        // gives "character_012".
        if (!isFull) {

            ArbGlobalGame.addMesDestroy("button", false);
            for (int i = 0; i < ArbTypeGame.loadCharacter; i++) {
                ArbGlobalGame.addMesDestroy("character_0" + Integer.toString(i), false);
            }
            ArbGlobalGame.addMesDestroy("button", false);
            ArbGlobalGame.addMesDestroy("background", false);
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.bmpDraw", false);
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.animation.bmpBack", false);

            // Which names are removed depends on the page: the menu names are removed on the Menu
            // page and the level logo on the Level page.
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {
                ArbGlobalGame.addMesDestroy("logo", false);
                ArbGlobalGame.addMesDestroy("but_menu", false);
            }

            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                ArbGlobalGame.addMesDestroy("logo_level", false);
            }

        }

        // Kept in its own try block so that a failure in the state dump does not stop this list.
        // Null and empty slots are skipped.
        try {
            if (ArbGlobalGame.heapedBitmap != null) {
                for (int i = 0; i < ArbGlobalGame.heapedBitmap.length; i++) {
                    if (ArbGlobalGame.heapedBitmap[i] != null)
                        if (!ArbGlobalGame.heapedBitmap[i].equals(""))
                            ArbGlobalGame.addMes(ArbGlobalGame.heapedBitmap[i]);
                }
            }
        } catch (Exception e) {
            ArbGlobalGame.addError(ArbMessageGame.Error0088, e);
        }
    }

}
