/*
 * Runs one word-search board: it splits the main area into a square letter grid on the left and a
 * word list on the right, builds the grid for each level and draws cells, loading frames and words
 * each frame. Touch handling shares downRow/downCol and the cells' anima flags: a press records
 * the start cell, each move highlights a straight line from it, and the release checks whether the
 * highlight covers exactly one word's cells. Found cells get isEnd, their list entries turn
 * animated, and when every named word is animated the next level is shown. For Arabic, text is
 * drawn through a bitmap cache in textHold, which setLevel empties and re-arms.
 */
package com.obsalia.wordsearch2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbDeveloper;

import com.brameza.classic.R;

public class Animation extends ArbAnimationGame
{
    private Bitmap bmpBackWord;
    private Bitmap bmpBackFullWord;
    private Bitmap bmpBackChar;
    private Bitmap bmpBackCharAnim;
    private Bitmap[] bmpLoad;

    /**
     * Grid side length; setLevel recomputes it, and loadCell and the textHold capacity depend on
     * it.
     */
    public static int cellCount = 11;
    public Rect rectWord;
    private Rect rectCharacter;
    /**
     * Indexed [row][column]; index groups the cells of one word and must match the index of that
     * word's entry in words.
     */
    public CellChar[][] cell;
    public CellChar[][] words;
    private TextHold[] textHold;
    public String[] wordExample;

    // Debug colors used to mark the cells of each word
    private final int[] color = {-65536, -16711681, -16776961, -6250336, -16738752, -16736285, -812677, -3153765,
            -7746358, -876603, -413098, -4730521, -12022581, -4730521, -16736285, -5004288, -3228507};

    /**
     * While true, drawing shows only the loading frame and every touch handler returns at once.
     */
    public boolean isLoadWord = true;
    public int indexLoad = -1;

    public String searchWord = "";

    /**
     * Start cell of the current drag; -1 means no valid start, which makes checkAnima refuse every
     * line.
     */
    private int downRow = -1;
    private int downCol = -1;

    /**
     * Last used slot of textHold; -2 means the cache is not ready and Arabic drawText draws
     * nothing, -1 means empty.
     */
    private int indexHold = -2;

    @Override
    public void startMath()
    {
        try
        {
            isLoadWord = true;

            bmpBackWord = getFileBmp("back_ward");
            bmpBackFullWord = getFileBmp("back_full_ward");

            bmpBackChar = getFileBmp("back_char");
            bmpBackCharAnim = getFileBmp("back_char_anim");

            bmpLoad = new Bitmap[Const.loadCount];
            for (int x = 0; x < bmpLoad.length; x++)
                bmpLoad[x] = getFileBmp("back_load_0" + Integer.toString(x));

            // Keeps the left, top and bottom of rectMain, but ends the area at its height minus
            // its left, so with a left of 0 the grid area is a square as wide as rectMain is tall.
            rectCharacter = new Rect(rectMain);

            rectCharacter.right = rectCharacter.height() - rectCharacter.left;

            rectWord = new Rect(rectMain);
            // Word list fills whatever lies right of the grid area.
            rectWord.left = rectCharacter.right;

            super.startMath();
        }
        catch (Exception ex)
        {
            addError("009", ex);
        }
    }

    @Override
    public void loadColorCharacters(int indexBack)
    {
        super.loadColorCharacters(indexBack);

        // Index 2 is the text type used for open cells and 3 for cells of found words.
        if (indexBack == 2)
            colorCharacters[indexBack] = Color.WHITE;
        else if (indexBack == 3)
            colorCharacters[indexBack] = 0xFF7788AA;
    }

