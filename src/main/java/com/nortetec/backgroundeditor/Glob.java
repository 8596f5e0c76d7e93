/*
 * Static fields shared across screens: ad unit ids, package name, store link and app name (used
 * for the save folder and share text), plus bitmaps passed between activities, such as bitErase
 * read by Final_Activity.
 */
package com.nortetec.backgroundeditor;

import android.graphics.Bitmap;

public class Glob {

	public static String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
	public static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String P_Name = "com.nortetec.backgroundeditor";
	public static String store_link = "https://play.google.com/store/apps/details?id=com.nortetec.backgroundeditor";
	public static String app_name = "Background Editor";
	public static Bitmap img_cut = null;

	public static String pass;
	public static String pass_st;
	public static Bitmap bmp;
	public static Bitmap pass_bm;
	public static Bitmap bitErase;
}
