/*
 * The bitmap given at construction is drawn scaled to fit the view with its aspect kept, then
 * centred. setBrightProgress replaces the paint's colour filter and redraws.
 */
package com.nortetec.backgroundeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a bitmap fitted and centred in its container, with its brightness shifted.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	/** Adds p, from -255 to 255, to the red, green and blue of the drawn picture. */
	public void setBrightProgress(int p) {
		// The fifth column adds p to each colour channel, and results are clamped to 0..255; alpha
		// passes unchanged. For example, p = 100 turns grey 0x80 into 0xe4.
		paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
				1, 0, 0, 0, p,
				0, 1, 0, 0, p,
				0, 0, 1, 0, p,
				0, 0, 0, 1, 0 }));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The smaller ratio makes the whole bitmap fit. A 200x100 bitmap in a 100x100 view gets
		// scale 0.5, so it is drawn 100x50 with top 25.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
	}
}
