/*
 * Stand-in for the Facebook SDK 3's SessionState.
 */
package com.facebook;

public enum SessionState {
	/**
	 * Unlike the SDK's SessionState, there is no OPENING, OPENED_TOKEN_UPDATED,
	 * CLOSED_LOGIN_FAILED or CLOSED, so no session here closes or fails.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENED
}
