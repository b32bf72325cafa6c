/*
 * Last layer of the move-choosing chain. playEnd first defers to the inherited playEnd, then looks
 * for vertical pairs of its own type and then of the enemy's. After that it handles a board with
 * at most one occupied cell, and finally plays a random column whenever any cell is empty. Every
 * check reads the shared cell grid, indexed [row][col], and each check that returns true logs a
 * code through Global.addPlay.
 */
package com.obsalia.fourline2;

public class AnimationEnd extends AnimationSmart {
    /**
     * Draws random columns until one has an empty cell, then drops a disc into that column.
     */
    private void autoPlayRandom() {
        boolean isFind = true;
        while (isFind) {
            int col = random.nextInt(cell[0].length);
            for (int row = 0; row < this.cell.length; row++) {
                // Each empty cell of the chosen column is tried in row order. A false result
                // clears isFind, so the loop stops after this column; a column with no empty cell
                // leaves isFind true, and another column is drawn.
                if (cell[row][col].type == TypeCell.None) {
                    if (moveDownCircuit(row, col, false))
                        return;
                    else
                        isFind = false;
                }
            }
        }
    }

    private boolean playEnd10() {//012345
        {
            // Counts occupied cells; an empty board or one with a single occupied cell gets a
            // random move, and the method returns true.
            int counter = 0;
            for (int col = 0; col < cell[0].length; col++)
                for (int row = 0; row < cell.length; row++) {
                    if (cell[row][col].type != TypeCell.None)
                        counter++;
                }
            if (counter <= 1)//فقط یک مهره باقی مانده است
            {
                autoPlayRandom();
                Global.addPlay("001");
                return true;
            }
        }
        return false;
    }

    private boolean playEnd11() {//012345
        {
            // Counts empty cells; any count of one or more triggers a random move, so playEnd
            // tries this last as its catch-all, and it returns true whatever autoPlayRandom did.
            int counter = 0;
            for (int col = 0; col < cell[0].length; col++)
                for (int row = 0; row < cell.length; row++) {
                    if (cell[row][col].type == TypeCell.None)
                        counter++;
                }
            if (counter >= 1)//یک خانه خالی باقی مانده است
            {
                autoPlayRandom();
                Global.addPlay("000");
                return true;
            }
        }
        return false;
    }

    private boolean playEnd2(TypeCell type) {//012345
        //NXN
        for (int col = 0; col < cell[0].length; col++) //000000
        {
            TypeCell lastType = TypeCell.None;
            int count = 0;
            for (int row = 0; row < cell.length; row++) {
                if (cell[row][col].type != TypeCell.None) {
                    if (cell[row][col].type == lastType)
                        count++;
                    else {
                        lastType = cell[row][col].type;
                        count = 1;
                    }
                } else {
                    lastType = TypeCell.None;
                    count = 0;
                }
                // Example: matching cells at rows 3 and 4 give row 4 and count 2, so it tries row
                // 2, just before the pair, then row 5, just after it.
                if (count == 2 && lastType == type) {//رديف بعديانكه نوبت بعدی بازيكن هست
                    if (moveDownCircuit(row - (count - 1) - 1, col)) {
                        Global.addPlay("006");
                        return true;
                    } else
                    if (moveDownCircuit(row + 1, col)) {
                        Global.addPlay("007");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean playEnd() {
        if (super.playEnd())
            return true;
        // Own pairs are tried before enemy pairs.
        if (playEnd2(getTypePlay()))
            return true;//بازي خود را انجام ميدهد
        if (playEnd2(typeEnemy))
            return true;//بازي خود را انجام ميدهد
        if (playEnd10())
            return true;//بازي خود را انجام ميدهد
        if (playEnd11())
            return true;//بازي خود را انجام ميدهد
        return false;
    }
}
