/*
 * Holds the three-digit string codes that the game passes to its logging calls. There are two
 * series, Error and Play, and each value is its constant's numeric suffix. The two series reuse
 * the same strings, so a code alone does not say which series it came from. Global.addPlay tells
 * Play codes apart by prefixing "autoPlay: ".
 */
package com.obsalia.fourline2;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame 
{
    //--------------------------------------------------------------------------
    public static final String Error000 = "000";
    /**
     * The Error series is not contiguous: 001, 003, 006, 007 and 015 to 019 have no constant.
     */
    public static final String Error002 = "002";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error008 = "008";
    public static final String Error009 = "009";
    public static final String Error010 = "010";
    public static final String Error011 = "011";
    public static final String Error012 = "012";
    public static final String Error013 = "013";
    public static final String Error014 = "014";
    public static final String Error020 = "020";
    public static final String Error021 = "021";
    public static final String Error022 = "022";
    public static final String Error023 = "023";
    public static final String Error024 = "024";
    public static final String Error025 = "025";
    public static final String Error026 = "026";
    public static final String Error027 = "027";
    public static final String Error028 = "028";
    public static final String Error029 = "029";

    //--------------------------------------------------------------------------
    public static final String Play000= "000";
    public static final String Play001= "001";
    public static final String Play002= "002";
    public static final String Play003= "003";
    public static final String Play004= "004";
    public static final String Play005= "005";
    /**
     * AnimationVertical logs Play006 when a move above a column run succeeds.
     */
    public static final String Play006= "006";
    /**
     * AnimationVertical logs Play007 when the move below the run succeeds instead.
     */
    public static final String Play007= "007";
    public static final String Play008= "008";
    public static final String Play009= "009";
    public static final String Play010= "010";
    public static final String Play011= "011";
    public static final String Play012= "012";
    public static final String Play013= "013";
    public static final String Play014= "014";
    public static final String Play015= "015";
    public static final String Play016= "016";
    public static final String Play017= "017";
    public static final String Play018= "018";
    public static final String Play019= "019";
    public static final String Play020= "020";
    public static final String Play021= "021";
    public static final String Play022= "022";
    public static final String Play023= "023";
    public static final String Play024= "024";
    public static final String Play025= "025";
    public static final String Play026= "026";
    public static final String Play027= "027";
    public static final String Play028= "028";
    public static final String Play029= "029";
    public static final String Play030= "030";
    public static final String Play031= "031";
    public static final String Play032= "032";
}
//------------------------------------------------------------------------------
