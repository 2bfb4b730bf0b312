/*
 * Robolectric tests of ScanMessage's share buttons for Facebook, Twitter, VKontakte, Google+ and
 * e-mail, and of the Settings checkboxes that switch the network targets off. Each test saves a
 * scan, opens ScanMessage for it by name, clicks a button and checks the intent or post that
 * follows. Sign-ins run in two steps: a first click or result signs in, and the post follows
 * later.
 */
package org.torrazo.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.plus.PlusShare;
import com.perm.kate.api.Api;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Runs the main looper until done holds, for work that goes through other threads. */
	static void await(Callable<Boolean> done) throws Exception {
		// Runs up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
		// results posted back from worker threads run. The final assert fails the test if done
		// never holds.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** ScanMessage showing a saved scan, as History opens it. */
	static ScanMessage saved(String name, String text) {
		SCMessage message = new SCMessage();
		message.name = name;
		message.scaned = text;
		// Built without setup, only to serve as a Context for the insert and the intent.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).get();
		new dbHelper().dbInsert(menu, message);
		// Opened by "msgName" alone.
		Intent intent = new Intent(menu, ScanMessage.class).putExtra("msgName", name);
		return Robolectric.buildActivity(ScanMessage.class, intent).setup().get();
	}

	@Before
	public void signedOut() {
		// Clears any Facebook session left by another test, so each test starts signed out.
		Session.setActiveSession(null);
	}

	@Test
	public void facebookSignsInAsksToPublishThenPosts() throws Exception {
		ScanMessage message = saved("my code", "code text");
		int posts = Request.posts.size();
		message.findViewById(R.id.srebtn01).performClick();
		// The first click opens a session with publish rights but posts nothing.
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals(posts, Request.posts.size());

		message.findViewById(R.id.srebtn01).performClick();
		// The second click posts in the background, so the test waits for it.
		await(() -> Request.posts.size() == posts + 1);
		Bundle post = Request.posts.get(posts);
		assertEquals("my code", post.getString("name"));
		// The post's description is the scanned text with "#qr" appended.
		assertEquals("code text#qr", post.getString("description"));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the returned post id, built from a fixed prefix and the post count.
		assertEquals("100001_" + (posts + 1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void googlePlusSharesNameTextAndLink() {
		ScanMessage message = saved("my code", "code text");
		message.findViewById(R.id.srebtn04).performClick();
		// The Google+ share goes through startActivityForResult.
		Intent share = shadowOf(message).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text joins the name, the scanned text and a fixed suffix.
		assertEquals("my code code text by QR and Bar code scanner", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(message.getString(R.string.appsurl), share.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
	}

	@Test
	public void emailStartsOneSendWithNameAndText() {
		ScanMessage message = saved("my code", "code text");
		message.findViewById(R.id.srebtn05).performClick();
		Intent mail = shadowOf(message).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("my code", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("code text", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Exactly one intent is started.
		assertNull(shadowOf(message).getNextStartedActivity());
	}

	@Test
	public void targetsSwitchedOffOpenTheNetworksPages() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("cPage", 3)).setup().get();
		for (int id : new int[] { R.id.scb01, R.id.scb02, R.id.scb03 }) {
			CheckBox box = (CheckBox) menu.findViewById(id);
			// All three boxes start checked.
			assertTrue(box.isChecked());
			box.setChecked(false);
		}
		menu.findViewById(R.id.sbtn01).performClick();
		assertEquals(menu.getString(R.string.settingssaved), ShadowToast.getTextOfLatestToast());
		// The choice is saved to the "main" preferences under "twitter".
		assertFalse(menu.getSharedPreferences("main", 0).getBoolean("twitter", true));

		ScanMessage message = saved("my code", "code text");
		String[] pages = { "fb://profile/" + menu.getString(R.string.fb),
				"twitter://user?screen_name=" + menu.getString(R.string.tw), "http://vk.com/" };
		int[] buttons = { R.id.srebtn01, R.id.srebtn02, R.id.srebtn03 };
		for (int i = 0; i < 3; i++) {
			message.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(message).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}
		// With its target off, the Facebook button opens a page and never a session.
		assertFalse(Session.getActiveSession().isOpened());
	}

	static Intent vkRedirect(ScanMessage message, String fragment) {
		ShadowActivity.IntentForResult login = shadowOf(message).getNextStartedActivityForResult();
		// VK sign-in uses request code 2, and its intent also appears among the plain started
		// activities.
		assertEquals(2, login.requestCode);
		assertEquals(login.intent.getComponent(), shadowOf(message).getNextStartedActivity().getComponent());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://oauth.vk.com/authorize?client_id="));
		// Simulates VK's redirect by calling onPageStarted with REDIRECT_URL, "#" and the
		// fragment.
		shadowOf(web).getWebViewClient().onPageStarted(web, LoginActivity.REDIRECT_URL + "#" + fragment, null);
		assertTrue(activity.isFinishing());
		// Hands LoginActivity's result back to ScanMessage, which keeps the token through Account.
		shadowOf(message).receiveResult(login.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		// null when the sign-in was cancelled.
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void vkSignsInOnceThenPostsToTheWall() throws Exception {
		ScanMessage message = saved("my code", "code text");
		message.findViewById(R.id.srebtn03).performClick();
		vkRedirect(message, "access_token=t0k3n&expires_in=0&user_id=4242");
		Account account = new Account();
		account.restore(message);
		assertEquals("t0k3n", account.access_token);
		assertEquals(4242, account.user_id);
		// Waits for both the wall post and its toast.
		await(() -> Api.walls.get(4242L) != null && "Message was added".equals(ShadowToast.getTextOfLatestToast()));
		List<String> wall = Api.walls.get(4242L);
		assertEquals("code text by QR and Bar code scanner, http://developer.example", wall.get(wall.size() - 1));

		int before = wall.size();
		message.findViewById(R.id.srebtn03).performClick();
		// With an account kept, a second click starts no sign-in and posts straight away.
		assertNull(shadowOf(message).getNextStartedActivity());
		await(() -> wall.size() == before + 1);
	}

	@Test
	public void vkSignInErrorReturnsCanceledAndKeepsNothing() {
		ScanMessage message = saved("my code", "code text");
		message.findViewById(R.id.srebtn03).performClick();
		// An error fragment gives RESULT_CANCELED with no data, and no token is kept.
		assertNull(vkRedirect(message, "error=access_denied&error_description=denied"));
		Account account = new Account();
		account.restore(message);
		assertNull(account.access_token);
	}
}
