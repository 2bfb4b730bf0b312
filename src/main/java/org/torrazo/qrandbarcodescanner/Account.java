/*
 * Stores and reloads one VKontakte sign-in as two default-preference entries. save writes the
 * public fields, and restore overwrites them with what was last saved.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The VKontakte sign-in: token and user id, kept in the app's default preferences.
 */
public class Account {
	public String access_token;
	public long user_id;

	public void save(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("access_token", access_token);
		editor.putLong("user_id", user_id);
		// commit writes synchronously, so a restore made right after save reads the new values.
		editor.commit();
	}

	/** access_token stays null when none is kept. */
	public void restore(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		access_token = prefs.getString("access_token", null);
		// When nothing was kept, user_id reads back as 0.
		user_id = prefs.getLong("user_id", 0);
	}
}
