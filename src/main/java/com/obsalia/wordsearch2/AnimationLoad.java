/*
 * Builds a word-search board on a background thread while a cycling load indicator is shown.
 * setRandomWord runs randomWord, which clears the grid and keeps pulling a random line from a
 * numbered raw text file through getRandomText. Each line is tried as a straight run of empty
 * cells by setWord1, until no two empty cells touch. If three to eight cells stay empty they take
 * the letters of one more random line; otherwise the whole board is rebuilt. setRandomWord then
 * lays the placed words out as a one- or two-column list inside rectWord.
 */
package com.obsalia.wordsearch2;

import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbstandard.ArbFile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AnimationLoad extends Animation {
    /**
     * Returns the trimmed line at a random index below Const.fileCount from raw resource
     * word_search_xx_0N, where N is valueRandomFile, so 5 in English reads word_search_en_05. It
     * returns an empty string when the resource is missing, when the file has fewer lines than the
     * chosen index, or when reading fails.
     */
    private String getRandomText(int valueRandomFile) {
        String textRandom = "";
        try {
            String prefixFile = TypeGame.isLanguageArabic ? "word_search_ar_0" : "word_search_en_0";
            int indexFileGet = random.nextInt(Const.fileCount);
            int indexPlace = valueRandomFile;
            String nameRaw = prefixFile + Integer.toString(indexPlace);
            int idRaw = ArbFile.getRawID(Global.act, nameRaw);
            if (idRaw != 0) {
                InputStream input = Global.act.getResources().openRawResource(idRaw);
                BufferedReader line = new BufferedReader(new InputStreamReader(input));
                String lineRead;
                int indexFileRead = 0;
                while ((lineRead = line.readLine()) != null) {
                    if (indexFileGet == indexFileRead) {
                        textRandom = lineRead.trim();
                        break;
                    }
                    indexFileRead++;
                }
                input.close();
                line.close();
            }
        } catch (Exception e) {
            addError(Meg.Error003, e);
        }
        return textRandom;
    }

    /**
     * Makes one attempt at a random start cell and direction, writing the letters and the word's
     * list index only if every target cell is empty; otherwise it returns false and the caller
     * retries.
     */
    private boolean setWord1(String word, int index) {
        try {
            int indexRandomX = random.nextInt(cell.length);
            int indexRandomY = random.nextInt(cell[0].length);

            boolean isVertical = random.nextInt(2) != 1;
            boolean isHorizontal = !isVertical;
            // Fit check, e.g. with 10 rows, start row 7 and a four-letter word, 4 <= 3 fails, and
            // the other direction is not tried in the same call.
            boolean isCheacX = word.length() <= (cell.length - indexRandomX);
            boolean isCheacY = word.length() <= (cell[0].length - indexRandomY);

            if (isVertical & isCheacX) {
                boolean isReadWrite = true;
                for (int i = indexRandomX; i < indexRandomX + word.length(); i++)
                    if (!cell[i][indexRandomY].name.equals("")) isReadWrite = false;
                if (isReadWrite) {
                    int j = 0;
                    for (int i = indexRandomX; i < indexRandomX + word.length(); i++, j++) {
                        cell[i][indexRandomY].name = word.substring(j, j + 1);
                        cell[i][indexRandomY].index = index;
                    }
                    return true;
                }
            } else if (isHorizontal & isCheacY) {

                boolean isReadWrite = true;
                for (int i = indexRandomY; i < indexRandomY + word.length(); i++)
                    if (!cell[indexRandomX][i].name.equals("")) isReadWrite = false;
                if (isReadWrite) {
                    int j = 0;
                    for (int i = indexRandomY; i < indexRandomY + word.length(); i++, j++) {
                        cell[indexRandomX][i].name = word.substring(j, j + 1);
                        cell[indexRandomX][i].index = index;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            addError(Meg.Error007, e);
        }
        return false;
    }

    /**
     * True only for an in-range cell with no letter, so positions off the board count as filled.
     */
    private boolean isNullCell(int x, int y) {
        if (x < 0) return false;
        if (y < 0) return false;
        if (x >= cell.length) return false;
        if (y >= cell[0].length) return false;
        if (cell[x][y].name.equals("")) return true;
        return false;
    }

    /**
     * True when this cell is empty and at least one side neighbour is empty too, meaning a free
     * run of two or more cells still exists.
     */
    private boolean checkCell(int x, int y) {
        if (!cell[x][y].name.equals("")) return false;
        if (isNullCell(x - 1, y)) return true;
        if (isNullCell(x, y - 1)) return true;
        if (isNullCell(x + 1, y)) return true;
        if (isNullCell(x, y + 1)) return true;
        return false;
    }

    /**
     * Steps the load frame through 0 to loadCount-1 and wraps to 0; from the hidden value -1 it
     * also lands on 0. Each step redraws the game.
     */
    public void nextLoad() {
        try {
            indexLoad++;
            if (indexLoad >= Const.loadCount || indexLoad < 0) {
                indexLoad = 0;
            }
            Global.mag.drawGame();
        } catch (Exception e) {
            addError(Meg.Error010, e);
        }
    }

    public void hideLoad() {
        indexLoad = -1;
    }

    /**
     * Each placed word takes its position in arrayWord as its cell index, so cell indexes line up
     * with wordExample entries.
     */
    private void randomWord(int levelMain) {
        try {
            addMes("randomWord:00");
            for (int i = 0; i < cell.length; i++)
                for (int j = 0; j < cell[0].length; j++) {
                    cell[i][j].anima = false;
                    cell[i][j].name = "";
                    cell[i][j].isEnd = false;
                }
            addMes("randomWord:01");
            String[] arrayWord = new String[1000];
            int count = 0;
            boolean isCreate = true;
            int timeLoop = 0;
            while (isCreate) {
                timeLoop++;
                // Starts with files 4 to 7, then during a run of failures falls back to 5, 4, 3
                // and finally 2; timeLoop returns to 0 on each placement.
                int valueRandomFile = random.nextInt(4) + 4;
                if (timeLoop > 10) valueRandomFile = 5;
                if (timeLoop > 20) valueRandomFile = 4;
                if (timeLoop > 30) valueRandomFile = 3;
                if (timeLoop > 50) valueRandomFile = 2;
                String text = getRandomText(valueRandomFile);
                isCreate = true;
                for (int i = 0; i < count; i++)
                    if (arrayWord[i].equals(text)) isCreate = false;


                // The flag is reused: a duplicate line or a placement leaves it false and triggers
                // the grid check, while an empty line or a failed placement keeps it true so the
                // loop just tries again.
                if (isCreate)
                    if (!text.trim().equals(""))
                        if (setWord1(text, count)) {
                            // The indicator advances when the placed count is 0, 5, 10 and so on,
                            // and on every 25th failed try.
                            if (count % 5 == 0) nextLoad();
                            arrayWord[count++] = text;
                            timeLoop = 0;
                            isCreate = false;
                        }
                if (timeLoop != 0) {
                    if (timeLoop % 25 == 0) {
                        nextLoad();
                    }
                }

                // The loop ends once no empty cell has an empty side neighbour.
                if (!isCreate) {
                    isCreate = false;
                    for (int i = 0; i < cell.length; i++)
                        for (int j = 0; j < cell[0].length; j++)
                            if (checkCell(i, j)) isCreate = true;
                }
            }
            addMes("randomWord:02");
            wordExample = new String[count];
            for (int i = 0; i < wordExample.length; i++) {
                wordExample[i] = arrayWord[i];
                addMes(wordExample[i]);
            }
            addMes("randomWord:03");
            count = 0;
            for (int i = 0; i < cell.length; i++)
                for (int j = 0; j < cell[0].length; j++)
                    if (cell[i][j].name.equals("")) count++;
            addMes("randomWord:04");
            addMes("count: " + Integer.toString(count));
            // Fewer than three or more than eight free cells clear and rebuild the grid by a
            // recursive call.
            if ((count < 3) || (count > 8)) {
                randomWord(levelMain);
                addMes("randomWord:05");
            } else {
                // The free-cell count also picks the file number for this word.
                searchWord = getRandomText(count);

                addMes("searchWord00: " + searchWord);
                while (searchWord.equals("")) {
                    searchWord = getRandomText(count);
                }
                addMes("searchWord01: " + searchWord);
                // the remaining empty cells spell the hidden word
                int indexWord = 0;
                // Letters go in row order, i then j, and these cells get index wordExample.length,
                // one past the listed words.
                for (int i = 0; i < cell.length; i++)
                    for (int j = 0; j < cell[0].length; j++)
                        if (cell[i][j].name.equals("")) {
                            cell[i][j].name = searchWord.substring(indexWord, ++indexWord);
                            cell[i][j].index = wordExample.length;
                        }
                addMes("randomWord:06");
            }
            addMes("randomWord:07");
        } catch (Exception e) {
            addError(Meg.Error001, e);
        }
    }


    @Override
    public void setRandomWord(final int levelMain) {
        // Runs off the UI thread; isLoadWord stays true until the list layout is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isLoadWord = true;
                    startThread();
                    randomWord(levelMain);

                    // One column for fewer than ten words, else two; with 13 words xx is 2, yy is
                    // 6, and 12 < 13 raises yy to 7, giving 14 slots with the last one blank.
                    int xx = (wordExample != null && wordExample.length < 10) ? 1 : 2;
                    int yy = wordExample.length / xx;
                    if (yy * 2 < wordExample.length) yy += 1;
                    words = new CellChar[yy][xx];
                    int widthWord = rectWord.width() / xx;
                    int heightWord = rectWord.height() / yy;
                    // Integer division leaves spare pixels and half go before the list, e.g. width
                    // 305 over two columns gives 152-pixel cells and 0 extra on the left.
                    int startLeft = rectWord.left + (rectWord.width() - (widthWord * xx)) / 2;
                    int startTop = rectWord.top + (rectWord.height() - (heightWord * yy)) / 2;
                    int indexWord = 0;
                    for (int i = 0; i < words.length; i++)
                        for (int j = 0; j < words[0].length; j++) {
                            // Row i sets the top edge and column j the left edge, passed to Rect
                            // as left, top, right, bottom.
                            int x = (heightWord * i) + startTop;
                            int y = (widthWord * j) + startLeft;
                            words[i][j] = new CellChar();
                            words[i][j].rect = new Rect(y, x, y + widthWord, x + heightWord);
                            words[i][j].rectWord = new Rect(words[i][j].rect);
                            // rectWord starts as a copy of rect and goes to inflateRect with minus
                            // one fifth of its width and height.
                            inflateRect(words[i][j].rectWord, (words[i][j].rect.width() / -5), (words[i][j].rect.height() / -5));
                            if (indexWord < wordExample.length) {
                                words[i][j].name = wordExample[indexWord];
                            } else {
                                words[i][j].name = "";
                            }
                            // The index counts every slot, blank ones included.
                            words[i][j].index = indexWord++;
                        }
                    hideLoad();
                    Global.mag.drawGame();
                    endThread();
                    isLoadWord = false;
                    Global.act.setViewAds(true);
                } catch (Exception e) {
                    ArbAnimationGame.addError(Meg.Error002, e);
                }
            }
        }).start();
    }
}
