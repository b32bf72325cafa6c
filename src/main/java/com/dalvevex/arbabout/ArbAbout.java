/*
 * Builds and shows a full-screen about dialog whose company, web and email texts depend on the
 * chosen TAboutInfo, then wires those texts and four buttons to open links, rate, share or close.
 * Both constructors delegate to execute, so the dialog is shown as soon as the object is created,
 * and the dialog field keeps it for later dismissal. Exceptions during setup or inside a click
 * handler go to ArbGlobal.addError instead of being thrown.
 */
package com.dalvevex.arbabout;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbInternet;
import arb.mhm.arbstandard.ArbSystem;
import arb.mhm.arbstandard.R;

public class ArbAbout
{
	public static enum TAboutInfo{SmartSoftware, RwabeeSoft, GoldenSoft, SmartEducation};
	public Dialog dialog;

	/**
	 * Shows the dialog with the rights text left visible.
	 */
	public ArbAbout(final Context _context, final TAboutInfo _aboutInfo)
	{
		execute(_context, _aboutInfo, true);
	}

	public ArbAbout(final Context _context, final TAboutInfo _aboutInfo, final boolean _isCopyRight)
	{
		execute(_context, _aboutInfo, _isCopyRight);
	}

	public void execute(final Context _context, final TAboutInfo _aboutInfo, final boolean _isCopyRight)
	{
		try
		{
			dialog = new Dialog(_context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
			dialog.setContentView(R.layout.ari_about);
			dialog.setTitle(R.string.arb_about);
			dialog.setCanceledOnTouchOutside(true);
			
			// SET VERSION VALUE
			TextView textVersion = dialog.findViewById(R.id.textVersion);
			String vName = "";

			vName = ArbSystem.getVersionName(_context);

			textVersion.setText(_context.getString(R.string.arb_version) + ": " + vName);
			
			
			// GET NAME COMPANY
			TextView textCompany = dialog.findViewById(R.id.textCompany);
			// Each TAboutInfo value gets its own company text, but the web and email chains below
			// test only SmartEducation and SmartSoftware, so GoldenSoft and RwabeeSoft fall into
			// the final else and show the same site and address.
			if (_aboutInfo == TAboutInfo.SmartEducation)
				textCompany.setText("Alpha-Studio");
			else  if (_aboutInfo == TAboutInfo.GoldenSoft)
				textCompany.setText("Beta-Studio");
			else if (_aboutInfo == TAboutInfo.SmartSoftware)
				textCompany.setText("Gamma-Studio");
			else if (_aboutInfo == TAboutInfo.RwabeeSoft)
				textCompany.setText("Delta-Studio");
			
			// GET NAME WEB SITE
			final TextView textWeb = dialog.findViewById(R.id.textWeb);
			
			if (_aboutInfo == TAboutInfo.SmartEducation)
				textWeb.setText("www.alpha-studio.example");
			else if (_aboutInfo == TAboutInfo.SmartSoftware)
				textWeb.setText("www.gamma-studio.example");
			else
				textWeb.setText("www.beta-studio.example");

			
			// GET EMAIL ADDRESS
			final TextView textEmail = dialog.findViewById(R.id.textEmail);
			
			if (_aboutInfo == TAboutInfo.SmartEducation)
				textEmail.setText("info@alpha-studio.example");
			else if (_aboutInfo == TAboutInfo.SmartSoftware )
				textEmail.setText("info@gamma-studio.example");
			else
				textEmail.setText("info@beta-studio.example");
			
			// INVISIBLE rather than GONE keeps the rights line's space, so the rest of the layout
			// does not shift.
			if (_isCopyRight == false)
			{
				View textRights = dialog.findViewById(R.id.textRights);
				textRights.setVisibility(View.INVISIBLE);
			}
			
			// The click passes whatever text the view currently shows to openURL, so the opened
			// target always matches the value set above; the email handler below works the same
			// way.
			textWeb.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					ArbInternet.openURL(_context, textWeb.getText().toString());
					
				}
			});
			textEmail.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					ArbInternet.openURL(_context, textEmail.getText().toString());
					
				}
			});
			
			// BUTTON CLOSE CLICK
			Button buttonClose = dialog.findViewById(R.id.buttonClose);
			buttonClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Reads the dialog field when clicked, so it closes the dialog most
						// recently created by execute on this instance.
						dialog.dismiss();
					}
					catch (Exception e)
					{
						ArbGlobal.addError("AriAbout", e);
					}
					
				}
			});
		
			// BUTTON MOREAPPS CLICK
			Button buttonMoreApps = dialog.findViewById(R.id.buttonMoreApps);
			buttonMoreApps.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						String text = "";
						// Rebuilds the company text at click time with the same mapping used for
						// textCompany and appends it as the developer id of the store page.
						if (_aboutInfo == TAboutInfo.SmartEducation)
							text = "Alpha-Studio";
						else if (_aboutInfo == TAboutInfo.GoldenSoft)
							text = "Beta-Studio";
						else if (_aboutInfo == TAboutInfo.SmartSoftware)
							text = "Gamma-Studio";
						else if (_aboutInfo == TAboutInfo.RwabeeSoft)
							text = "Delta-Studio";


						ArbInternet.openURL(_context, "https://play.google.com/store/apps/developer?id="+text);


					}
					catch (Exception e) 
					{
						ArbGlobal.addError("AriAbout", e);
					}

				}
			});
		
			// BUTTON RATTING CLICK
			Button buttonRatingApps = dialog.findViewById(R.id.buttonRatingApps);
			buttonRatingApps.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						ArbInternet.reatingApp(_context);
					}
					catch (Exception e)
					{
						ArbGlobal.addError("AriAbout", e);
					}
					
				}
			});
			// BUTTON SHARE CLICK
			Button buttonShareApps = dialog.findViewById(R.id.buttonShareApps);
			buttonShareApps.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						ArbInternet.shareApp(_context);
					}
					catch (Exception e)
					{
						ArbGlobal.addError("AriAbout", e);
					}
					
				}
			});

			
			// This is the only place buttonMoreApps is made visible, once ArbGlobal.indexRunApp
			// reaches 6; below that it keeps the visibility the layout gives it.
			if (ArbGlobal.indexRunApp >= 6)
				buttonMoreApps.setVisibility(View.VISIBLE);
			
			// Shown last so every text and listener is set before the user sees it; if any earlier
			// step throws, the catch logs it and the dialog is never shown.
			dialog.show();
		}
		catch (Exception e) 
		{
			ArbGlobal.addError("AriAbout", e);
		}

	}
}
