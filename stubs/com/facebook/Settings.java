/*
 * Stand-in for the Facebook SDK 3's Settings: it only keeps the logging behaviours asked for.
 */
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class Settings {
	static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
