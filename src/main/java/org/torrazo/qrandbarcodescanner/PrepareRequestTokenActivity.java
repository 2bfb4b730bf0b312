/*
 * Carries out Twitter's three-legged OAuth sign-in, then posts one tweet. onCreate fetches a
 * request token off the main thread and opens its authorisation URL in the browser. The callback
 * URI comes back to this same instance through onNewIntent. A second background task then trades
 * the verifier for an access token, saves the token to the default preferences and sends the
 * tweet. The twitter and requestToken fields carry state between the two steps, so both steps must
 * run on one instance.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in: gets a request token and opens its authorisation page in the browser; Twitter
 * sends the browser back to Constants.OAUTH_CALLBACK_URL, which brings this activity back through
 * onNewIntent. The access token is kept and the tweet in "tweet_msg" is sent.
 */
public class PrepareRequestTokenActivity extends Activity {
	String LogTag = "LogTag";
	Twitter twitter;
	/**
	 * Set by the first task. While it is still null, onNewIntent ignores callbacks.
	 */
	RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = TwitterUtils.newTwitter();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					requestToken = twitter.getOAuthRequestToken(Constants.OAUTH_CALLBACK_URL);
					return requestToken.getAuthorizationURL();
				} catch (Exception e) {
					Log.d(LogTag, "request token: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				// A failed token request ends the activity without showing anything.
				if (url == null) {
					finish();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NO_HISTORY keeps the browser page off the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_FROM_BACKGROUND);
				startActivity(intent);
			}
		}.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Uri uri = intent.getData();
		if (uri == null || !Constants.OAUTH_CALLBACK_SCHEME.equals(uri.getScheme()) || requestToken == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// setIntent is never called, so getIntent still returns the launching intent and the tweet
		// comes from the first start, not from the callback.
		final String tweet = getIntent().getStringExtra("tweet_msg");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
							uri.getQueryParameter("oauth_verifier"));
					// The token is saved before sendTweet runs, because sendTweet reads it back
					// from these same preferences.
					prefs.edit().putString("oauth_token", accessToken.getToken())
							.putString("oauth_token_secret", accessToken.getTokenSecret()).commit();
					TwitterUtils.sendTweet(prefs, tweet);
					return true;
				} catch (Exception e) {
					Log.d(LogTag, "access token: " + e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				// A failure shows nothing here; only the log records it.
				if (sent) {
					Toast.makeText(getApplicationContext(), "Tweet sent !", Toast.LENGTH_LONG).show();
				}
				finish();
			}
		}.execute();
	}
}
