/*
 * Starts Google Analytics, reports a view of the splash screen and, one second later, hands over
 * to MainMenu. initializeGa fills the static analytics instance and tracker that other code
 * reaches through getGaTracker and getGaInstance. Both getters return null until it has run. A
 * delayed Handler message calls afterDelay, which opens MainMenu and closes the splash.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Shows a splash screen for one second, then opens the main menu.
 */
public class SplashScreen extends Activity {
	static final String TAG = "QRScanShare_log";
	static final String ApkVersion = "Playx Market 1.0";
	
	private static final String GA_PROPERTY_ID = "UA-0000000-0";
	
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	
	/** How often (in seconds) GAServices dispatches hits. */
	private static final int GA_DISPATCH_PERIOD = 30;

	/** Whether GAServices runs in dry-run mode, without sending hits. */
	private static final boolean GA_IS_DRY_RUN = false;

	/** Logger verbosity for GAServices. */
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	
	private static GoogleAnalytics mGa;
	
	/**
	 * Null until initializeGa runs; every caller of getGaTracker gets this same tracker.
	 */
	private static Tracker mTracker;
	
	/** Kept here because the preferences hold their listeners only weakly. */
	private static SharedPreferences.OnSharedPreferenceChangeListener mTrackingListener;
	
	String LogTag = "LogTag";
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        
        initializeGa();

    	
    	// Values set on the tracker carry into later hits. "&av" is the app version and "&cd" the
    	// screen name, so the app view below is recorded under "Splash screen".
    	getGaTracker().set("&av", SplashScreen.ApkVersion);
    	getGaTracker().set("&cd", "Splash screen");
    	try
    	{
    		// A NullPointerException from send is caught and dropped, so the timer below still
    		// starts.
    		getGaTracker().send(MapBuilder.createAppView().build());
    	}
    	catch(NullPointerException e)
    	{        		
    	}
        
    	// The Handler is created on the main thread, so handleMessage, and with it afterDelay,
    	// runs there 1000 ms later.
    	new Handler() {
			@Override
			public void handleMessage(Message msg) {
				afterDelay();
			}
		}.sendEmptyMessageDelayed(0, 1000);
    }
	
	public void afterDelay() {
		Intent intent = new Intent(getApplicationContext(), MainMenu.class);
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from MainMenu does not return
		// here.
		finish();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash_screen, menu);
        return true;
    }
    
    @Override
    protected void onStop() {
      super.onStop();
      Log.d(LogTag, "onStop"); // ** log **
    }
    
    @Override
    protected void onStart() {
      super.onStart();
      Log.d(LogTag, "onStart"); // ** log **
    }

	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		mGa.setDryRun(GA_IS_DRY_RUN);
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
		
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Opt-out follows trackingPreference in the default preferences. An unset flag reads as
		// false, so tracking stays on.
		mGa.setAppOptOut(userPrefs.getBoolean(TRACKING_PREF_KEY, false));
		mTrackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Other keys are ignored, and a change to this one applies at once, without a
				// restart.
				if (key.equals(TRACKING_PREF_KEY)) {
					GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		};
		// Each onCreate registers a new listener and overwrites the static reference to the
		// previous one.
		userPrefs.registerOnSharedPreferenceChangeListener(mTrackingListener);
	}
	
	public static Tracker getGaTracker() {
		return mTracker;
	}
	
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
}
