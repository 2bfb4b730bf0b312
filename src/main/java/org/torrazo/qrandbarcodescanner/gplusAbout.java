/*
 * Shows a +1 button for the app's Google+ community page, plus two ways back to MainMenu. The
 * close button opens MainMenu with cPage 2, the Back key opens it with cPage 1, and both finish
 * this activity.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

public class gplusAbout extends Activity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	private static final String URL = "https://plus.google.com/u/0/communities/";
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	PlusClient mPlusClient;
	PlusOneButton mPlusOneButton;
	String LogTag = "LogTag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.aboutgoneplus);

	    mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

	    Button close = (Button) findViewById(R.id.agpbtnclose);
	    
	    close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainMenu.class);
				intent.putExtra("cPage", 2);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
	    super.onResume();

	    // Runs on every resume. The target is URL followed by the R.string.gplus text, passed with
	    // request code 0.
	    mPlusOneButton.initialize(URL+getString(R.string.gplus), PLUS_ONE_REQUEST_CODE);
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult status) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only Back is acted on. The method returns false for every key, Back included, so no key
	    // is reported as consumed.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent(getApplicationContext(), MainMenu.class);
	        intent.putExtra("cPage", 1);
	        startActivity(intent);
	        finish();
	    }
	    return false;
	}
	
}
