/*
 * Builds twitter4j clients with the app's consumer key and, when one is saved, the user's access
 * token. PrepareRequestTokenActivity saves that token; sendTweet and isAuthenticated read it back.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Twitter calls with the token and secret kept in the default preferences under "oauth_token"
 * and "oauth_token_secret".
 */
public class TwitterUtils {

	/** True only when a token is kept and Twitter accepts it. */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		Twitter twitter = getTwitter(prefs);
		if (twitter == null) {
			return false;
		}
		try {
			// This is a network call, so isAuthenticated must not run on the main thread.
			twitter.verifyCredentials();
			return true;
		} catch (TwitterException e) {
			return false;
		}
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws TwitterException {
		getTwitter(prefs).updateStatus(msg);
	}

	static Twitter newTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(Constants.CONSUMER_KEY, Constants.CONSUMER_SECRET);
		return twitter;
	}

	private static Twitter getTwitter(SharedPreferences prefs) {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");
		// Both values default to empty, so a missing token or a missing secret gives null; a
		// half-set pair is never used.
		if (token.length() == 0 || secret.length() == 0) {
			return null;
		}
		Twitter twitter = newTwitter();
		twitter.setOAuthAccessToken(new AccessToken(token, secret));
		return twitter;
	}
}
