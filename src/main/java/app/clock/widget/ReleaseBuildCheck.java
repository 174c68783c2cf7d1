/*
 * Reports a release build when the value read once at class load is 0.
 */
package app.clock.widget;

public class ReleaseBuildCheck {
    // 0 = release，other debug
    private static final int buildFlag = ReflectUtils.getCurModel();

    public static boolean isReleaseBuild(){
        return buildFlag == 0;
    }

}
