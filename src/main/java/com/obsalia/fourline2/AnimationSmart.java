/*
 * Adds two searches on top of the diagonal layer and arranges them around playSmart. playHV looks
 * for row pairs whose end cell has two cells of the wanted type in the next two rows of its
 * column. playSmartEnd picks the cell with the most empty cells above a cell of a given type.
 * playSmart tries playHV first, then, on a random draw tied to the level, playSmartEnd, then the
 * inherited playSmart, and uses playSmartEnd as the last resort.
 */
package com.obsalia.fourline2;

public class AnimationSmart extends AnimationItalic {
    private boolean playHV(TypeCell type) {
        {
            //XNX
            for (int row = 0; row < cell.length; row++) {
                TypeCell lastType = TypeCell.None;
                int count = 0;
                for (int col = 0; col < cell[0].length; col++) {
                    if (cell[row][col].type != TypeCell.None) {
                        if (cell[row][col].type == lastType) {
                            count++;
                        } else {
                            lastType = cell[row][col].type;
                            count = 1;
                        }
                    } else {
                        lastType = TypeCell.None;
                        count = 0;
                    }
                    // Example: a pair at cols 3 and 4 of row 2 gives col 4, and cols 2 and 5 must
                    // pass checkDownCircuit. Then (2,2) is tried if (3,2) and (4,2) hold the type
                    // (code 011), or else (2,5) if (3,5) and (4,5) do (code 012).
                    if (count == 2 && lastType == type)
                        if (checkDownCircuit(row, col - 2)) {
                            if (checkDownCircuit(row, col + 1)) {
                                //X - - N - - - X
                                if (checkCircuit(row + 1, col - 2, type)) {
                                    if (checkCircuit(row + 2, col - 2, type)) {
                                        if (moveDownCircuit(row, col - 2)) {
                                            Global.addPlay("011");
                                            return true;
                                        }
                                    }
                                }
                                //N - - X - - - N
                                if (checkCircuit(row + 1, col + 1, type)) {
                                    if (checkCircuit(row + 2, col + 1, type)) {
                                        if (moveDownCircuit(row, col + 1)) {
                                            Global.addPlay("012");
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        }
        return false;
    }

    private boolean playSmartEnd(TypeCell type) {
        int selCol = -1, emptyCount = 0, selRow = -1;
        // Starts at row 1 so that row-1 exists. A cell of the type with an empty cell at row-1
        // scores the number of empty cells in rows 0 to row-1 of its column. Only a strictly
        // higher score replaces the choice, so ties keep the first one found: a type cell at row 4
        // with rows 0 to 3 empty scores 4 and targets row 3.
        for (int col = 0; col < cell[0].length; col++)
            for (int row = 1; row < cell.length; row++) {
                if (cell[row][col].type == type)
                    if (cell[row - 1][col].type == TypeCell.None) {
                        int eCount = 0;
                        for (int row2 = row - 1; row2 >= 0; row2--)
                            if (cell[row2][col].type == TypeCell.None)
                                eCount++;
                        if (emptyCount < eCount) {
                            emptyCount = eCount;
                            selRow = row - 1;
                            selCol = col;
                        }
                    }
            }
        if (selCol != -1)
            if (moveDownCircuit(selRow, selCol)) {
                Global.addPlay("031");
                return true;
            }
        return false;
    }

    @Override
    public boolean playSmart() {
        if (playHV(getTypePlay()))
            return true;//بازي خود را انجام ميدهد
        if (playHV(typeEnemy))
            return true;//بازي خود را انجام ميدهد
        // With levelIndex n this branch runs about one time in n, and always when n is 1;
        // levelIndex must be positive, since Random.nextInt rejects a bound of zero or less.
        if (random.nextInt(Global.levelIndex) == 0) {
            if (playSmartEnd(typeEnemy)) {
                addMes("playSmart000");
                return true;
            }
            if (playSmartEnd(getTypePlay())) {
                addMes("playSmart001");
                return true;
            }
        }
        if (super.playSmart())
            return true;
        if (playSmartEnd(typeEnemy))
            return true;
        if (playSmartEnd(getTypePlay()))
            return true;
        return false;
    }

}
