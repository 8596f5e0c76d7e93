/*
 * Final screen of the editor: it draws the erased foreground (Glob.bitErase, shown by a
 * SandboxView inside rl_up_img) over a background in iv_back_img. The user can adjust the
 * foreground's opacity and brightness, then save or share the result. Backgrounds come from
 * fifteen bundled drawables or from the gallery. A picked image is copied into mFileTemp, cropped
 * at 3:4 by CropImage, then decoded back from mFileTemp. Save and share both write a snapshot of
 * rlsave's drawing cache into a folder named after Glob.app_name on external storage. An
 * interstitial ad is requested in onCreate and shown once it loads.
 */
package com.nortetec.backgroundeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Final_Activity extends Activity {

	/**
	 * Background layer behind the foreground; filled by onbg or by the cropped gallery image.
	 */
	ImageView iv_back_img;
	/**
	 * Background picker strip; btm_onclick keeps at most one of it and the two slider panels
	 * visible.
	 */
	HorizontalScrollView hs_bg;
	RelativeLayout rl_sb_opecity, rl_sb_britnes;
	RelativeLayout rlsave, rl_up_img;

	int progressC;
	Button bsave, bshare;
	Bitmap bitmap;
	/**
	 * Request codes that onActivityResult switches on: GALLERY for the picker, IMAGE for the crop
	 * screen.
	 */
	final int GALLERY = 10;
	final int IMAGE = 20;
	SeekBar sb_opecity, sb_britnes;
	/**
	 * Draws Glob.bitErase and takes the brightness offset from sb_britnes.
	 */
	SandboxView view;

	/**
	 * Scratch file shared by the gallery copy, the crop input and the final decode; assigned in
	 * onCreate.
	 */
	File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	Uri imageUri;
	/**
	 * Brightness offset handed to the SandboxView: slider progress minus 255, so progress 100
	 * gives -155 and progress 255 gives 0.
	 */
	int progressB;
	public static final int PICK_PICTURE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);

		rl_up_img = findViewById(R.id.rl_up_img);
		iv_back_img = findViewById(R.id.iv_back_img);
		hs_bg = findViewById(R.id.hs_bg);
		rlsave = findViewById(R.id.rlsave);
		rl_sb_opecity = findViewById(R.id.rl_sb_opecity);
		rl_sb_britnes = findViewById(R.id.rl_sb_brightnes);

		sb_opecity = findViewById(R.id.sb_opecity);
		sb_britnes = findViewById(R.id.sb_britness);

		/** InterstitialAd */
		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Glob.AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		// loadAd is asynchronous, so isLoaded right after it is normally false; the listener below
		// shows the ad once loading completes.
		interstitialAd.loadAd(adRequest);

		if (interstitialAd.isLoaded())
			interstitialAd.show();

		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {

			}
		});

		// removeAllViews leaves the new SandboxView as the only child of rl_up_img.
		view = new SandboxView(Final_Activity.this, Glob.bitErase);
		rl_up_img.removeAllViews();
		rl_up_img.addView(view);
		
		// Opacity starts at the slider's maximum, so the foreground begins fully opaque.
		sb_opecity.setProgress(sb_opecity.getMax());
		sb_opecity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@SuppressLint("NewApi") @Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The cast keeps the division in float; with max 100 and progress 50 alpha is 0.5,
				// whereas int division would give 0 for anything below max.
				rl_up_img.setAlpha((float) progress / seekBar.getMax());
			}
		});

		sb_britnes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressB = progress - 255;
				view.setBrightProgress(progressB);
			}
		});

		// Create a new File reference for our temporary photo
		String state = Environment.getExternalStorageState();
		// Uses external storage when mounted, otherwise the app's private files directory; the
		// crop screen receives this path.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
	}

	/**
	 * Background picker: the gallery button starts a pick for any image type, and every other
	 * button sets a bundled drawable. Button numbers do not match drawable numbers, e.g. bbg1
	 * shows back9.
	 */
	public void onbg(View v) {
		switch (v.getId()) {

		case R.id.bgalalry1:
			try {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, GALLERY);
			} catch (Exception e) {

			}
			break;

		case R.id.bbg1:
			iv_back_img.setImageResource(R.drawable.back9);
			break;

		case R.id.bbg2:
			iv_back_img.setImageResource(R.drawable.back2);
			break;

		case R.id.bbg3:
			iv_back_img.setImageResource(R.drawable.back7);
			break;
		case R.id.bbg4:
			iv_back_img.setImageResource(R.drawable.back4);
			break;
		case R.id.bbg5:
			iv_back_img.setImageResource(R.drawable.back5);
			break;
		case R.id.bbg6:
			iv_back_img.setImageResource(R.drawable.back6);
			break;
		case R.id.bbg7:
			iv_back_img.setImageResource(R.drawable.back1);
			break;
		case R.id.bbg8:
			iv_back_img.setImageResource(R.drawable.back8);
			break;
		case R.id.bbg9:
			iv_back_img.setImageResource(R.drawable.back3);
			break;
		case R.id.bbg10:
			iv_back_img.setImageResource(R.drawable.back10);
			break;
		case R.id.bbg11:
			iv_back_img.setImageResource(R.drawable.back11);
			break;
		case R.id.bbg12:
			iv_back_img.setImageResource(R.drawable.back12);
			break;
		case R.id.bbg13:
			iv_back_img.setImageResource(R.drawable.back13);
			break;
		case R.id.bbg14:
			iv_back_img.setImageResource(R.drawable.back14);
			break;
		case R.id.bbg15:
			iv_back_img.setImageResource(R.drawable.back15);
			break;
		}
	}

	@SuppressLint("NewApi") @SuppressWarnings("unused")
	public void btm_onclick(View view) {
		switch (view.getId()) {

		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing Edit_Activity instead
		// of stacking a new copy.
		case R.id.bback_final:
			Intent back = new Intent(getApplicationContext(), Edit_Activity.class);
			Bundle backOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(),
					R.anim.animation3, R.anim.animation4).toBundle();
			back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(back,backOptions);
			break;

		case R.id.bhome_final:
			Intent home = new Intent(getApplicationContext(), Splash.class);
			Bundle homeOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(),
					R.anim.animation3, R.anim.animation4).toBundle();
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home,homeOptions);
			break;

		// Each tool icon opens its panel and closes the other two; tapping it again while open
		// only hides it.
		case R.id.ivbg:
			if (hs_bg.getVisibility() == View.GONE) {
				rl_sb_britnes.setVisibility(View.GONE);
				rl_sb_opecity.setVisibility(View.GONE);
				hs_bg.setVisibility(View.VISIBLE);
			} else {
				hs_bg.setVisibility(View.GONE);
			}
			break;

		case R.id.ivopecity:
			if (rl_sb_opecity.getVisibility() == View.GONE) {
				rl_sb_britnes.setVisibility(View.GONE);
				rl_sb_opecity.setVisibility(View.VISIBLE);
				hs_bg.setVisibility(View.GONE);
			} else {
				rl_sb_opecity.setVisibility(View.GONE);
			}
			break;

		case R.id.ivbritnes:
			if (rl_sb_britnes.getVisibility() == View.GONE) {
				rl_sb_opecity.setVisibility(View.GONE);
				hs_bg.setVisibility(View.GONE);
				rl_sb_britnes.setVisibility(View.VISIBLE);
			} else {
				rl_sb_britnes.setVisibility(View.GONE);
			}
			break;

		// Closes any open panel before capturing the image.
		case R.id.ivsave:
			rl_sb_britnes.setVisibility(View.GONE);
			rl_sb_opecity.setVisibility(View.GONE);
			hs_bg.setVisibility(View.GONE);
			saveimg();
			break;

		case R.id.ivshare:
			rl_sb_britnes.setVisibility(View.GONE);
			rl_sb_opecity.setVisibility(View.GONE);
			hs_bg.setVisibility(View.GONE);
			shareimg();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case GALLERY:
				// Copies the picked content into mFileTemp so the crop screen can work on a plain
				// file path; any failure skips the crop silently.
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {

				}
				break;

			case IMAGE:
				// A null path means the crop produced nothing. Otherwise the image is decoded from
				// mFileTemp, the same file passed to the crop screen.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				} else {
					bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
					iv_back_img.setImageBitmap(bitmap);
				}
				break;
			}
		}
	}

	/**
	 * Opens the crop screen on mFileTemp with scaling on and a 3:4 aspect; its result returns
	 * under IMAGE.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only bytesRead each pass, so 2500
	 * bytes go out as 1024, 1024 and 452. Neither stream is closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}

	}

	/**
	 * Snapshots rlsave through its drawing cache into a new file named with the current
	 * millisecond time, so each save adds a file. On any exception it toasts and returns before
	 * the success message, the rating prompt and the media scan.
	 */
	private void saveimg() {
		rlsave.setDrawingCacheEnabled(true);
		Bitmap bitmap = rlsave.getDrawingCache();
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + Glob.app_name);
		myDir.mkdirs();
		String fname = "Background " + System.currentTimeMillis() + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			if (!file.exists())
				file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			ostream.close();
			rlsave.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Save Successfully",
				Toast.LENGTH_SHORT).show();
		AppRater.rateNow(this);
		
		// The media scanner broadcast lets the new file appear in gallery apps.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Same capture as saveimg, but the file name is fixed, so each share replaces the previous
	 * one. The file is then sent as EXTRA_STREAM through a chooser, with the app name and store
	 * link as text.
	 */
	private void shareimg() {
		rlsave.setDrawingCacheEnabled(true);
		Bitmap bitmap = rlsave.getDrawingCache();
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + Glob.app_name);
		myDir.mkdirs();
		String fname = "Background.jpg";
		File file = new File(myDir, fname);

		if (file.exists())
			file.delete();
		try {
			if (!file.exists())
				file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			ostream.close();
			rlsave.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Share failed",
					Toast.LENGTH_SHORT).show();
			return;
		}

		Toast.makeText(getApplicationContext(), "image Share",
				Toast.LENGTH_SHORT).show();

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		Uri screenshotUri = Uri.fromFile(file);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Create By : "
				+ Glob.store_link);
		share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		startActivity(Intent.createChooser(share, "Share image using"));
	}

	/**
	 * Mirrors the back button in the bottom bar instead of calling super, so leaving this screen
	 * depends on the Edit_Activity intent and its CLEAR_TOP flag.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		Intent back = new Intent(getApplicationContext(), Edit_Activity.class);
		Bundle backOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(),
				R.anim.animation3, R.anim.animation4).toBundle();
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(back,backOptions);
	}

}
