/*
 * A small working replacement of the scanner library's CaptureActivity, which no registry serves:
 * it shows the scanner layout, runs the camera preview on its preview view and decodes each
 * preview frame with ZXing core; the first code found is returned to the caller.
 */
package com.zalvaza.barcodescanner.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public abstract class CaptureActivity extends Activity implements Camera.PreviewCallback {
	Camera camera;

	public abstract int get_R_layout_scanner();

	public abstract int get_R_id_preview_view();

	public abstract int get_R_id_viewfinder_view();

	public abstract int get_R_raw_beep();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(get_R_layout_scanner());
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView preview = (SurfaceView) findViewById(get_R_id_preview_view());
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			camera.release();
			camera = null;
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** A frame with no code leaves the scanner running; the first code found ends it. */
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("ENABLE_BEEP", false)) {
			MediaPlayer player = MediaPlayer.create(this, get_R_raw_beep());
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
		if (intent.getBooleanExtra("ENABLE_VIBRATE", false)) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
		}
		Intent scan = new Intent();
		scan.putExtra("SCAN_RESULT", result.getText());
		scan.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
		setResult(RESULT_OK, scan);
		finish();
	}
}