    private void loadCell()
    {
        // Integer division leaves up to cellCount-1 spare pixels; they are split as equal margins,
        // e.g. width 500 with 11 cells gives 45-pixel cells using 495 and a left offset of 2.
        int cellWidth= rectCharacter.width() / cellCount;
        int cellHeight = rectCharacter.height() / cellCount;

        int left = rectCharacter.left + (rectCharacter.width() -  (cellCount * cellWidth)) / 2;
        int top = rectCharacter.top + (rectCharacter.height() -  (cellCount * cellHeight)) / 2;

        cell = new CellChar[cellCount][cellCount];
        for (int y= 0; y < cell.length; y++)
            for (int x= 0; x < cell[0].length; x++)
            {
                int yRect = top + y * cellHeight;
                int xRect = left + x * cellWidth;

                cell[y][x] = new CellChar();
                cell[y][x].rect = new Rect(xRect, yRect, xRect + cellWidth, yRect + cellHeight);

                // Letters go in a copy of the cell passed to inflateRect with minus a fifth of the
                // cell's width and height.
                cell[y][x].rectWord = new Rect(cell[y][x].rect);
                inflateRect(cell[y][x].rectWord, cell[y][x].rect.width() / -5, cell[y][x].rect.height() / -5);
            }
    }

    @Override
    public void setLevel(int level, boolean isClear)
    {
        super.setLevel(level, isClear);

        // One more cell per side every three levels, capped at 15: level 0 gives 4, level 9 gives
        // 7, level 40 would give 17 and is capped to 15.
        cellCount = level / 3 + 4;
        if (cellCount > 15)
            cellCount = 15;

        // Must run before indexHold is reset, since destroyHOLD frees slots 0..indexHold of the
        // old cache; on the first call indexHold is -2 so a null textHold is never touched.
        destroyHOLD();
        indexHold = -2;

        // Ten cached texts per cell; a further new text would step past the array, which
        // drawText's catch reports.
        textHold = new TextHold[cellCount * cellCount * 10];

        // Cells must exist before setRandomWord so it can fill names and indices.
        loadCell();

        isLoadWord = true;
        Global.isPause = false;
        Global.isAnimation = true;

        setRandomWord(level);

        // Only now may drawText start caching.
        indexHold = -1;
    }

    public void setRandomWord(int level)
    {
    }

    private void drawWord(Canvas canvas, int y, int x)
    {
        // Arabic names are drawn unpadded; others are centred in 9 characters.
        String text = words[y][x].name;

        if (!TypeGame.isLanguageArabic)
        {
            // Pad alternately on the right and left to a width of 9 characters
            boolean j = true;
            while (true)
            {
                if (text.length() >= 9)
                    break;

                // Flipping before the test makes the first space go on the right: "CAT" becomes
                // "CAT ", " CAT ", … ending with three spaces on each side, while a 4-letter name
                // ends with three right and two left; names of 9 or more stay unchanged.
                j = !j;
                if (j)
                    text = " " + text;
                else
                    text += " ";
            }
        }

        drawText(canvas, words[y][x].rectWord, text, 1, true);
    }

    private int getColorValue(int index)
    {
        if (index < color.length)
            return color[index];

        // Wraps past the 17 colours, e.g. index 20 gives colour 3 and 40 gives colour 6.
        while (true)
        {
            if (index < color.length)
                return color[index];
            index -= color.length;
        }
    }

    private void drawPoint(Canvas canvas)
    {
        try
        {
            if (isLoadWord)
            {
                // A frame index below 0 draws nothing, so the screen stays on what the engine
                // drew.
                if (indexLoad >= 0)
                    canvas.drawBitmap(bmpLoad[indexLoad], null, rectMain, null);
                return;
            }

            if (cell != null)
                for (int y = 0; y < cell.length; y++)
                    for (int x = 0; x < cell[0].length; x++)
                    {
                        if (cell[y][x].anima)
                            canvas.drawBitmap(bmpBackCharAnim, null, cell[y][x].rect, null);
                        else
                        {
                            // In developer drawing mode each word's cells are filled with its own
                            // colour, which reveals the answers.
                            if (ArbDeveloper.isDraw && !cell[y][x].name.equals(""))
                                drawColor(canvas, cell[y][x].rect, getColorValue(cell[y][x].index));
                            else
                                canvas.drawBitmap(bmpBackChar, null, cell[y][x].rect, null);
                        }

                        // Cells without a letter show "@"; found cells use text type 3.
                        if (isLoadWord || cell[y][x].name.equals(""))
                            drawText(canvas, cell[y][x].rectWord, "@", 2, false);
                        else
                            drawText(canvas, cell[y][x].rectWord, cell[y][x].name, cell[y][x].isEnd ? 3 : 2, false);
                    }

            if (words != null)
                for (int y = 0; y < words.length; y++)
                    for (int x = 0; x < words[0].length; x++)
                        if (!words[y][x].name.equals("") && words[y][x].rect != null)
                        {
                            if (words[y][x].anima)
                                canvas.drawBitmap(bmpBackCharAnim, null, words[y][x].rect, null);
                            else
                                canvas.drawBitmap(bmpBackWord, null, words[y][x].rect, null);

                            drawWord(canvas, y, x);
                        }

            if (words == null)
                canvas.drawBitmap(bmpBackFullWord, null, rectWord, null);
        }
        catch (Exception ex)
        {
            addError("004", ex);
        }
    }

