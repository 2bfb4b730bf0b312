/*
 * Robolectric tests of the History page (MainMenu page 1) and of dbHelper beneath it. Rows are
 * inserted straight through dbHelper.dbInsert, and MainMenu is opened on page 1. A tap or
 * context-menu pick on the list must start ScanMessage and finish the menu. From ScanMessage,
 * closing or saving must start exactly one MainMenu back on page 1. The last two tests call
 * dbHelper directly to pin down its where-clause building, newest-first order, limit and duplicate
 * refusal.
 */
package org.torrazo.qrandbarcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * One shared application context, so rows inserted here are seen by the activities built
	 * later.
	 */
	Context context = RuntimeEnvironment.getApplication();

	int save(String name, String text) {
		SCMessage message = new SCMessage();
		message.name = name;
		message.scaned = text;
		// Returns the new row id, or -1 for a duplicate, as the last test shows.
		return new dbHelper().dbInsert(context, message);
	}

	static MainMenu history() {
		return Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("cPage", 1)).setup().get();
	}

	/** Long-press on row position, then menu item 0 open, 1 edit or 2 delete. */
	static void longPress(MainMenu menu, int position, int item) {
		// The context-menu handler reads the row from AdapterContextMenuInfo, so the fake menu
		// item returns one holding position.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
		menu.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	static ScanMessage opened(MainMenu menu) {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertTrue(menu.isFinishing());
		return Robolectric.buildActivity(ScanMessage.class, intent).setup().get();
	}

	static void assertBackOnHistory(ScanMessage message) {
		Intent back = shadowOf(message).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("cPage", 0));
		// A second started activity would mean the screen returned twice.
		assertNull(shadowOf(message).getNextStartedActivity());
		assertTrue(message.isFinishing());
	}

	@Test
	public void tapOpensTheScanReadOnlyAndCloseReturnsToHistory() {
		save("first", "text one");
		save("second", "text two");
		MainMenu menu = history();
		// Rows are listed newest first, so position 1 is "first", the older row.
		shadowOf((ListView) menu.findViewById(R.id.lv01)).performItemClick(1);
		ScanMessage message = opened(menu);
		EditText name = (EditText) message.findViewById(R.id.etSCResultName);
		assertEquals("first", name.getText().toString());
		assertEquals("text one", ((TextView) message.findViewById(R.id.tvSCResultText)).getText().toString());
		// A scan opened by a tap is read-only: the name is disabled, the save button is invisible
		// and the second button reads close.
		assertFalse(name.isEnabled());
		assertEquals(View.INVISIBLE, message.findViewById(R.id.btnSC01).getVisibility());
		Button close = (Button) message.findViewById(R.id.btnSC02);
		assertEquals(message.getString(R.string.btnSC02close), close.getText().toString());
		close.performClick();
		assertBackOnHistory(message);
	}

	@Test
	public void longPressOpenShowsTheScan() {
		save("only", "only text");
		MainMenu menu = history();
		longPress(menu, 0, 0);
		assertEquals("only text", ((TextView) opened(menu).findViewById(R.id.tvSCResultText)).getText().toString());
	}

	@Test
	public void editRenamesTheScanAndReturnsOnce() {
		int id = save("old name", "some text");
		MainMenu menu = history();
		longPress(menu, 0, 1);
		ScanMessage message = opened(menu);
		EditText name = (EditText) message.findViewById(R.id.etSCResultName);
		assertTrue(name.isEnabled());
		name.setText("new name");
		message.findViewById(R.id.btnSC01).performClick();
		assertBackOnHistory(message);
		SCMessage[] rows = new dbHelper().dbSelect(context, new SCMessage(), 0);
		assertEquals(1, rows.length);
		// Saving updates the same row id rather than inserting a new row.
		assertEquals(id, rows[0].getId());
		assertEquals("new name", rows[0].getName());
		assertEquals("some text", rows[0].getScaned());
	}

	@Test
	public void deleteRemovesTheRowAndReopensHistory() {
		save("keep", "kept");
		save("drop", "dropped");
		MainMenu menu = history();
		// Position 0 is the newest row, "drop", so deleting there removes it and keeps "keep".
		longPress(menu, 0, 2);
		// After deleting, the menu restarts itself on page 1 so the list is rebuilt.
		Intent reopen = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, reopen.getIntExtra("cPage", 0));
		assertTrue(menu.isFinishing());
		SCMessage[] rows = new dbHelper().dbSelect(context, new SCMessage(), 0);
		assertEquals(1, rows.length);
		assertEquals("keep", rows[0].getName());
		ListView list = (ListView) Robolectric.buildActivity(MainMenu.class, reopen).setup().get().findViewById(R.id.lv01);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void whereClauseHoldsTheSetFieldsWithOneValueEach() {
		dbHelper db = new dbHelper();
		// With no field set, the result is a single null selection.
		assertArrayEquals(new String[] { null }, db.doWhereCond(new SCMessage()));
		SCMessage filter = new SCMessage();
		filter.mId = 5;
		filter.scaned = "a, b";
		// The clause comes first, then one argument per set field in the same order. "a, b" stays
		// a single argument.
		assertArrayEquals(new String[] { "_id = ?  AND scaned = ? ", "5", "a, b" }, db.doWhereCond(filter));
	}

	@Test
	public void selectGivesNewestFirstWithinTheLimitAndInsertRefusesDuplicates() {
		assertTrue(save("a", "1") > 0);
		assertTrue(save("b", "2") > 0);
		assertTrue(save("c", "3") > 0);
		// The same name and text inserted again is refused with -1.
		assertEquals(-1, save("b", "2"));
		dbHelper db = new dbHelper();
		SCMessage[] all = db.dbSelect(context, new SCMessage(), 0);
		assertEquals(3, all.length);
		// Newest first: c, b, a.
		assertEquals("c", all[0].getName());
		assertEquals("a", all[2].getName());
		SCMessage[] two = db.dbSelect(context, new SCMessage(), 2);
		assertEquals("b", two[1].getName());
		// With limit 2 the array still has a third slot, left null, while a limit of 0 returns all
		// rows.
		assertNull(two[2]);
	}
}
