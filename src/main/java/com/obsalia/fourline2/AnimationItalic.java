/*
 * Adds diagonal searches to the move logic inherited from AnimationVertical. Every scan starts at
 * each cell (row, col) and walks either down-right (row+1, col+1) or down-left (row+1, col-1)
 * until it leaves the grid, counting runs of one non-empty type as the row scans do. Because a
 * scan starts at every cell, each diagonal is walked again from each of its cells, and a later
 * start sees the same run cut short. playXXNN and playNXXN serve playSmart, and play3 serves
 * playSelf3 and playEnemy3 with runs of three, including runs with one gap.
 */
package com.obsalia.fourline2;

public class AnimationItalic extends AnimationVertical {

    /**
     * Walks down-left diagonals; when two equal non-empty cells follow each other, it tries the
     * cell two steps back, just before the pair. Example: from start (0,5) the walk visits (0,5),
     * (1,4), (2,3); equal cells at (1,4) and (2,3) give count 2 at rCol 2, lCol 3, so (0,5) is
     * tried and a success logs 032.
     */
    private boolean playXXNN(TypeCell type) {//XXNN متمرکز بازیکن
        for (int row = 0; row < cell.length; row++) {
            for (int col = cell[0].length - 1; col >= 0; col--) //اسلش
            {
                TypeCell lastType = TypeCell.None;
                int count = 0;
                // rCol and lCol are the row and column of the current step; the walk ends after
                // the last row or column 0.
                for (int rCol = row, lCol = col; rCol < cell.length && lCol >= 0; rCol++, lCol--) {
                    {
                        if (cell[rCol][lCol].type != TypeCell.None) {
                            if (cell[rCol][lCol].type == lastType)
                                count++;
                            else {
                                lastType = cell[rCol][lCol].type;
                                count = 1;
                            }
                        } else {
                            lastType = TypeCell.None;
                            count = 0;
                        }
                    }
                    if (count == 2)
                        if (moveDownCircuit(rCol - 2, lCol + 2)) {
                            Global.addPlay("032");
                            return true;
                        }
                }
            }
        }
        return false;
    }

    private boolean playNXXN(TypeCell type) {//XNNX متمرکز بازیکن
        for (int row = 0; row < cell.length; row++) {
            for (int col = cell[0].length - 1; col >= 0; col--) //اسلش
            {
                TypeCell lastType = TypeCell.None;
                int count = 0;
                for (int rCol = row, lCol = col; rCol < cell.length && lCol >= 0; rCol++, lCol--) {
                    {
                        if (cell[rCol][lCol].type != TypeCell.None) {
                            if (cell[rCol][lCol].type == lastType)
                                count++;
                            else {
                                lastType = cell[rCol][lCol].type;
                                count = 1;
                            }
                        } else {
                            lastType = TypeCell.None;
                            count = 0;
                        }
                    }
                    // Both ends of the pair must pass checkCircuit with TypeCell.None: the cell
                    // before it (rCol-2, lCol+2) and the cell after it (rCol+1, lCol-1). For a
                    // pair at (2,3) and (3,2) those are (1,4) and (4,1); the cell before is tried
                    // first, and either success logs 030.
                    if (count == 2) {
                        if (checkCircuit(rCol - 2, lCol + 2, TypeCell.None))
                            if (checkCircuit(rCol + 1, lCol - 1, TypeCell.None))
                                if (moveDownCircuit(rCol - 2, lCol + 2)) {
                                    Global.addPlay("030");
                                    return true;
                                } else if (moveDownCircuit(rCol + 1, lCol - 1)) {
                                    Global.addPlay("030");
                                    return true;
                                }
                    }


                }
            }
        }
        return false;
    }

