/*
 * Shows a statistics dialog. The constructor builds it with column headings and the four player
 * names from Animation, shows it, then calls reloadAdapter to fill the list. Errors at either
 * stage are logged as EngineGame028 and not rethrown.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import arb.mhm.arbadmob.R;

public class Statistics {
	private Dialog dialogStatistics;

	public Statistics(final Animation Animation){
		if(dialogStatistics!=null && dialogStatistics.isShowing()) return;
		try {
 			dialogStatistics = new Dialog(Global.act);
			dialogStatistics.setTitle(R.string.arb_statistics);
			dialogStatistics.setContentView(com.brameza.classic.R.layout.cardgames_statistics);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textPlayer)).setText(R.string.arb_player);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textType)).setText(R.string.arb_type);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textEast)).setText(Animation.textEast);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textSouth)).setText(Animation.textSouth);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textWest)).setText(Animation.textWest);
			((TextView)dialogStatistics.findViewById(com.brameza.classic.R.id.textNorth)).setText(Animation.textNorth);
			final ListView list = dialogStatistics.findViewById(com.brameza.classic.R.id.listStatistics);
			
			// Shown before the adapter is set, so the list starts empty and fills about half a
			// second later.
			dialogStatistics.show();
			reloadAdapter(list, Animation);
		}
		catch ( Exception ex ) {
			Global.addError("EngineGame028" , ex);
		}
	}

	public void reloadAdapter(final ListView list, final Animation Animation){
		//fill the list shortly after the dialog is shown
		new Thread(){
			// Sleeps 500 ms off the UI thread, then builds the adapter on the UI thread, where
			// Android allows view changes. An interrupted sleep lands in the outer catch.
			public void run(){
				try {
					sleep(500);
					Global.act.runOnUiThread(new Runnable() {
						public void run() {
							try {
								StatisticsAdapter ll = new StatisticsAdapter(Animation);
								list.setAdapter(ll);
							}
							catch ( Exception ex ) {
								Global.addError("EngineGame028" , ex);
							}
						}
					});
				}
				catch ( Exception ex ) {
					Global.addError("EngineGame028", ex);
				}
			}
		}.start();
	}
}
