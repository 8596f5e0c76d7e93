// Stand-in for the simplecropimage library's CropImage: it crops the picture at "image-path" to
// the largest centred aspectX:aspectY region and writes it back to that path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No crop screen is shown here, whereas the library lets the user choose the region; the
		// centred region is taken at once.
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		try {
			Bitmap src = BitmapFactory.decodeFile(path);
			int w = Math.min(src.getWidth(), src.getHeight() * aspectX / aspectY);
			int h = w * aspectY / aspectX;
			Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2,
					(src.getHeight() - h) / 2, w, h);
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (Exception e) {
		}
		finish();
	}
}
