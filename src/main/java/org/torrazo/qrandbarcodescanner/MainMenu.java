/*
 * Hosts the app's paged main screen and receives the scanner's result. onCreate fills the
 * ViewPager from PagesAdapter and opens the page given by "cPage", or page 0 when it is absent.
 * Other screens return to a page by starting MainMenu with that extra. A successful scan with
 * request code 0 is handed on to ScanMessage, and this activity then finishes.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The main screen: six pages in a ViewPager, opened on the page given by the int extra "cPage".
 */
public class MainMenu extends FragmentActivity {
	/**
	 * The scanner must be started with this code for its result to be accepted; the tests expect
	 * 0.
	 */
	private static final int SCANNER_REQUEST_CODE = 0;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(getIntent().getIntExtra("cPage", 0));
	}

	/**
	 * A scan from PreScanTab opens ScanMessage, which saves it at once and lets it be renamed. A
	 * cancelled scan opens nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCANNER_REQUEST_CODE && resultCode == RESULT_OK) {
			Intent intent = new Intent(getApplicationContext(), ScanMessage.class);
			// The scanner's "SCAN_RESULT" text is passed on under "ScanResult", with msgNew and
			// msgEdit both set to 1.
			intent.putExtra("ScanResult", data.getStringExtra("SCAN_RESULT"));
			intent.putExtra("msgNew", 1);
			intent.putExtra("msgEdit", 1);
			startActivity(intent);
			// Finishing leaves ScanMessage alone on top. It returns to the menu by starting a
			// fresh MainMenu.
			finish();
		}
	}

	class PagesAdapter extends FragmentPagerAdapter {
		PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 5, and any higher position, falls through to the default case.
			switch (position) {
			case 0:
				return new PreScanTab();
			case 1:
				return new ScanResultMessage();
			case 2:
				return new About();
			case 3:
				return new Settings();
			case 4:
				return new OurApps();
			default:
				return new SupportMessage();
			}
		}

		@Override
		public int getCount() {
			// Must agree with the cases in getItem and with the length of the titles array.
			return 6;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes R.array.pages by position, so that array needs at least six entries.
			return getResources().getStringArray(R.array.pages)[position];
		}
	}
}
