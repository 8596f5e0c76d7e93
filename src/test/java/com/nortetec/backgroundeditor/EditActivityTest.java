/*
 * These are Robolectric tests with native graphics, so bitmaps hold real pixels. One test drives
 * Edit_Activity from a red Glob.bmp through an erase stroke and Done; the others exercise
 * WScratchView alone at 100x100. drag sends a down, one move and an up at the same timestamp,
 * which yields one straight erased segment because only moves erase.
 */
package com.nortetec.backgroundeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

	static boolean drag(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
		// Returns what the down returned, that is, whether the view took the touch.
		return taken;
	}

	private WScratchView scratchView() {
		WScratchView v = new WScratchView(RuntimeEnvironment.getApplication());
		// layout triggers onSizeChanged, which builds the overlay that the ratio and scratch-all
		// calls read.
		v.layout(0, 0, 100, 100);
		return v;
	}

	@Test
	public void eraseThenDoneHandsCutOutToFinal() {
		Glob.bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Glob.bmp.eraseColor(Color.RED);
		Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class).setup().get();
		WScratchView scratch = edit.scratch;
		int w = scratch.getWidth(), y = scratch.getHeight() / 2;
		drag(scratch, 0, y, w, y);
		assertTrue(scratch.getScratchedRatio() > 0);

		edit.findViewById(R.id.bdone).performClick();
		// The stroke ran along the middle row, so its centre is transparent while the top row
		// keeps the red.
		assertEquals(0, Color.alpha(Glob.bitErase.getPixel(w / 2, y)));
		assertEquals(Color.RED, Glob.bitErase.getPixel(w / 2, 0));
		assertEquals(Final_Activity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clearsOnlyWhileScratchableOrAllAtOnceUntilReset() {
		WScratchView v = scratchView();
		v.setScratchable(false);
		// Not scratchable and not background-clickable: the touch is still taken, but nothing
		// clears.
		assertTrue(drag(v, 0, 50, 100, 50));
		assertEquals(0f, v.getScratchedRatio(), 0);
		v.setBackgroundClickable(true);
		assertFalse(drag(v, 0, 50, 100, 50));
		v.setScratchAll(true);
		assertEquals(1f, v.getScratchedRatio(), 0);
		v.resetView();
		assertEquals(0f, v.getScratchedRatio(), 0);
	}

	@Test
	public void ratioSamplesEverySampleSizeThPixelAndReachesCallback() {
		WScratchView v = scratchView();
		float[] heard = { -1 };
		v.setOnScratchCallback(ratio -> heard[0] = ratio);
		v.setAntiAlias(false);
		v.setRevealSize(10);
		drag(v, 5, -20, 5, 120); // clears the columns 0 to 9
		assertEquals(0.1f, v.getScratchedRatio(), 0.01f);
		assertEquals(v.getScratchedRatio(), heard[0], 0);
		assertEquals(0.2f, v.getScratchedRatio(20), 0.001f); // of the columns 0, 20, 40, 60, 80
	}
}
