/*
 * Robolectric tests of MainMenu's About, Our apps and Support pages. Each test opens MainMenu on
 * one page through "cPage", clicks a view and checks the intent started next. The expected intents
 * are network profile URIs built from string resources, the Google+ screen and its way back, store
 * pages, and a mail intent.
 */
package org.torrazo.qrandbarcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	static MainMenu page(int number) {
		return Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("cPage", number)).setup().get();
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the next started activity after the click, or null if nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutButtonsOpenTheNetworksPagesAndGooglePlus() {
		MainMenu about = page(2);
		// Each network button builds its URI from a fixed prefix plus a string resource.
		assertEquals("fb://profile/" + about.getString(R.string.fb), click(about, R.id.abtnlike).getDataString());
		assertEquals("twitter://user?screen_name=" + about.getString(R.string.tw),
				click(about, R.id.abtnfollow).getDataString());
		assertEquals("http://vk.com/" + about.getString(R.string.vk), click(about, R.id.abtnvk).getDataString());

		Intent plus = click(about, R.id.abtngplus);
		// gplusAbout is built from the intent the About button started.
		gplusAbout gplus = Robolectric.buildActivity(gplusAbout.class, plus).setup().get();
		assertEquals("https://plus.google.com/u/0/communities/" + about.getString(R.string.gplus),
				((PlusOneButton) gplus.findViewById(R.id.plus_one_button)).url);
		// Close returns to the About page, page 2.
		assertEquals(2, click(gplus, R.id.agpbtnclose).getIntExtra("cPage", 0));
		assertTrue(gplus.isFinishing());

		gplusAbout back = Robolectric.buildActivity(gplusAbout.class, plus).setup().get();
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key instead returns to page 1, not 2.
		assertEquals(1, shadowOf(back).getNextStartedActivity().getIntExtra("cPage", 0));
	}

	@Test
	public void ourAppsListsFiveAppsAndOpensTheTappedOnesStorePage() {
		MainMenu apps = page(4);
		ListView list = (ListView) apps.findViewById(R.id.oalv01);
		// Five apps, each row with a name and an icon.
		assertEquals(5, list.getAdapter().getCount());
		String[] names = new String[5];
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			names[i] = ((TextView) row.findViewById(R.id.oatv1)).getText().toString();
			assertTrue(((ImageView) row.findViewById(R.id.oaiv01)).getDrawable() != null);
		}
		assertArrayEquals(new String[] { "Where is my phone?", "I am busy", "Battery charge widget", "I am here",
				"Eurochecker" }, names);
		// Position 2 is the battery charge widget, whose store page is addressed by its package.
		shadowOf(list).performItemClick(2);
		assertEquals("https://play.google.com/store/apps/details?id=org.torrazo.batterychargewidget",
				shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void supportSendsTheTypedTextAndClearsTheField() {
		MainMenu support = page(5);
		EditText text = (EditText) support.findViewById(R.id.smet1);
		text.setText("The scanner is great");
		Intent mail = click(support, R.id.smib1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// One fixed recipient, with the typed text as the body.
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("The scanner is great", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The field is cleared after sending.
		assertEquals("", text.getText().toString());
	}
}
