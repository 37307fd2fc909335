// Stand-in for the Crosswalk library (org.xwalk.core): engine preferences.
package org.xwalk.core;

public class XWalkPreferences {

    public static final String REMOTE_DEBUGGING = "remote-debugging";

    /** Kept only: this engine has nothing to debug remotely. */
    public static void setValue(String key, boolean enabled) {
    }
}
