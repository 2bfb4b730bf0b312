/*
 * Stand-in for the Facebook SDK 3's Request: it answers the /me request with the session's
 * stand-in user and keeps each post to me/feed in posts, sending nothing to Facebook.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	/** The posts made to me/feed, each with its fields. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * Calls back before returning and returns nothing, where the SDK sends the /me request in the
	 * background and returns its RequestAsyncTask.
	 */
	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		if (session.isOpened()) {
			callback.onCompleted(session.user, new Response(session.user, null));
		} else {
			callback.onCompleted(null, new Response(null, new FacebookRequestError("Session is not open")));
		}
	}

	Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("Session is not open"));
		}
		// Only a POST to me/feed is served; the SDK sends any graph request on to Facebook.
		if (httpMethod != HttpMethod.POST || !"me/feed".equals(graphPath)) {
			return new Response(null, new FacebookRequestError("Unknown request " + httpMethod + " " + graphPath));
		}
		if (!session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError("publish_actions is not granted"));
		}
		try {
			synchronized (posts) {
				posts.add(parameters);
				return new Response(new GraphObject(new JSONObject().put("id",
						session.user.getInnerJSONObject().getString("id") + "_" + posts.size())), null);
			}
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
