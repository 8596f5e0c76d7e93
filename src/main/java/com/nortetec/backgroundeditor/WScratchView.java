/*
 * An off-screen ARGB overlay the size of the view holds the cover, and onDraw paints only that
 * bitmap. Finger moves draw CLEAR-mode strokes into the overlay, so erased pixels turn transparent
 * and whatever lies behind the view shows through. resetView rebuilds the overlay from the scratch
 * bitmap, else the drawable, else the colour, and it runs on every size change and cover setter.
 * Before the view has a size, resetView does nothing and the overlay stays null, so the ratio and
 * scratch-all calls need a laid-out view.
 */
package com.nortetec.backgroundeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view covered by an overlay (a bitmap, a drawable or a colour) that a finger scratches away,
 * leaving the scratched pixels transparent.
 */
public class WScratchView extends View implements IWScratchView {

	public interface OnScratchCallback {
		void onScratch(float ratio);
	}

	private Bitmap overlay;
	private Canvas overlayCanvas;
	private Bitmap scratchBitmap;
	private Drawable scratchDrawable;
	private int overlayColor = Color.GRAY;
	private boolean scratchable = true;
	private boolean backgroundClickable;
	private float lastX, lastY;
	private OnScratchCallback callback;
	private final Paint erasePaint = new Paint();

	public WScratchView(Context context) {
		this(context, null);
	}

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeWidth(30);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		resetView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (overlay != null)
			canvas.drawBitmap(overlay, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the view is not scratchable, it still consumes the touch unless backgroundClickable
		// is set, in which case returning false lets the touch go elsewhere.
		if (!scratchable)
			return !backgroundClickable;
		float x = event.getX(), y = event.getY();
		// Only moves erase. A down merely records the start point, so a tap clears nothing, and
		// each move draws a segment from the previous point.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			overlayCanvas.drawLine(lastX, lastY, x, y, erasePaint);
			invalidate();
			// The callback gets the full-resolution ratio, which scans every pixel on each move.
			if (callback != null)
				callback.onScratch(getScratchedRatio());
		}
		lastX = x;
		lastY = y;
		return true;
	}

	@Override
	public boolean isScratchable() {
		return scratchable;
	}

	@Override
	public void setScratchable(boolean flag) {
		scratchable = flag;
	}

	@Override
	public float getScratchedRatio(int sampleSize) {
		int cleared = 0, total = 0;
		// Samples a grid every sampleSize pixels in both directions and counts only fully
		// transparent pixels, so half-cleared anti-aliased edges do not count. With sampleSize 20
		// on a 100x100 view that is 25 samples; sampleSize must be at least 1.
		for (int y = 0; y < overlay.getHeight(); y += sampleSize) {
			for (int x = 0; x < overlay.getWidth(); x += sampleSize) {
				total++;
				if (Color.alpha(overlay.getPixel(x, y)) == 0)
					cleared++;
			}
		}
		return (float) cleared / total;
	}

	@Override
	public float getScratchedRatio() {
		return getScratchedRatio(1);
	}

	@Override
	public void setRevealSize(int size) {
		erasePaint.setStrokeWidth(size);
	}

	@Override
	public void setAntiAlias(boolean status) {
		erasePaint.setAntiAlias(status);
	}

	@Override
	public void setOverlayColor(int color) {
		overlayColor = color;
		resetView();
	}

	@Override
	public void setScratchBitmap(Bitmap bmp) {
		scratchBitmap = bmp;
		resetView();
	}

	@Override
	public void setScratchAll(boolean change) {
		if (change) {
			// Clears the whole overlay. Passing false does nothing and does not restore the cover.
			overlay.eraseColor(Color.TRANSPARENT);
			invalidate();
		}
	}

	@Override
	public void setScratchDrawable(Drawable drw) {
		scratchDrawable = drw;
		resetView();
	}

	@Override
	public void setBackgroundClickable(boolean isClickable) {
		backgroundClickable = isClickable;
	}

	@Override
	public void resetView() {
		if (getWidth() == 0 || getHeight() == 0)
			return;
		overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		overlayCanvas = new Canvas(overlay);
		if (scratchBitmap != null) {
			// The bitmap is stretched to the view's size, and its aspect is not kept.
			overlayCanvas.drawBitmap(scratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		} else if (scratchDrawable != null) {
			scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
			scratchDrawable.draw(overlayCanvas);
		} else {
			overlayCanvas.drawColor(overlayColor);
		}
		invalidate();
	}

	@Override
	public void setOnScratchCallback(OnScratchCallback callback) {
		this.callback = callback;
	}
}
