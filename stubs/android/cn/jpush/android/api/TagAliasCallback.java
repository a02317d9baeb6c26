/*
 * Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback (the JPush push service
 * client is not served by the package registry).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    // responseCode 0 = the alias and tags were set.
    void gotResult(int responseCode, String alias, Set<String> tags);
}
