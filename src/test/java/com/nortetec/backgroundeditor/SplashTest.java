/*
 * Robolectric tests of the launch screen. Setup resolves whichever activity the manifest marks as
 * launcher, starts it and clicks the first child of its content view. It then keeps the resulting
 * ACTION_PICK intent so that each test can answer it.
 */
package com.nortetec.backgroundeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

	private Activity splash;
	private Intent pick;

	/**
	 * Serves a blank w x h PNG under a fixed content URI through the shadow content resolver;
	 * FinalActivityTest reuses it.
	 */
	static Uri picture(Activity a, int w, int h) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/photo");
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		return uri;
	}

	@Before
	public void launchAndPick() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
		pick = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
	}

	@Test
	public void pickedPhotoOpensEditor() {
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(splash, 4, 3)));
		// A width of 4 shows that this pick's picture, not an earlier one, is in Glob.bmp.
		assertEquals(4, Glob.bmp.getWidth());
		assertEquals(Edit_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledPickStartsNothing() {
		// A cancelled result carries null data, which must not reach the decoder.
		shadowOf(splash).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