    @Override
    public void drawLevel(Canvas canvas)
    {
        super.drawLevel(canvas);

        try
        {
            drawPoint(canvas);
        }
        catch (Exception ex)
        {
            addError("005", ex);
        }
    }

    private int getCell(float xPos, float yPos)
    {
        try
        {
            // Linear hit test; the first cell containing the point wins, and its row and column
            // are packed by Global.encodeNumber.
            for (int y = 0; y < cell.length; y++)
                for (int x = 0; x < cell[0].length; x++)
                    if (Global.checkRect(cell[y][x].rect, xPos, yPos))
                        return Global.encodeNumber(y, x);
        }
        catch (Exception ex)
        {
            addError("006", ex);
        }

        // -1 also comes back when cell is still null, since the exception is caught.
        return -1;
    }

    private void clearAnima()
    {
        for (int y = 0; y < cell.length; y++)
            for (int x = 0; x < cell[0].length; x++)
                cell[y][x].anima = false;
    }

    // Highlights the straight line (row, column or diagonal) from the pressed cell to the given cell
    private boolean checkAnima(int toRow, int toCol)
    {
        // Returns true only when a line was highlighted, so callers redraw just then.
        if (downRow == -1 || downCol == -1 ||
            toRow == -1 || toCol == -1)
            return false;

        // Touching the start cell again highlights only that cell but returns false, so no redraw
        // is requested for it.
        if (toRow == downRow && toCol == downCol)
        {
            clearAnima();
            cell[downRow][downCol].anima = true;
            return false;
        }

        if (downRow == toRow)
        {
            if (downCol < toCol)
            {
                clearAnima();
                for (int x = downCol; x <= toCol; x++)
                    if (!cell[downRow][x].isEnd)
                        cell[downRow][x].anima = true;
            }
            else
            {
                clearAnima();
                for (int x = toCol; x <= downCol; x++)
                    if (!cell[downRow][x].isEnd)
                        cell[downRow][x].anima = true;
            }
            return true;
        }

        if (downCol == toCol)
        {
            if (downRow < toRow)
            {
                clearAnima();
                for (int y = downRow; y <= toRow; y++)
                    if (!cell[y][downCol].isEnd)
                        cell[y][downCol].anima = true;
            }
            else
            {
                clearAnima();
                for (int y = toRow; y <= downRow; y++)
                    if (!cell[y][downCol].isEnd)
                        cell[y][downCol].anima = true;
            }
            return true;
        }

        // Down-right diagonal: equal positive row and column steps, e.g. start (2,1) to (4,3)
        // highlights (2,1), (3,2), (4,3).
        if (toRow - downRow == toCol - downCol &&
            toRow - downRow > 0)
        {
            clearAnima();
            int x = downCol;
            for (int y = downRow; y <= toRow; y++)
            {
                if (!cell[y][x].isEnd)
                    cell[y][x].anima = true;
                x++;
            }
            return true;
        }

        // Up-left diagonal, walked from the target down to the start.
        if (downRow - toRow == downCol - toCol &&
            downRow - toRow > 0)
        {
            clearAnima();
            int x = toCol;
            for (int y = toRow; y <= downRow; y++)
            {
                if (!cell[y][x].isEnd)
                    cell[y][x].anima = true;
                x++;
            }
            return true;
        }

        // Down-left diagonal: rows grow while columns shrink.
        if (toRow - downRow == downCol - toCol &&
            toRow - downRow > 0)
        {
            clearAnima();
            int x = downCol;
            for (int y = downRow; y <= toRow; y++)
            {
                if (!cell[y][x].isEnd)
                    cell[y][x].anima = true;
                x--;
            }
            return true;
        }


        // Up-right diagonal, walked from the target with the column falling back to the start.
        if (downRow - toRow == toCol - downCol &&
            downRow - toRow > 0)
        {
            clearAnima();
            int x = toCol;
            for (int y = toRow; y <= downRow; y++)
            {
                if (!cell[y][x].isEnd)
                    cell[y][x].anima = true;
                x--;
            }
            return true;
        }

        // Any other direction leaves the previous highlight as it was.
        return false;
    }

