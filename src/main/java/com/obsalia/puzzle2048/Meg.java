/*
 * Error codes passed to addError with the exception. Animation uses one code per failing method:
 * 002 for layout, 004 and 005 for level start, 008, 009, 011 and 012 for drawing, 013 for destroy,
 * 021 for the move thread, and 022 to 025 for row and column sliding and merging.
 */
package com.obsalia.puzzle2048;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame
{
    public static final String Error000="000";
    public static final String Error002="002";
	public static final String Error004="004";
	public static final String Error005="005";
	public static final String Error008="008";
    public static final String Error009="009";
    public static final String Error010="010";
    public static final String Error011="011";
    public static final String Error012="012";
    public static final String Error013="013";
	public static final String Error014="014";
	public static final String Error020="020";
	public static final String Error021="021";
	public static final String Error022="022";
	public static final String Error023="023";
	public static final String Error024="024";
	public static final String Error025="025";

}
