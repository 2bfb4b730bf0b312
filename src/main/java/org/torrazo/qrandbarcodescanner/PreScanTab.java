/*
 * Shows the scan screen and sends an analytics hit each time its view is created. It starts
 * ScannerActivity when the image button is pressed.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalvaza.barcodescanner.client.android.ScannerActivity;

import java.util.HashMap;

public class PreScanTab extends Fragment{
	public final static String ARG_OBJECT = "object";
	/**
	 * The result goes to the hosting Activity's onActivityResult with this code, not to this
	 * fragment, because the call is made on the Activity.
	 */
	private static final int SCANNER_REQUEST_CODE = 0;
	String LogTag = "LogTag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.prescantab, container, false);
	        Bundle args = getArguments();
	        //Google Analytics
			HashMap<String, String> hitParameters = new HashMap<String, String>();
			hitParameters.put("&av", "Playx Market 1.0");
			hitParameters.put("&ea", "Scanning");
			hitParameters.put("&cd", "Scan Screen");
			// Swallows a NullPointerException, such as one from a null tracker, so the screen
			// still builds.
			try {
			SplashScreen.getGaTracker().send(hitParameters);
			} catch (NullPointerException e) {

			}
	        ImageButton ib = (ImageButton) rootView.findViewById(R.id.ib1);
	        ib.setOnClickListener(new View.OnClickListener(){
	        	public void onClick(View v){
					 Intent intent = new Intent(v.getContext(), ScannerActivity.class);
					 // Both flags go to the scanner as boolean extras.
					 intent.putExtra("ENABLE_BEEP", true);
					 intent.putExtra("ENABLE_VIBRATE", true);
					 ((Activity)v.getContext()).startActivityForResult(intent, SCANNER_REQUEST_CODE);
					 Log.d(LogTag, "Scanner called");
	        	}
	        });
	        return rootView;
	    }
}