    @Override
    public void onDownEvent(float xPos, float yPos)
    {
        super.onDownEvent(xPos, yPos);

        if (isLoadWord)
            return;

        int i = getCell(xPos, yPos);
        if (i != -1)
        {
            // The false flag gives the row and true the column, matching the order given to
            // encodeNumber.
            downRow = Global.decodeNumber(i, false);
            downCol = Global.decodeNumber(i, true);
            // A drag may not start on a found letter.
            if (cell[downRow][downCol].isEnd)
            {
                downRow = -1;
                downCol = -1;
            }
        }
        else
        {
            downRow = -1;
            downCol = -1;
        }

        // Each press wipes the previous highlight.
        clearAnima();
    }

    @Override
    public void onMoveEvent(float xPos, float yPos)
    {
        super.onMoveEvent(xPos, yPos);

        if (isLoadWord)
            return;

        int i = getCell(xPos, yPos);
        if (i == -1)
            return;

        int row = Global.decodeNumber(i, false);
        int col = Global.decodeNumber(i, true);

        // Dragging over a found letter keeps the last highlight instead of recomputing it.
        if (!cell[row][col].isEnd)
            if (checkAnima(row, col))
                Global.mag.drawGame();
    }

    @Override
    public void onUpEvent(float xPos, float yPos)
    {
        super.onUpEvent(xPos, yPos);

        if (isLoadWord)
            return;

        // The word index is taken from the last highlighted cell in scan order; -1 here means
        // nothing was highlighted.
        int index = -1;
        for (int y = 0; y < cell.length; y++)
            for (int x = 0; x < cell[0].length; x++)
                if (cell[y][x].anima)
                    index = cell[y][x].index;

        if (index == -1)
            return;

        // Accepted only if all highlighted cells share that index and no unhighlighted cell has
        // it; e.g. highlighting two of a three-letter word's cells fails the second check.
        boolean isEnable = true;
        for (int y = 0; y < cell.length; y++)
            for (int x = 0; x < cell[0].length; x++)
                if (cell[y][x].anima && cell[y][x].index != index)
                    isEnable = false;

        if (isEnable)
            for (int y = 0; y < cell.length; y++)
                for (int x = 0; x < cell[0].length; x++)
                    if (!cell[y][x].anima && cell[y][x].index == index)
                        isEnable = false;

        if (isEnable)
        {
            soundGood();

            addMes("isEnable:00");

            // Found cells lose the highlight and become final, so later presses and drags ignore
            // them.
            for (int y = 0; y < cell.length; y++)
                for (int x = 0; x < cell[0].length; x++)
                    if (cell[y][x].index == index)
                    {
                        cell[y][x].anima = false;
                        cell[y][x].isEnd = true;
                    }

            for (int y = 0; y < words.length; y++)
                for (int x = 0; x < words[0].length; x++)
                    if (words[y][x].index == index)
                        words[y][x].anima = true;

            // Any named word entry not yet animated means words remain, so the level is not
            // finished.
            for (int y = 0; y < words.length; y++)
                for (int x = 0; x < words[0].length; x++)
                    if (!words[y][x].anima && !words[y][x].name.equals(""))
                    {
                        addMes("anima: " + words[y][x].name);
                        isEnable = false;
                    }

            if (isEnable)
            {
                // The engine's level text is set to searchWord before the next-level screen is
                // shown.
                ArbGlobalGame.textLevel = searchWord;
                showNextLevel();
            }

            Global.mag.drawGame();
        }
        else
            soundError();
    }

