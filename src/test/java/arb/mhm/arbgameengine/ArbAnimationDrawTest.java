package arb.mhm.arbgameengine;

import android.graphics.Bitmap;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Images as the games load them, here in Tic Tac Toe: its own folder first, then the engine's
 * drawables, and sheets cut into equal cells row by row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArbAnimationDrawTest {

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void imagesComeFromTheGameFolderThenTheDrawablesAndSheetsAreCutRowByRow() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "tictactoe");
        ArbAnimationDraw draw = ArbGlobalGame.animation;

        // Tic Tac Toe's own menu sheet has a fifth row (Play2); the engine's has four, 80 high each
        assertEquals(400, draw.getFileBmp("but_menu").getHeight());
        // The engine's button sheet, at its own size: 2 by 8 cells of 96
        Bitmap button = draw.getFileBmp("button");
        assertEquals(192, button.getWidth());
        assertEquals(768, button.getHeight());
        assertNull(draw.getFileBmp("no_such_image"));

        // 5 rows of 2 into 3 cells: play, play pressed, options
        Bitmap[] menu = new Bitmap[3];
        draw.getFileBitmap("but_menu", menu, 5, 2);
        assertEquals(320, menu[2].getWidth());
        assertEquals(80, menu[2].getHeight());
        assertEquals(0xFF1B5E20, menu[1].getPixel(20, 40));
        assertEquals(0xFF1E88E5, menu[2].getPixel(20, 40));

        // bmp[row][column]: cell 9 of the buttons is the current page dot, cell 8 the other dots
        Bitmap[][] buttons = new Bitmap[8][2];
        draw.getFileBitmap("button", buttons);
        assertEquals(0xFFB0BEC5, buttons[4][0].getPixel(48, 48));
        assertEquals(0xFFFFEB3B, buttons[4][1].getPixel(48, 48));

        Bitmap[] missing = new Bitmap[4];
        draw.getFileBitmap("no_such_sheet", missing, 2, 2);
        assertNull(missing[0]);
    }
}
