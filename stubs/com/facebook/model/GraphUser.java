/*
 * Stand-in for the Facebook SDK 3's GraphUser: a user's id and name.
 */
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(String id, String name) {
		super(user(id, name));
	}

	private static JSONObject user(String id, String name) {
		try {
			return new JSONObject().put("id", id).put("name", name);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