    private void soundGood()
    {
        Global.mag.playSound(R.raw.word_search_good);
    }

    private void soundError()
    {
        Global.mag.playSound(R.raw.word_search_error);
    }

    @Override
    public void destroy()
    {
        super.destroy();

        Global.addMes("Destroy: Animation");

        try
        {
            // Assumes startMath has run; if bmpLoad is null the catch reports the error.
            for (int x = 0; x < bmpLoad.length; x++)
            {
                Global.freeBitmap(bmpLoad[x]);
                bmpLoad[x] = null;
                ArbGlobalGame.addMesDestroy("back_load_0" + Integer.toString(x));
            }
            bmpLoad = null;

            Global.freeBitmap(bmpBackWord);
            bmpBackWord = null;
            ArbGlobalGame.addMesDestroy("back_ward");

            Global.freeBitmap(bmpBackFullWord);
            bmpBackFullWord = null;
            ArbGlobalGame.addMesDestroy("back_full_ward");

            Global.freeBitmap(bmpBackChar);
            bmpBackChar = null;
            ArbGlobalGame.addMesDestroy("back_char");

            Global.freeBitmap(bmpBackCharAnim);
            bmpBackCharAnim = null;
            ArbGlobalGame.addMesDestroy("back_char_anim");

            // Cleared after the bitmaps are released.
            isStartMath = false;
        }
        catch (Exception ex)
        {
            addError("008", ex);
        }
    }

    public void destroyHOLD()
    {
        try
        {
            // Only bitmaps are freed; the entries stay in the array, so setLevel must reset
            // indexHold before drawText runs again.
            for (int i = 0; i <= indexHold; i++)
                if (textHold[i] != null)
                {
                    Global.freeBitmap(textHold[i].bmp);
                    textHold[i].bmp = null;
                }
        }
        catch (Exception ex)
        {
            addError("008", ex);
        }
    }

    public class CellChar
    {
        /**
         * Inner area where the letter or word text is drawn.
         */
        Rect rect;
        Rect rectWord;

        /**
         * True while the cell lies on the current drag line or, for word entries, once the word is
         * found.
         */
        boolean anima = false;
        String name = "";
        /**
         * Word index shared by the grid cells and the word entry of the same word.
         */
        int index = 0;
        boolean isEnd = false;
    }

    private class TextHold
    {
        /**
         * Cache key is the text together with its text type; bmp holds the rendered result.
         */
        int type;
        String word;
        Bitmap bmp;
    }

    // Arabic text is rendered once into a cached bitmap and reused afterwards
    public void drawText(Canvas canvas, Rect rect, String text, int typeText, boolean small)
    {
        if (!TypeGame.isLanguageArabic)
        {
            drawText(canvas, rect, text, typeText);
            return;
        }

        // Grid letters first try the engine's Arabic character drawing; the cache is used only
        // when that returns false.
        if (!small)
            if (drawTextArCharacters(canvas, rect, text, typeText))
                return;

        try
        {
            if (indexHold == -2)
                return;

            // Linear lookup; a hit is scaled into the requested rectangle, so the bitmap keeps the
            // size of the rectangle it was first made for.
            for (int i = 0; i <= indexHold; i++)
                if (textHold[i].word.equals(text) && textHold[i].type == typeText)
                {
                    canvas.drawBitmap(textHold[i].bmp, null, rect, null);
                    return;
                }

            indexHold++;
            textHold[indexHold] = new TextHold();
            textHold[indexHold].word = text;
            textHold[indexHold].type = typeText;
            textHold[indexHold].bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

            Canvas cn = new Canvas(textHold[indexHold].bmp);

            Rect rn = new Rect(0, 0, rect.width(), rect.height());

            // Word-list text gets a margin of a thirtieth of the width, grid letters a fifth.
            if (small)
                inflateRect(rn, rn.width() / -30);
            else
                inflateRect(rn, rn.width() / -5);

            drawText(cn, rn, text, typeText);

            canvas.drawBitmap(textHold[indexHold].bmp, null, rect, null);
        }
        catch (Exception ex)
        {
            addError("008", ex);
        }
    }
}
