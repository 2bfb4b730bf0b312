/*
 * Stand-in for the VK API client (com.perm.kate.api): wall posts are kept on this machine, in
 * walls, on the wall of their owner; nothing is sent to VK.
 */
package com.perm.kate.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Api {
	/** Each wall's posts, by owner id. */
	public static final Map<Long, List<String>> walls = new HashMap<Long, List<String>>();
	private final String accessToken;

	public Api(String access_token, String api_id) {
		accessToken = access_token;
	}

	/** Returns the new post's id, its place on the owner's wall. */
	public long createWallPost(long owner_id, String text, Collection<String> attachments, String export,
			boolean friends_only, boolean from_group, boolean signed, Double lat, Double lon,
			Long publish_date, Long post_id) throws Exception {
		// Only a token's presence is checked and only text is kept; the VK client sends every
		// argument in wall.post.
		if (accessToken == null || accessToken.length() == 0) {
			throw new Exception("User authorization failed: no access_token passed.");
		}
		synchronized (walls) {
			List<String> wall = walls.get(owner_id);
			if (wall == null) {
				wall = new ArrayList<String>();
				walls.put(owner_id, wall);
			}
			wall.add(text);
			return wall.size();
		}
	}
}
