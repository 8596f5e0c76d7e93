/*
 * Robolectric tests of Final_Activity, started with a flat grey 4x4 cut-out in Glob.bitErase. They
 * reach into the activity's own fields and read the shadows' records of started intents,
 * broadcasts, toasts and dialogs. One group covers the pickers and sliders, another the panels,
 * and the rest cover saving, sharing, write failure and navigation.
 */
package com.nortetec.backgroundeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import eu.janmuller.android.simplecropimage.CropImage;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {

	private Final_Activity activity;

	@Before
	public void open() {
		// Mid grey, 0x80 per channel, so the brightness test can predict 0x80 + 100.
		Glob.bitErase = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Glob.bitErase.eraseColor(0xff808080);
		activity = Robolectric.buildActivity(Final_Activity.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private Bitmap background() {
		return ((BitmapDrawable) activity.iv_back_img.getDrawable()).getBitmap();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void backgroundButtonSetsItsDrawable() {
		click(R.id.bbg1);
		Bitmap back9 = ((BitmapDrawable) activity.getDrawable(R.drawable.back9)).getBitmap();
		assertEquals(back9.getPixel(0, 0), background().getPixel(0, 0));
	}

	@Test
	public void galleryPictureIsCroppedToThreeByFour() {
		// The gallery result is fed back, and the crop intent that follows is run through
		// CropImage with its result returned. For an 80x40 picture cropped to 3:4, w = min(80,
		// 40*3/4) = 30 and h = 30*4/3 = 40.
		click(R.id.bgalalry1);
		shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK,
				new Intent().setData(SplashTest.picture(activity, 80, 40)));
		Intent crop = nextStarted();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
		shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertEquals(30, background().getWidth());
		assertEquals(40, background().getHeight());
	}

	@Test
	public void opacitySliderSetsAlpha() {
		activity.sb_opecity.setProgress(50);
		assertEquals(0.5f, activity.rl_up_img.getAlpha(), 0.01f);
	}

	@Test
	public void brightnessSliderBrightensCutOut() {
		// Renders the brightness view into an offscreen bitmap and reads its centre, where the
		// fitted cut-out sits.
		Bitmap drawn = Bitmap.createBitmap(activity.view.getWidth(), activity.view.getHeight(), Bitmap.Config.ARGB_8888);
		// Progress 355 must act as +100, so the slider is offset by 255. Each channel becomes 0x80
		// + 100 = 0xe4, and alpha is untouched.
		activity.sb_britnes.setProgress(255 + 100);
		activity.view.draw(new Canvas(drawn));
		assertEquals(0xffe4e4e4, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
	}

	@Test
	public void panelsOpenExclusivelyAndCloseOnSecondTap() {
		click(R.id.ivbg);
		click(R.id.ivopecity);
		assertEquals(View.GONE, activity.hs_bg.getVisibility());
		assertEquals(View.VISIBLE, activity.rl_sb_opecity.getVisibility());
		click(R.id.ivopecity);
		assertEquals(View.GONE, activity.rl_sb_opecity.getVisibility());
	}

	@Test
	public void saveWritesFileScansItAndAsksForRating() {
		click(R.id.ivsave);
		// The save goes to a folder named after the app on external storage, as Background
		// followed by digits, .jpg.
		File[] saved = new File(Environment.getExternalStorageDirectory(), Glob.app_name).listFiles();
		assertTrue(saved[0].getName().matches("Background \\d+\\.jpg") && saved[0].length() > 0);
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());

		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button's handler is posted to the main looper, so the looper is idled before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.nortetec.backgroundeditor", nextStarted().getDataString());
	}

	@Test
	public void shareWritesFileAndSendsIt() {
		click(R.id.ivshare);
		File shared = new File(Environment.getExternalStorageDirectory(), Glob.app_name + "/Background.jpg");
		assertTrue(shared.length() > 0);
		// The started intent wraps the ACTION_SEND in EXTRA_INTENT.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void failedWriteIsNotReportedScannedOrSent() throws Exception {
		// A plain file where the app's folder should be makes both writes fail.
		new File(Environment.getExternalStorageDirectory(), Glob.app_name).createNewFile();
		click(R.id.ivsave);
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		click(R.id.ivshare);
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		assertNull(nextStarted());
	}

	@Test
	public void backHomeAndBackKeyClearTop() {
		click(R.id.bback_final);
		click(R.id.bhome_final);
		activity.onBackPressed();
		// Back, home and the back key are expected in that order to start Edit_Activity, Splash
		// and Edit_Activity, each with CLEAR_TOP.
		for (Class<?> screen : new Class<?>[] { Edit_Activity.class, Splash.class, Edit_Activity.class }) {
			Intent started = nextStarted();
			assertEquals(screen.getName(), started.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}
}
