/*
 * Adds row-based searches to the inherited move logic. Each scan walks a row left to right and
 * keeps lastType and count, the length of the current run of one non-empty type; an empty cell
 * resets them, except where a gap rule below allows one. When a run of the wanted type reaches the
 * needed length, nearby cells are tested with checkDownCircuit and a move is tried with
 * moveDownCircuit. The first true result logs a code and ends the search. Every override calls
 * super first, so these checks run only when the inherited ones return false.
 */
package com.obsalia.fourline2;

public class AnimationHorizontal extends Animation {
    /**
     * Handles a run of two that ends at col, covering cells col-1 and col. Example with col 4: the
     * first branch needs cols 1, 2 and 5 to pass checkDownCircuit and then tries col 2; the second
     * branch needs cols 6, 5 and 2 and tries col 5.
     */
    private boolean play2(TypeCell type) {//0123456
        //NNXX
        for (int row = 0; row < cell.length; row++) //000000
        {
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
                if (count == 2 && lastType == type) {//رديف بعديانكه نوبت بعدی بازيکن هست
                    if (checkDownCircuit(row, col - 3))// خالي است
                        if (checkDownCircuit(row, col - 3 + 1))// خالي است
                            if (checkDownCircuit(row, col + 1))// خالي است
                                if (moveDownCircuit(row, col - 3 + 1)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("004");//هوشمندانه
                                    return true;
                                }
                    if (checkDownCircuit(row, col + 2))// خالي است
                        if (checkDownCircuit(row, col + 2 - 1))// خالي است
                            if (checkDownCircuit(row, col - 2))// خالي است
                                if (moveDownCircuit(row, col + 2 - 1)) {//يكي از دونقطه را حركت ميدهد
                                    Global.addPlay("005");//هوشمندانه
                                    return true;
                                }
                }
            }
        }
        return false;
    }
    private boolean play3(TypeCell type) {//0123456
        {//NNNX
            // First block: a run of three that ends at col is extended at its left end, col-3, or
            // failing that at its right end, col+1. A run at cols 2 to 4 tries col 1, then col 5,
            // and addMes records the cell that was tried.
            for (int row = 0; row < cell.length; row++) //000000
            {
                TypeCell lastType = TypeCell.None;
                int count = 0;
                for (int col = 0; col < cell[0].length; col++) {
                    {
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
                        if (count == 3 && lastType == type) {//رديف بعديانكه نوبت بعدی بازيكن هست
                            if (moveDownCircuit(row, col - 3)) {//يكي از دونقطه را حركت ميدهد
                                Global.addPlay("002");//هوشمندانه
                                addMes("row: " + Integer.toString(row) + ", col: " + Integer.toString(col - 3));
                                return true;
                            }
                            if (moveDownCircuit(row, col + 1)) {//يكي از دونقطه را حركت ميدهد
                                Global.addPlay("003");//هوشمندانه
                                addMes("row: " + Integer.toString(row) + ", col: " + Integer.toString(col + 1));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        {
            //NNXN
            //NXNN
            for (int row = 0; row < cell.length; row++) //000000
            {
                TypeCell lastType = TypeCell.None;
                int count = 0;
                int emptyIndex = -1;
                for (int col = 0; col < cell[0].length; col++) {
                    // Second block allows one empty cell inside the run. An empty cell resets the
                    // scan when no run has started or a gap is already stored; otherwise its
                    // column becomes emptyIndex. For X X _ X the gap at col 2 is stored and the
                    // run reaches three at col 3, so col 2 is tried.
                    if (cell[row][col].type == TypeCell.None && (count <= 0 || emptyIndex != -1)) {
                        lastType = TypeCell.None;
                        count = 0;
                        emptyIndex = -1;
                        continue;
                    }
                    {
                        if (cell[row][col].type == TypeCell.None)
                            emptyIndex = col;
                        else if (cell[row][col].type == lastType)
                            count++;
                        else {
                            lastType = cell[row][col].type;
                            count = 1;
                        }
                        if (count == 3 && lastType == type)
                            if (emptyIndex != -1)
                                if (moveDownCircuit(row, emptyIndex)) {
                                    Global.addPlay("010");
                                    return true;
                                }
                    }
                }
            }
        }
        return false;
    }
    private boolean playNXNX(TypeCell type) {//XNXN متمرکز بازیکن
        for (int row = 0; row < cell.length; row++) {
            TypeCell lastType = TypeCell.None;
            int count = 0;
            int emptyIndex = -1;
            for (int col = 0; col < cell[0].length; col++) {
                {
                    // A gap is accepted only after exactly one occupied cell (count 1), so this
                    // matches X _ X. With X at cols 2 and 4, count reaches 2 at col 4, col 1 or
                    // col 5 must pass checkDownCircuit, and the gap at col 3 is tried.
                    if (cell[row][col].type == TypeCell.None && (count != 1 || emptyIndex != -1)) {
                        lastType = TypeCell.None;
                        count = 0;
                        emptyIndex = -1;
                        continue;
                    } else
                    if (cell[row][col].type == TypeCell.None)
                        emptyIndex = col;
                    else if (cell[row][col].type == lastType)
                        count++;
                    else {
                        lastType = cell[row][col].type;
                        count = 1;
                    }
                }
                // Count 2 with emptyIndex set means the gap lies between the two cells of the run.
                if (count == 2 && lastType == type)
                    if (emptyIndex != -1)
                        if (checkDownCircuit(row, col - 3) || checkDownCircuit(row, col + 1))
                            if (moveDownCircuit(row, emptyIndex)) {
                                Global.addPlay("013");
                                return true;
                            }
            }
        }
        return false;
    }

    @Override
    public boolean playSmart() {
        // Own type first, then the enemy's.
        if (super.playSmart())
            return true;
        if (playNXNX(getTypePlay()))
            return true;
        if (playNXNX(typeEnemy))
            return true;
        return false;
    }
    /**
     * The Self methods pass typeEnemy and the Enemy methods pass getTypePlay(), here and in the
     * two-run overrides below.
     */
    @Override
    public boolean playSelf3() {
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
        if (super.playEnemy2())
            return true;
        if (play2(getTypePlay()))
            return true;//بازي خود را انجام ميدهد
        return false;
    }
    @Override
    public boolean playSelf2() {
        if (super.playSelf2())
            return true;
        if (play2(typeEnemy))
            return true;//بازي خود را انجام ميدهد
        return false;
    }
}
