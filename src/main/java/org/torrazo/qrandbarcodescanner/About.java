/*
 * Builds the about screen and wires up four image buttons, and each click sends an analytics hit
 * through SplashScreen's tracker before leaving the screen. The Facebook and Twitter buttons open
 * app-scheme URIs built from string resources, and the VK button opens a web link. The Google+
 * button starts the in-app gplusAbout activity.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.HashMap;

public class About extends Fragment {
String LogTag = "LogTag";
/**
 * Taken from the inflated view in onCreateView; the Google+ listener needs it to build its
 * explicit Intent, so it must be set before any click.
 */
Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(LogTag, "about created");
	        View rootView = inflater.inflate(R.layout.about, container, false);
	        context = rootView.getContext();

	        final ImageButton abtnlike = (ImageButton) rootView.findViewById(R.id.abtnlike);
	        abtnlike.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					//Google Analytics
					HashMap<String, String> hitParameters = new HashMap<String, String>();
					hitParameters.put("&av", "Playx Market 1.0");
					hitParameters.put("&ea", "FB like");
					hitParameters.put("&cd", "About Screen");
					// A NullPointerException, such as one from a null tracker, is swallowed so the
					// click still goes on to open its link.
					try {
					SplashScreen.getGaTracker().send(hitParameters);
					} catch (NullPointerException e) {

					}
			// The profile id comes from R.string.fb, and the full URI is logged before the Intent
			// is sent.
			String uri = "fb://profile/" + getString(R.string.fb);
			Log.d(LogTag, "uri " + uri);
			 Intent intFacebook =  new Intent(Intent.ACTION_VIEW,  Uri.parse(uri));
			  startActivity(intFacebook);
				}
	        });
	        final ImageButton abtnfollow = (ImageButton) rootView.findViewById(R.id.abtnfollow);
	        abtnfollow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					//Google Analytics
					HashMap<String, String> hitParameters = new HashMap<String, String>();
					hitParameters.put("&av", "Playx Market 1.0");
					hitParameters.put("&ea", "Twitter follow");
					hitParameters.put("&cd", "About Screen");
					try {
					SplashScreen.getGaTracker().send(hitParameters);
					} catch (NullPointerException e) {

					}
			// Same pattern as the Facebook button, with the screen name taken from R.string.tw.
			String uri = "twitter://user?screen_name=" + getString(R.string.tw);
			 Intent intTwitter =  new Intent(Intent.ACTION_VIEW,  Uri.parse(uri));
			  startActivity(intTwitter);
				}
	        });
	        final ImageButton abtnvk = (ImageButton) rootView.findViewById(R.id.abtnvk);
	        abtnvk.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					//Google Analytics
					HashMap<String, String> hitParameters = new HashMap<String, String>();
					hitParameters.put("&av", "Playx Market 1.0");
					hitParameters.put("&ea", "VK like");
					hitParameters.put("&cd", "About Screen");
					try {
					SplashScreen.getGaTracker().send(hitParameters);
					} catch (NullPointerException e) {

					}
					// Unlike the two buttons above, this is a plain http URL, so it goes to
					// whatever handles web links.
					String uri = "http://vk.com/" + getString(R.string.vk);
					 Intent intVk =  new Intent(Intent.ACTION_VIEW,  Uri.parse(uri));
					  startActivity(intVk);
				}
	        });
	        
	        final ImageButton gplusbtn = (ImageButton) rootView.findViewById(R.id.abtngplus);
	        gplusbtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					//Google Analytics
					HashMap<String, String> hitParameters = new HashMap<String, String>();
					hitParameters.put("&av", "Playx Market 1.0");
					hitParameters.put("&ea", "G+ like");
					hitParameters.put("&cd", "About Screen");
					try {
					SplashScreen.getGaTracker().send(hitParameters);
					} catch (NullPointerException e) {

					}
					// An explicit Intent to an activity inside this app rather than an external
					// URI; it uses the context field saved when the view was created.
					Intent intGplus = new Intent(context, gplusAbout.class);
					 startActivity(intGplus);
	        }});
	        return rootView;
	    }
}
