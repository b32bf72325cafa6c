package com.obsalia.funnyfruit2;

/**
 * Pet mode: one tap selects the whole connected group of same-index pieces instead of a drawn
 * path.
 */
public class AnimationPet extends AnimationFruit {

    /**
     * Unlike the fruit version, the new cell only has to touch any piece already on the path. A
     * cell already on the path leaves the path unchanged.
     */
    private boolean addSelect(int row, int col, int index) {
        if (Global.isPet == false) return false;
        try {
            //بررسی اینکه آیا یکسان است یا ک
            if (selectLine[0].index != index) return false;

            //بدست اوردن تعداد سطرهای جواهر انتخاب شده
            int count = 0;
            while (true) {
                if (selectLine[count].row == -1) break;
                count++;
            }

            //مهم اضافه کردن حداقل یایک مهره
            if (count == 0) return false;

            //بررسی اینکه آیا قبلا انتخاب شده است یا نه
            for (int n = 0; n < count; n++) {
                if (selectLine[n].row == row && selectLine[n].col == col) {
                    return false;
                }
            }

            for (int n = 0; n < count; n++) {
                //بررسی اینکه آیا این مهره به هم متصل هستند یا نه
                if (checkConnectCubic(selectLine[n].row, selectLine[n].col, row, col)) {
                    selectLine[count].row = row;
                    selectLine[count].col = col;
                    selectLine[count].index = index;
                    selectLine[count + 1].row = -1;
                    return true;
                }
            }
        } catch (Exception ex) {
            addError(Meg.Error094, ex);
        }
        return false;
    }

    @Override
    public void onDownEvent(float x, float y) {
        if (Global.isPet == false) {
            super.onDownEvent(x, y);
            return;
        }
        super.onDownEvent(x, y);
        isDown = true;


        try {
            //بدست اوردن سطر و ستون جواهری که کلیک روی ان شده است
            selectLine[0].row = -1;
            selectLine[0].col = -1;
            selectLine[0].index = -1;
            for (int row = 0; row < 100; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    // The scan goes on after a hit, so if rects overlapped, the last match would
                    // be kept.
                    if (Global.checkRect(playCubic[row][col].rect, x, y)) {
                        selectLine[0].row = row;
                        selectLine[0].col = col;
                        selectLine[0].index = playCubic[row][col].index;
                        selectLine[1].row = -1;
                    }
                }//for col
            }//for row
            // A touch outside the board leaves an empty path and grows no group.
            if (selectLine[0].row == -1) return;

            // keep extending the selection until no more connected pieces can be added
            int count = 0;
            // Full board passes repeat until one adds nothing. A pass may miss pieces reachable
            // only through cells added later in that pass, so chains can take several passes.
            while (true) {
                count = 0;
                for (int row = 0; row < 100; row++) {
                    for (int col = 0; col < Const.colCount; col++) {
                        if (addSelect(row, col, playCubic[row][col].index)) {
                            count++;
                        }
                    }//for col
                }
                if (count == 0) break;
            }
        } catch (Exception ex) {
            addError(Meg.Error093, ex);
        }

    }

}
