/*
 * Adds a column search to the horizontal animation's automatic moves. playSelf3 and playEnemy3
 * first let the superclass try, and only if it fails scan each column for a run of exactly three
 * cells of one type. They then try moveDownCircuit just above the run, then just below it, logging
 * a Play code on success.
 */
package com.obsalia.fourline2;

//------------------------------------------------------------------------------
public class AnimationVertical extends AnimationHorizontal 
{
    //--------------------------------------------------------------------------
    private boolean play3(TypeCell swap)
    {
        TypeCell key = TypeCell.None;

        int i, j;
        int original = 0;

        for (j = 0; j < cell[0].length; j++)
        {
            // Both counters reset at each column, so a run never carries over from one column into
            // the next.
            key = TypeCell.None;
            original = 0;

            for (i = 0; i < cell.length; i++)
            {
                if (cell[i][j].type != TypeCell.None)
                {
                    if (cell[i][j].type == key)
                    {
                        original++;
                    }
                    else
                    {
                        key = cell[i][j].type;
                        original = 1;
                    }
                }
                else
                {
                    key = TypeCell.None;
                    original = 0;
                }

                // This matches when the count reaches 3, so a longer run triggers once, at its
                // third cell.
                if ((original == 3) && (key == swap))
                {
                    // This tries the cell before the run first: with the run at 2, 3 and 4, i = 4
                    // gives 4 - 2 - 1 = 1. Only if that fails does it try i + 1 = 5.
                    if (moveDownCircuit(i - (original - 1) - 1, j))
                    {
                        Global.addPlay(Meg.Play006);
                        return true;
                    }
                    else if (moveDownCircuit(i + 1, j))
                    {
                        Global.addPlay(Meg.Play007);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean playSelf3()
    {
        if (super.playSelf3()) return true;

        // The own move looks for runs of the enemy type.
        if (play3(typeEnemy)) return true;
        return false;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean playEnemy3()
    {
        if (super.playEnemy3()) return true;

        // The enemy move runs the same scan for the type from getTypePlay().
        if (play3(getTypePlay())) return true;
        return false;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean playEnemy2()
    {
        // The two-cell searches only forward to the superclass.
        if (super.playEnemy2()) return true;
        return false;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean playSelf2()
    {
        if (super.playSelf2()) return true;
        return false;
    }
}
//------------------------------------------------------------------------------
