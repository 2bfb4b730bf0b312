/*
 * Stand-in for the Facebook SDK 3's Session: sign-in happens at once, on this machine, for a
 * stand-in user; nothing is sent to Facebook.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";
	private static Session activeSession;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	GraphUser user;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens the active session, signing the stand-in user in when allowLoginUI is true. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null) {
			session = new Session(activity);
			setActiveSession(session);
		}
		if (session.isOpened()) {
			callback.call(session, session.state, null);
		} else if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
			session.open(callback);
		}
		return session;
	}

	/** The saved permissions stand for the cached token: a session restored from them can open without sign-in. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		ArrayList<String> saved = bundle.getStringArrayList(SAVED_PERMISSIONS);
		if (saved == null) {
			return null;
		}
		Session session = new Session(context);
		session.permissions.addAll(saved);
		session.state = SessionState.CREATED_TOKEN_LOADED;
		session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.isOpened()) {
			bundle.putStringArrayList(SAVED_PERMISSIONS, new ArrayList<String>(session.permissions));
		}
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	/**
	 * Opens at once, on the caller's thread, with a fixed user, and calls the callbacks before
	 * returning; in the SDK, opening starts Facebook's login and the callbacks come later, once it
	 * ends.
	 */
	private void open(StatusCallback callback) {
		if (permissions.isEmpty()) {
			permissions.add("basic_info");
		}
		user = new GraphUser("100001", "Stand-in user");
		state = SessionState.OPENED;
		List<StatusCallback> all = new ArrayList<StatusCallback>(callbacks);
		if (callback != null && !all.contains(callback)) {
			all.add(callback);
		}
		for (StatusCallback each : all) {
			each.call(this, state, null);
		}
	}

	/** Grants every permission asked for, without calling the callbacks back. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		// The SDK asks the user first and reports the grant to the status callbacks as
		// OPENED_TOKEN_UPDATED; here the list only grows, seen through getPermissions().
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** Sign-in never leaves the app here, so no result belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