    private boolean play3(TypeCell type) {//0123456
        // An exception in any of the four scans goes to addError with code 029, skips the scans
        // after it, and makes the method return false.
        try {
            {
                //015432
                for (int row = 0; row < cell.length; row++) {
                    // Down-right runs of three: the cell before the run (rCol-3, lCol-3) is tried,
                    // then the cell after it (rCol+1, lCol+1). A run at (1,1), (2,2), (3,3) is
                    // complete at (3,3) and tries (0,0), then (4,4).
                    for (int col = 0; col < cell[0].length; col++) //حرکت در ستون به پایین - اسلش
                    {
                        TypeCell lastType = TypeCell.None;
                        int count = 0;
                        for (int rCol = row, lCol = col; rCol < cell.length && lCol < cell[0].length; rCol++, lCol++) {
                            {
                                if (cell[rCol][lCol].type != TypeCell.None) {
                                    if (cell[rCol][lCol].type == lastType)
                                        count++;
                                    else {
                                        lastType = cell[rCol][lCol].type;
                                        count = 1;
                                    }
                                } else {
                                    lastType = TypeCell.None;
                                    count = 0;
                                }
                            }
                            if (count == 3 && lastType == type)//رديف بعديانكه نوبت بعدی بازيكن هست
                            {
                                if (moveDownCircuit(rCol - 3, lCol - 3)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("016");//هوشمندانه
                                    return true;
                                } else if (moveDownCircuit(rCol + 1, lCol + 1)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("017");//هوشمندانه
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            {
                //0234561
                for (int row = 0; row < cell.length; row++) {
                    // Down-left runs of three try the cell after the run first, the reverse of the
                    // block above. A run at (1,4), (2,3), (3,2) tries (4,1), then (0,5).
                    for (int col = cell[0].length - 1; col >= 0; col--) //اسلش
                    {
                        TypeCell lastType = TypeCell.None;
                        int count = 0;
                        for (int rCol = row, lCol = col; rCol < cell.length && lCol >= 0; rCol++, lCol--) {
                            {
                                if (cell[rCol][lCol].type != TypeCell.None) {
                                    if (cell[rCol][lCol].type == lastType)
                                        count++;
                                    else {
                                        lastType = cell[rCol][lCol].type;
                                        count = 1;
                                    }
                                } else {
                                    lastType = TypeCell.None;
                                    count = 0;
                                }
                            }
                            if (count == 3 && lastType == type)//رديف بعديانكه نوبت بعدی بازيكن هست
                            {
                                if (moveDownCircuit(rCol + 1, lCol - 1)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("020");//هوشمندانه
                                    return true;
                                } else if (moveDownCircuit(rCol - 3, lCol + 3)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("021");//هوشمندانه
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
            {
                //0X12345
                for (int row = 0; row < cell.length; row++) {
                    // Down-right runs of three with one empty cell inside, stored as emptyRow and
                    // emptyCol. Walking from (0,0) with X at (0,0), an empty cell at (1,1) and X
                    // at (2,2) and (3,3), the gap (1,1) is stored, count reaches 3 at (3,3), and
                    // (1,1) is tried and logged 025.
                    for (int col = 0; col < cell[0].length; col++) //حرکت به پایین - اسلش
                    {
                        TypeCell lastType = TypeCell.None;
                        int count = 0;
                        int emptyCol = -1;
                        int emptyRow = -1;
                        for (int rCol = row, lCol = col; rCol < cell.length && lCol < cell[0].length; rCol++, lCol++) {
                            // An empty cell is kept as the gap only when a run has started (count
                            // above 0) and no gap is stored yet; otherwise it resets the scan.
                            if (cell[rCol][lCol].type == TypeCell.None && (count <= 0 || emptyCol != -1)) {
                                // Before that reset, a finished run with a gap has its gap tried
                                // again, logged 024. This can only follow a failed attempt below,
                                // because a success returns at once.
                                if (count == 3 && emptyCol != -1 && lastType == type)
                                    if (moveDownCircuit(emptyRow, emptyCol)) {
                                        Global.addPlay("024");
                                        return true;
                                    }
                                lastType = TypeCell.None;
                                count = 0;
                                // emptyRow is left as it is; emptyCol alone marks whether a gap is
                                // stored.
                                emptyCol = -1;
                                continue;
                            }
                            if (cell[rCol][lCol].type == TypeCell.None) {
                                emptyRow = rCol;
                                emptyCol = lCol;
                            } else if (cell[rCol][lCol].type == lastType)
                                count++;
                            else {
                                lastType = cell[rCol][lCol].type;
                                count = 1;
                            }
                            if (count == 3 && emptyCol != -1 && lastType == type)
                                if (moveDownCircuit(emptyRow, emptyCol))//يكي از دونقطه را حركت ميدهد
                                {
                                    Global.addPlay("025");//هوشمندانه
                                    return true;
                                }
                        }
                    }
                }
            }
            {
                //61234X0
                for (int row = 0; row < cell.length; row++) {
                    // Same gap search along down-left diagonals, logging 026 on the retry before a
                    // reset and 027 when the run completes.
                    for (int col = cell[0].length - 1; col >= 0; col--) //اسلش
                    {
                        TypeCell lastType = TypeCell.None;
                        int count = 0;
                        int emptyCol = -1;
                        int emptyRow = -1;
                        for (int rCol = row, lCol = col; rCol < cell.length && lCol >= 0; rCol++, lCol--) {
                            if (cell[rCol][lCol].type == TypeCell.None && (count <= 0 || emptyCol != -1)) {
                                if (count == 3 && emptyCol != -1 && lastType == type)
                                    if (moveDownCircuit(emptyRow, emptyCol)) {
                                        Global.addPlay("026");
                                        return true;
                                    }
                                lastType = TypeCell.None;
                                count = 0;
                                emptyCol = -1;
                                continue;
                            }
                            if (cell[rCol][lCol].type == TypeCell.None) {
                                emptyRow = rCol;
                                emptyCol = lCol;
                            } else if (cell[rCol][lCol].type == lastType)
                                count++;
                            else {
                                lastType = cell[rCol][lCol].type;
                                count = 1;
                            }
                            if (count == 3 && emptyCol != -1 && lastType == type)
                                if (moveDownCircuit(emptyRow, emptyCol))//يكي از دونقطه را حركت ميدهد
                                {
                                    Global.addPlay("027");//هوشمندانه
                                    return true;
                                }
                        }
                    }
                }
            }
        } catch (Exception e) {
            addError("029", e);
        }
        return false;
    }

    @Override
    public boolean playSmart() {
        // Own pairs with both ends empty, then the enemy's, then the pair search of playXXNN with
        // typeEnemy as its argument.
        if (super.playSmart())
            return true;
        if (playNXXN(getTypePlay()))
            return true;
        if (playNXXN(typeEnemy))
            return true;
        if (playXXNN(typeEnemy))
            return true;
        return false;
    }

    @Override
    public boolean playSelf3() {
        // As in the row layer, playSelf3 passes typeEnemy and playEnemy3 passes getTypePlay().
        if (super.playSelf3())
            return true;
        if (play3(typeEnemy))
            return true;//بازي خود را انجام ميدهد
        return false;
    }

    @Override
    public boolean playEnemy3() {
        if (super.playEnemy3())
            return true;
        if (play3(getTypePlay()))
            return true;//بازي خود را انجام ميدهد
        return false;
    }

    @Override
    public boolean playEnemy2() {
        // Adds no diagonal check; both two-run overrides return whatever the inherited versions
        // give.
        if (super.playEnemy2())
            return true;
        return false;
    }

    @Override
    public boolean playSelf2() {
        if (super.playSelf2())
            return true;
        return false;
    }
}
