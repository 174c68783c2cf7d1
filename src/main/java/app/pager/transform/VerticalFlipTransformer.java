/*
 * Tips a page about a horizontal edge as it scrolls away, pivoting on the top for negative offsets
 * and the bottom otherwise, then fades and hides it past half a page.
 */
package app.pager.transform;

import android.view.View;

import launcher.state.LauncherStateUtil;

/**
 * This class defines the vertical flip transform.
 */
public class VerticalFlipTransformer extends PageTransformer {

    public VerticalFlipTransformer(int type) {
        super(type);
    }

    @Override
    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        boolean isBLauncherFull = LauncherStateUtil.isBLauncher() && !LauncherStateUtil.isSmallState();
        // Full-size B launcher turns faster: offset 0.5 gives 60 degrees instead of 52.5.
        final float offsetFac = (isBLauncherFull ? 120 : 105) * offset;
        view.setCameraDistance(cameraDistance * 3);
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(offset < 0 ? 0 : view.getMeasuredHeight());
        view.setRotationX(offsetFac);
        // Alpha stays 1 up to |offset| 0.5, then falls linearly to 0 near 0.8, e.g. 0.65 gives
        // 0.499.
        final float alphaFac = 1.0f - (Math.abs(offset) <= 0.5f ? 0.0f : Math.min((Math.abs(offset) - 0.5f) * 1.67f / 0.5f, 1.0f));
        int visable = alphaFac <= 0.0f ? View.INVISIBLE : View.VISIBLE;
        view.setVisibility(visable);
        view.setAlpha(alphaFac);
        return true;
    }
}
