/*
 * Adapts the engine's game manager: it sets part titles, routes setting saves and reloads to
 * Setting, and adds an animations toggle to the options dialog.
 */
package com.obsalia.cardgameslibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import arb.mhm.arbadmob.R;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbManagerGame;

//Options Setting Part Here [Cards]
public class Mang extends ArbManagerGame {

	/**
	 * Slot in rectOptions that getRectSetting fills and checkRectOptions tests, so both must use
	 * this ID.
	 */
	private final int optionsAnimationsID = 8;

	public Mang(Context Act) {
		super(Act);
	}

	/**
	 * Without text parts the engine's reloadTitleParts handles titles. Otherwise the entry is
	 * created on first use, ids 1 to 5 get fixed strings and any other id gets solitaire.
	 * Exceptions are swallowed.
	 */
	public void reloadTitleparts(int id){
		if(!TypeGame.isTextPart){
			super.reloadTitleParts(id);
			return;
		}
		try {
			if (textParts[id] == null) textParts[id] = new ArbClassGame.TTextParts();
			if ( id == 5 )
				textParts[id].Title = Global.act.getString(R.string.arb_tarneeb_41_partnership);
			else if ( id == 4 )
				textParts[id].Title = Global.act.getString(R.string.arb_tarneeb_41);
			else if ( id == 3 )
				textParts[id].Title = Global.act.getString(R.string.arb_tarneeb_63);
			else if ( id == 2 )
				textParts[id].Title = Global.act.getString(R.string.arb_trex_partnership);
			else if ( id == 1 )
				textParts[id].Title = Global.act.getString(R.string.arb_trex);
			else
				textParts[id].Title = Global.act.getString(R.string.arb_solitaire);
		}
		catch ( Exception ex ) {
		}  
	}

	//Setting Functions
	@Override
	public void saveSettingGame(){
		new Setting().saveSetting();
	}

	//Setting Functions
	@Override
	public void reloadSettingHold(){
		new Setting().reloadHold();
	}

	//Option Dialog Function
	@Override
	public int getOptionsRows(){
		super.getOptionsRows();
		// Seven rows, whatever the base call returns.
		return 7;
	}

	//Option Dialog Function
	@Override
	public void getRectSetting(Canvas canvas, Rect rect, int padding){
		// Places the row below the previous one: bottom 300 with padding 60 gives 300 to 360. A
		// copy is stored as the hit area.
		rect.top = rect.bottom;
		rect.bottom = rect.top + padding;
		drawRadioButton(canvas, rect, R.string.arb_display_animations, Setting.isAnimations);
		rectOptions[optionsAnimationsID] = new Rect(rect);
	}

	//Option Dialog Function
	@Override
	public void checkRectOptions(int id){
		if(id == optionsAnimationsID)
			Setting.isAnimations = !Setting.isAnimations;
	}
}
