/*
 * Tests the app's Twitter sharing against the local TwitterServer. The first test takes a
 * ScanMessage from ShareTest.saved and clicks its tweet button, which must start a sign-in intent
 * carrying the text. It then runs PrepareRequestTokenActivity, plays the browser by fetching the
 * authorise URL itself, and hands the redirect back as a new intent. After that, the token pair
 * must be stored, the tweet posted and a toast shown, and a second click must post at once without
 * starting any activity. The other test checks that a stored pair the server never issued is not
 * taken as signed in.
 */
package org.torrazo.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torrazo.qrandbarcodescanner.ShareTest.await;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	TwitterServer twitter;

	@Before
	public void startTwitter() throws Exception {
		// start() hands back the one server already running, so its statuses carry over between
		// tests; that is why the first test counts from sent.
		twitter = TwitterServer.start();
	}

	@Test
	public void firstTweetSignsInThenLaterTweetsGoAtOnce() throws Exception {
		ScanMessage message = ShareTest.saved("my code", "tweet me");
		int sent = twitter.statuses.size();
		message.findViewById(R.id.srebtn02).performClick();
		await(() -> shadowOf(message).peekNextStartedActivity() != null);
		Intent signIn = shadowOf(message).getNextStartedActivity();
		assertEquals("#qr :  tweet me", signIn.getStringExtra("tweet_msg"));
		ActivityController<PrepareRequestTokenActivity> controller =
				Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
		PrepareRequestTokenActivity activity = controller.get();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// The browser: the user approves, and Twitter sends it back to the callback.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Not following the 302 keeps its Location readable here, and that Location is the app's
		// callback URI; this stands in for the browser handing the callback back to the app.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		assertEquals(Constants.OAUTH_CALLBACK_SCHEME, callback.getScheme());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, callback));
		await(() -> activity.isFinishing());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertTrue(prefs.getString("oauth_token", "").length() > 0);
		assertTrue(prefs.getString("oauth_token_secret", "").length() > 0);
		assertEquals(sent + 1, twitter.statuses.size());
		assertEquals("#qr :  tweet me", twitter.statuses.get(sent));
		assertEquals("Tweet sent !", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		message.findViewById(R.id.srebtn02).performClick();
		await(() -> "Tweet sent !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent + 2, twitter.statuses.size());
		assertNull(shadowOf(message).getNextStartedActivity());
	}

	@Test
	public void aTokenTwitterDidNotIssueIsNotAuthenticated() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		prefs.edit().putString("oauth_token", "forged").putString("oauth_token_secret", "forged").commit();
		assertFalse(TwitterUtils.isAuthenticated(prefs));
	}
}
