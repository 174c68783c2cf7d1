/*
 * Single-method callback interface whose method receives a LauncherStateInfo object.
 */
package launcher.state;

public interface LauncherStateApplyListener {
    void onLauncherStateChangeApplay(LauncherStateInfo launcherStateChangeInfo);
}
