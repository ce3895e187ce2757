// Stands in for the JPush service's Android client (cn.jpush.android.api), which Maven Central
// does not serve: only the members that vv.ppview.PpviewClientInterface calls.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setting the tags (and alias) of this install; code 0 is success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
