/*
 * Robolectric tests of app start-up. The first test checks the splash screen's title, its single
 * analytics hit, its hand-off to MainMenu after one second and the stored tracking choice. The
 * second checks MainMenu's six pages and its "cPage" start page.
 */
package org.torrazo.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashSendsOneAppViewThenOpensMainMenuAfterOneSecond() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		TextView title = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), title.getText().toString());
		Tracker tracker = SplashScreen.getGaTracker();
		// Exactly one hit is sent while the splash is shown.
		assertEquals(1, tracker.hits.size());
		Map<String, String> hit = tracker.hits.get(0);
		// In the hit map, "&t" holds the hit type and "&cd" the screen name.
		assertEquals("appview", hit.get("&t"));
		assertEquals("Splash screen", hit.get("&cd"));

		// Idling 900 ms and then 100 ms more pins the start of MainMenu to 1000 ms, not earlier.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Turning tracking off later stops the hits, and a new start keeps to the stored choice.
		System.gc();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
		// Storing true under "trackingPreference" is what stops the hits, as the following asserts
		// show.
		prefs.edit().putBoolean("trackingPreference", true).commit();
		tracker.send(MapBuilder.createAppView().build());
		assertEquals(1, tracker.hits.size());
		// After the opt-out is cleared, a new SplashScreen must read the stored preference and opt
		// out again, so the hit count stays at 1.
		GoogleAnalytics.getInstance(splash).setAppOptOut(false); // as in a new process
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(1, tracker.hits.size());
	}

	@Test
	public void mainMenuHoldsSixPagesAndOpensOnCPage() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		// Without "cPage" the pager starts on page 0.
		assertEquals(0, pager.getCurrentItem());
		MainMenu.PagesAdapter pages = (MainMenu.PagesAdapter) pager.getAdapter();
		// titles and kinds pair with the adapter by position.
		String[] titles = { "Scan", "History", "About", "Settings", "Our apps", "Support" };
		Class<?>[] kinds = { PreScanTab.class, ScanResultMessage.class, About.class, Settings.class,
				OurApps.class, SupportMessage.class };
		assertEquals(6, pages.getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], pages.getPageTitle(i));
			assertEquals(kinds[i], pages.getItem(i).getClass());
		}
		assertTrue(menu.findViewById(R.id.ib1) != null);

		Intent history = new Intent(menu, MainMenu.class).putExtra("cPage", 1);
		MainMenu onHistory = Robolectric.buildActivity(MainMenu.class, history).setup().get();
		assertEquals(1, ((ViewPager) onHistory.findViewById(R.id.pager)).getCurrentItem());
		// Page 1 holds the history list.
		assertTrue(onHistory.findViewById(R.id.lv01) != null);
	}
}
