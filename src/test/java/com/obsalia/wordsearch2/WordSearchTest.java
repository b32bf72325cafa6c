/*
 * Robolectric tests play the word search game through its screen. Each test opens a game tile from
 * the main activity and starts a level. It waits until the current Animation has loaded its words
 * and accepts touch, then drags over words on the grid and checks the marks on the cells, the
 * panel text and the stored result. Helpers read the game only through the static ArbGlobalGame
 * fields, so the Animation is fetched again after every wait.
 */
package com.obsalia.wordsearch2;

import android.graphics.Rect;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class WordSearchTest {

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * Saves a screenshot of the menu before tapping Play, and returns the Animation once the first
     * level's words are ready.
     */
    private static Animation open(String tile, String name) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, tile);
        Start.save(Start.screen(), name + "_menu");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        return waitWords();
    }

    private static Animation waitWords() throws InterruptedException {
        return waitWords(30000);
    }

    /**
     * Polls until the game page shows, touch is on, no level scroll runs and word loading has
     * finished, then pumps 200 ms more before reading the Animation.
     */
    private static Animation waitWords(long timeoutMs) throws InterruptedException {
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && !ArbGlobalGame.isStopTouch
                && !ArbGlobalGame.isScrollLevel && !((Animation) ArbGlobalGame.animation).isLoadWord, timeoutMs);
        Start.pump(200);
        return (Animation) ArbGlobalGame.animation;
    }

    // Drags over the listed word k, from its first letter to its last
    private static void find(Animation animation, int k) throws InterruptedException {
        // Cells are scanned row by row, so first is the earliest cell of word k in that order and
        // last the latest; if no cell has index k, first stays null and the drag throws.
        Rect first = null, last = null;
        for (Animation.CellChar[] row : animation.cell) {
            for (Animation.CellChar c : row) {
                if (c.index == k) {
                    if (first == null) {
                        first = c.rect;
                    }
                    last = c.rect;
                }
            }
        }
        // The drag runs centre to centre in 4 steps, and the pump lets the game handle it.
        Start.drag(first.exactCenterX(), first.exactCenterY(), last.exactCenterX(), last.exactCenterY(), 4);
        Start.pump(100);
    }

    // Drags over each listed word until the panel shows
    private static void findAll(Animation animation, String name) throws Exception {
        // The loop makes one drag per listed word, and the screenshot is taken after the first
        // word is found.
        for (int k = 0; k < animation.wordExample.length; k++) {
            find(animation, k);
            if (k == 0) {
                Start.save(Start.screen(), name + "_level1");
            }
        }
        // The panel counts as shown once its Next rectangle has a positive width and touch is back
        // on; the wait gives up after 10 s.
        Start.pumpUntil(() -> ArbGlobalGame.mag.rectLevelNext != null && ArbGlobalGame.mag.rectLevelNext.width() > 0
                && !ArbGlobalGame.isStopTouch, 10000);
        Start.save(Start.screen(), name + "_win");
    }

    @Test
    public void englishWordsFoundWinAndLevelTwoOpens() throws Exception {
        Animation animation = open("WordSearchEn", "wordsearch_en");
        assertEquals(4, animation.cell.length);
        // A tap off the board, and a drag over the letters of two words, find nothing
        Start.tap(1900, 1060);
        // b starts at cell [3][3] and becomes the last cell, in scan order, on a's row whose index
        // differs from a's. The drag therefore crosses letters of more than one word.
        Animation.CellChar a = animation.cell[0][0], b = animation.cell[3][3];
        for (Animation.CellChar[] row : animation.cell) {
            for (Animation.CellChar c : row) {
                if (c.index != a.index && c.rect.top == a.rect.top) {
                    b = c;
                }
            }
        }
        Start.drag(a.rect.exactCenterX(), a.rect.exactCenterY(), b.rect.exactCenterX(), b.rect.exactCenterY(), 4);
        for (Animation.CellChar[] row : animation.cell) {
            for (Animation.CellChar c : row) {
                // No cell may be marked found after these gestures.
                assertFalse(c.isEnd);
            }
        }

        findAll(animation, "wordsearch_en");
        // The leftover letters, row by row, spell the hidden word that the panel shows
        StringBuilder hidden = new StringBuilder();
        for (Animation.CellChar[] row : animation.cell) {
            for (Animation.CellChar c : row) {
                // Cells whose index equals the word count belong to no listed word.
                if (c.index == animation.wordExample.length) {
                    hidden.append(c.name);
                }
            }
        }
        assertEquals(hidden.toString(), ArbGlobalGame.textLevel);
        assertEquals(3, ArbGlobalGame.starLevel);

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        // The level-1 result is stored under index 0, and the test waits up to 10 s for its "sl"
        // entry to read "0".
        Start.pumpUntil(() -> "0".equals(ArbSettingGame.getStr("level_0_type0sl", "")), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        // The Animation is read again for level 2.
        animation = waitWords();
        assertEquals(2, ArbGlobalGame.levelIndex);
        Start.save(Start.screen(), "wordsearch_en_level2");
    }

    @Test
    public void arabicWordsFromTheArabicFilesAreFound() throws Exception {
        Animation animation = open("WordSearchAr", "wordsearch_ar");
        // The grid's letters come from the glyph sheet character_ar_02, one cell a letter
        assertNotNull(animation.bmpCharacters[2][35]);
        for (String word : animation.wordExample) {
            // The range U+0621 to U+064A covers the basic Arabic letters; a failure reports the
            // word itself.
            assertTrue(word, word.matches("[\\u0621-\\u064A]+"));
        }
        findAll(animation, "wordsearch_ar");
        assertTrue(ArbGlobalGame.textLevel.matches("[\\u0621-\\u064A]{3,8}"));
    }

    @Test
    public void arabicLevel33LoadsTheLargestGridAndAWordIsFound() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "WordSearchAr");
        // The level page opens the first unLockLevel levels; level 33 is the first of 15x15
        ArbTypeGame.unLockLevel = 33;
        Start.openLevel(33);
        // A wait of 300000 ms (5 minutes) is allowed for the 15x15 grid to load.
        Animation animation = waitWords(300000);
        assertEquals(33, ArbGlobalGame.levelIndex);
        assertEquals(15, animation.cell.length);
        Start.save(Start.screen(), "wordsearch_ar_level33");

        find(animation, 0);
        for (Animation.CellChar[] row : animation.cell) {
            for (Animation.CellChar c : row) {
                // A cell is marked found exactly when it belongs to word 0.
                assertEquals(c.index == 0, c.isEnd);
            }
        }
    }
}
