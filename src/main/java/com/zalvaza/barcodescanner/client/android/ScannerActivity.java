/*
 * Overrides CaptureActivity's resource getters: the layout and beep come from this app's R class,
 * and the preview and viewfinder ids come from the imported R class.
 */
package com.zalvaza.barcodescanner.client.android;

import com.facebook.android.R;

public class ScannerActivity extends CaptureActivity {

	@Override
	public int get_R_layout_scanner() {
		return org.torrazo.qrandbarcodescanner.R.layout.scanner;
	}

	@Override
	public int get_R_id_preview_view() {
		return R.id.small;
	}

	@Override
	public int get_R_id_viewfinder_view() {
		return R.id.normal;
	}

	@Override
	public int get_R_raw_beep() {
		return org.torrazo.qrandbarcodescanner.R.raw.beep;
	}
}
