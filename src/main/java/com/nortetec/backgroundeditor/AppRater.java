/*
 * Shows a dialog titled with Glob.app_name; choosing Rate now opens the market: details page for
 * the package id Glob.P_Name, while No, thanks only closes it.
 */
package com.nortetec.backgroundeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rating prompt: asks to rate the app and opens its store page.
 */
public class AppRater {

	/**
	 * The context builds the dialog and also starts the store intent, so it should be an Activity
	 * able to show a window.
	 */
	public static void rateNow(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Rate " + Glob.app_name)
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + Glob.P_Name)));
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
