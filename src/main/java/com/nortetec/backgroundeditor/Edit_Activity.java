/*
 * Glob.bmp must be set before this screen starts, since onCreate hands it straight to the scratch
 * view. The layout routes its buttons to onclick: Reset rebuilds the full cover, and Done
 * snapshots the view and starts Final_Activity.
 */
package com.nortetec.backgroundeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Erase screen: Glob.bmp is scratched away in a WScratchView, and Done hands what is left, with
 * the erased pixels transparent, to Final_Activity as Glob.bitErase.
 */
public class Edit_Activity extends Activity {

	WScratchView scratch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		scratch = findViewById(R.id.scratch);
		scratch.setScratchBitmap(Glob.bmp);
	}

	public void onclick(View v) {
		switch (v.getId()) {

		case R.id.breset:
			scratch.resetView();
			break;

		case R.id.bdone:
			scratch.setDrawingCacheEnabled(true);
			// createBitmap copies the cache, because disabling the cache on the next line releases
			// the cached bitmap.
			Glob.bitErase = Bitmap.createBitmap(scratch.getDrawingCache());
			scratch.setDrawingCacheEnabled(false);
			startActivity(new Intent(this, Final_Activity.class));
			break;
		}
	}
}
