/*
 * Callback that LauncherStateManager runs on the main thread with its shared, live state object
 * after a watched setting changes.
 */
package launcher.state;

public interface LauncherStateListener {
    void onLauncherStateChange(LauncherStateInfo launcherStateChangeInfo);
}
