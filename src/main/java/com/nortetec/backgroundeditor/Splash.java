/*
 * pick fires ACTION_PICK for any image type with request code GALLERY. The result is read through
 * the content resolver and decoded in full into Glob.bmp, and then the editor starts. Any
 * exception in either step is swallowed, so a failed pick or read starts nothing.
 */
package com.nortetec.backgroundeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.InputStream;

/**
 * Start screen: the picked photo goes to Edit_Activity as Glob.bmp.
 */
public class Splash extends Activity {

	final int GALLERY = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}

	public void pick(View v) {
		try {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, GALLERY);
		} catch (Exception e) {

		}
	}

	// A cancelled pick, or a file that decodes to no picture, leaves this screen as it is.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any OK result is taken as the picked image.
		if (resultCode != RESULT_OK)
			return;
		try {
			InputStream inputStream = getContentResolver().openInputStream(data.getData());
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if (bmp != null) {
				Glob.bmp = bmp;
				startActivity(new Intent(this, Edit_Activity.class));
			}
		} catch (Exception e) {

		}
	}
}
