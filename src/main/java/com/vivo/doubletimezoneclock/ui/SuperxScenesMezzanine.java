/*
 * A FrameLayout container that paints a filled, rounded background and sets the side margins of a
 * clock child view according to launcher state. init reads the radius and color from the
 * SuperXScenesBaseTemplate styleable and caches four margin sizes. onMeasure applies the margins
 * through updateInfoView before measuring, and onLayout stores the width and height that onDraw
 * uses. Launcher state callbacks are posted to a main-looper Handler, so applyLauncherStateChange
 * runs on the UI thread; it recomputes the radius and requests layout and redraw. onFinishInflate
 * runs it once, after the children exist.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.SuperXStyleables;

import app.clock.widget.Logger;

import launcher.state.LauncherStateApplyListener;
import launcher.state.LauncherStateInfo;
import launcher.state.LauncherStateManager;
import launcher.state.LauncherStateUtil;

public class SuperxScenesMezzanine extends FrameLayout implements LauncherStateApplyListener{
    private static final String TAG = "SuperxScenesMezzanine";
    /**
     * Kept so applyLauncherStateChange can read the styleable again later; the one-argument
     * constructor passes null, so such views never take the launcher-derived radius.
     */
    protected AttributeSet mAttrs;
    protected Context mContext;
    /**
     * Corner radius in pixels, shared by the clip path and the fill in onDraw.
     */
    protected float superxRadius;
    protected int color;
    /**
     * Cached in onLayout; zero until the first layout, so an earlier draw fills nothing.
     */
    protected int width;
    protected int height;
    private static final int MSG_LAUNCHER_STATE_CHANGE = 1;
    private View mClockInfoView;
    private View mInfoView;
    private int marginleftBNormal = 0;
    private int marginleftBLittle = 0;
    private int clockMarginleftBNormal = 0;
    private int clockMarginleftBNormalLittle = 0;
    /**
     * Bound to the main looper, so state changes reported on any thread are applied on the UI
     * thread.
     */
    Handler mMainHandler = new MainLooperHandler(Looper.getMainLooper());
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperxScenesMezzanine(Context context) {
        super(context);
        mContext = context;
        init(null, mContext);
    }

    public SuperxScenesMezzanine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, mContext);
    }

    public SuperxScenesMezzanine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, mContext);
    }

    public SuperxScenesMezzanine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs, mContext);
    }

    private void applyLauncherStateChange() {
        if (null == mAttrs || null == mContext) {
            return;
        }
        // Stays 0 outside the B launcher; inside it, element size and icon shape pick one of four
        // radius dimensions.
        float defaultValue = 0;
        if (LauncherStateManager.getInstance(mContext).isBLauncher()) {
            if (LauncherStateManager.getInstance(mContext).isElementSizeSmall()) {
                if (LauncherStateManager.getInstance(mContext).isIconTypeMellow()) {
                    defaultValue = getResources().getDimensionPixelSize(R.dimen.clean_speed_b_bg_radius_mellow_small);
                } else {
                    defaultValue = getResources().getDimensionPixelSize(R.dimen.clean_speed_b_bg_radius_rectangle_small);
                }
            } else {
                if (LauncherStateManager.getInstance(mContext).isIconTypeMellow()) {
                    defaultValue = getResources().getDimensionPixelSize(R.dimen.clean_speed_b_bg_radius_mellow_big);
                } else {
                    defaultValue = getResources().getDimensionPixelSize(R.dimen.clean_speed_b_bg_radius_rectangle_big);
                }
            }
        }
        TypedArray a = mContext.obtainStyledAttributes(mAttrs, SuperXStyleables.SuperXScenesBaseTemplate);

        // Index 1 holds the radius; if the layout sets it, that value wins and defaultValue is
        // used only when the attribute is absent.
        this.superxRadius = a.getDimension(1, defaultValue);
        // requestLayout makes onMeasure reapply the margins, and invalidate repaints with the new
        // radius.
        requestLayout();
        invalidate();
        Logger.logDevDebug(TAG, "applyLauncherStateChange" + this);
    }

    private void init(AttributeSet attrs, Context context) {
        mAttrs = attrs;

        TypedArray a = context.obtainStyledAttributes(attrs, SuperXStyleables.SuperXScenesBaseTemplate);
        try {
            // Index 1 is the radius and index 0 the fill color; both default to 0, which means
            // square corners and a fully transparent fill.
            this.superxRadius = a.getDimension(1, 0);
            this.color = a.getColor(0, 0);
        } finally {
            a.recycle();
        }

        // Pixel sizes are read once here, and updateInfoView only chooses between them.
        marginleftBNormal = context.getResources().getDimensionPixelSize(R.dimen.superx_widget_scenes_common_content_padding_Horizontal_b);
        marginleftBLittle = context.getResources().getDimensionPixelSize(R.dimen.superx_widget_scenes_common_content_padding_Horizontal_b_little);
        clockMarginleftBNormal = context.getResources().getDimensionPixelSize(R.dimen.superx_widget_clock_common_content_gap_horizontal_b);
        clockMarginleftBNormalLittle = context.getResources().getDimensionPixelSize(R.dimen.superx_widget_clock_common_content_gap_horizontal_b_little);
    }

    /**
     * Gives each non-null child equal left and right margins, using the smaller "little" size when
     * LauncherStateUtil.isBLauncherSmall() is true.
     */
    private void updateInfoView(boolean flush) {
        if (null != mInfoView) {
            int left = marginleftBNormal;
            if (LauncherStateUtil.isBLauncherSmall()) {
                left = marginleftBLittle;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInfoView.getLayoutParams();
            lp.leftMargin = left;
            lp.rightMargin = left;
            mInfoView.setLayoutParams(lp);
        }
        if (null != mClockInfoView) {
            int left = clockMarginleftBNormal;
            if (LauncherStateUtil.isBLauncherSmall()) {
                left = clockMarginleftBNormalLittle;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mClockInfoView.getLayoutParams();
            lp.leftMargin = left;
            lp.rightMargin = left;
            mClockInfoView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(0x00000000);
        canvas.restore();
        canvas.save();
        float gap = 0f;
        // In the small layout the clip is inset by 9 px on each side; for example, a 300x200 view
        // clips to (9,9)-(291,191).
        if (LauncherStateUtil.isBLauncherSmall()) {
            gap = 9f;
        }
        float left = gap;
        float top = gap;
        final float right = width - gap;
        final float bottom = height - gap;
        path.reset();
        path.addRoundRect(left, top, right, bottom,
                new float[]{superxRadius, superxRadius, superxRadius, superxRadius, superxRadius, superxRadius, superxRadius, superxRadius},
                Path.Direction.CW);
        // The fill below covers the whole view, and this clip trims it to the inset rounded shape.
        canvas.clipPath(path);
        LauncherStateUtil.isBLauncherSmall();
        paint.setColor(color);
        canvas.drawRoundRect(0, 0, width, height, superxRadius, superxRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only after inflation, because the child does not exist before then, and it
        // must be set before updateInfoView runs.
        mClockInfoView = findViewById(R.id.clock_info_content_layout_b);
        updateInfoView(true);
        applyLauncherStateChange();
    }

    @Override
    public void onLauncherStateChangeApplay(LauncherStateInfo stateInfo) {
        // Carries only the what code; handleMessage reads the state again rather than using
        // stateInfo.
        Message message = Message.obtain();
        message.what = MSG_LAUNCHER_STATE_CHANGE;
        mMainHandler.sendMessage(message);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Saved for onDraw, which builds its rectangles from these values.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean flush = false;
        // Margins are set before super.onMeasure so that the children are measured with them.
        updateInfoView(flush);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Overrides the styleable color and only repaints, because the layout does not change.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public class MainLooperHandler extends Handler{
        public MainLooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_LAUNCHER_STATE_CHANGE is handled; other codes are ignored.
            if (MSG_LAUNCHER_STATE_CHANGE == msg.what) {
                applyLauncherStateChange();
            }
        }
    }
}
