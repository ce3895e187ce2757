// Stands in for the JPush service's Android client (cn.jpush.android.api), which Maven Central
// does not serve: only the members that vv.ppview.PpviewClientInterface calls. It keeps the
// client's state here (started, stopped, tags) and talks to no push server.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static boolean debugMode;
	private static boolean inited;
	private static boolean stopped;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return !inited || stopped;
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = new LinkedHashSet<String>(newTags);
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}
}
