/*
 * Shows the clock widget's pages as a left-to-right pager whose content and starting page come
 * from Bundles passed to the two RemotableViewMethod entry points. onUpdateClockData hands the
 * clock configs to the ClockPagerAdapter created in onFinishInflate. It then refreshes the
 * existing template views in place, or asks the adapter to rebuild them. onUpdateClockPageStatus
 * picks the starting page once per view. While the user drags, the page-change listener resizes
 * the parent set by setParent through ScaleEvaluator: it grows on drag and shrinks back on idle,
 * with a tint applied and cleared around it.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import app.clock.model.ClockConfigBase;
import app.clock.widget.Logger;
import app.transform.PageTransformerFactory;
import app.transform.TransformType;
import clockwidget.WidgetSettings;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.FeatureFlags;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockBaseTemplate;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockDoubleClockWeather;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockSimpleClock;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockSimpleNexClock;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;
import com.vivo.doubletimezoneclock.superx.ui.viewpager.ViewPager;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.pager.RtlViewPager;

import launcher.state.LauncherStateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@RemoteViews.RemoteView
public class SuperXClockSpace extends RtlViewPager {
    private static final String TAG = "Doubletimezoneclock.SuperXClockSpace";
    private Context mContext;
    private ClockPagerAdapter mPagerAdapter;
    private SuperxScenesMezzanine mParent;
    private SuperXClockCallback mSuperXClockCallback;

    private ValueAnimator mUpAnimator;
    private ValueAnimator mDownAnimator;

    private String mAppWidgetId;
    private String mPageType;

    /**
     * Reset to 0 on idle, then +1 for dragging and +2 for settling, so a drag followed by a settle
     * leaves it at 3.
     */
    private int mStateNum = 0;
    /**
     * Index last reported by onPageSelected.
     */
    private int mPosition = 0;
    //use this listenter just for scaling super x clock.
    private ViewPager.PageChangeListener mClockPageChangeListener = new ViewPager.PageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.logDevDebug(TAG, "mClockPageChangeListener onPageScrollStateChanged state = " + state);
            // 0: idle
            if (state == 0) {
                // Idle ends the press effect: the parent shrinks back and its tint is cleared when
                // the shrink finishes.
                mStateNum = 0;
                scaleDown();
            }
            // 1: dragging
            if (state == 1) {
                mStateNum += 1;
                // Dragging starts the grow effect; settling changes only the counter, so the
                // parent stays enlarged until idle.
                scaleUp();
            }
            // 2: settling
            if (state == 2) {
                mStateNum += 2;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.logDevDebug(TAG, "mClockPageChangeListener onPageSelected position = " + position);
            mPosition = position;
        }
    };

    /**
     * The grow runs for 300 ms on this curve and the shrink for 600 ms on the next one; both are
     * set in scaleUp and scaleDown.
     */
    private Interpolator SCALE_UP_INTERPOLATOR = new PathInterpolator(.25f, .1f, .25f, 1f);
    private Interpolator SCALE_DOWN_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    public SuperXClockSpace(Context context) {
        super(context);
        init(context);
    }

    public SuperXClockSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so the scaling listener is registered exactly once per instance.
     */
    private void init(Context context) {
        mContext = context;
        setDirectionType(RtlViewPager.DirectionType.ALWAYS_LTR);
        addOnPageChangeListener(mClockPageChangeListener);
    }

    /**
     * Does nothing until setParent has supplied a parent, because the evaluator resizes that
     * parent's layout params.
     */
    private void scaleDown() {
        if (mParent == null) {
            return;
        }
        // Both animators are cancelled so that only one drives the parent's size at a time;
        // cancelling an animator also runs its end listeners.
        if (mUpAnimator != null) {
            mUpAnimator.cancel();
        }

        if (mDownAnimator != null) {
            mDownAnimator.cancel();
        }

        // Goes from 1.02 back to 1.0 of the base width; ScaleEvaluator derives the height scale
        // from this value.
        mDownAnimator = ValueAnimator.ofObject(new ScaleEvaluator(mParent), 1.02f, 1.0f);
        mDownAnimator.setInterpolator(SCALE_DOWN_INTERPOLATOR);
        mDownAnimator.setDuration(600);

        mDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the tint only after the shrink ends, including when a later scale call
                // cancels this animator.
                mParent.setColor(Color.parseColor("#00000000"));
            }
        });

        mDownAnimator.start();
    }

    private void scaleUp() {
        if (mParent == null) {
            return;
        }
        // Cancelling the shrink first runs its end listener, which clears the tint. The start
        // listener below then re-applies it, so the parent ends up tinted while dragging.
        if (mDownAnimator != null) {
            mDownAnimator.cancel();
        }

        if (mUpAnimator != null) {
            mUpAnimator.cancel();
        }

        mUpAnimator = ValueAnimator.ofObject(new ScaleEvaluator(mParent), 1.0f, 1.02f);
        mUpAnimator.setInterpolator(SCALE_UP_INTERPOLATOR);
        mUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Semi-transparent white tint, applied as soon as the grow starts.
                mParent.setColor(Color.parseColor("#80ffffff"));
            }
        });

        mUpAnimator.setDuration(300);

        mUpAnimator.start();
    }


    /**
     * Converts dp to whole pixels by truncation; 10 dp at density 2.75 gives 27.5, stored as 27
     * px.
     */
    private void setPageMarginInDp(int marginInDp) {
        final Resources resources = mContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        final int margin = (int) (marginInDp * scale);
        setPageMargin(margin);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Extra touch logging runs only while FeatureFlags.isDisabled() returns true; dispatch
        // itself is unchanged.
        if (FeatureFlags.isDisabled()) {
            Logger.logDevDebug("debugSuperXEvent", "SuperXScenesSpace dispatchTouchEvent ev = " + ev.getAction());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter exists only from this point on, so onUpdateClockData calls that arrive
        // earlier return without applying data.
        mPagerAdapter = new ClockPagerAdapter(mContext);
        // Keeps up to two pages on each side of the current one attached as children.
        // onUpdateClockData relies on those children when it compares the child count with the
        // adapter count.
        setOffscreenPageLimit(2);
        setPageTransformer(true, PageTransformerFactory.create(TransformType.TRANSLATION));
        setAdapter(mPagerAdapter);
        setPageMarginInDp(10);

        // When the adapter reports a style change, the pager smoothly moves to index 2 and
        // notifies the callback. This requires setSuperXClockCallback to have been called
        // beforehand.
        mPagerAdapter.setListener(new ClockPagerAdapter.ClockChangeListener()  {
            @Override
            public void onRefreshRequested(boolean clockStyleChanged) {
                if(clockStyleChanged) {
                    SuperXClockSpace.this.setCurrentItem(2, true);
                    mSuperXClockCallback.onStatusChanged(true);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (FeatureFlags.isDisabled()) {
            Logger.logDevDebug("debugSuperXEvent", "SuperXScenesSpace onTouchEvent ev = " + ev.getAction());
        }
        return super.onTouchEvent(ev);
    }

    @RemotableViewMethod
    public void onUpdateClockData(Bundle data) {
        // Unchecked cast of the serialized list; a missing key yields null, which is logged and
        // then ends the update below.
        ArrayList<ClockConfigBase> clockTemplateDatas = (ArrayList<ClockConfigBase>) data.getSerializable("superx_clock_Data");
        if (clockTemplateDatas == null) {
            Logger.logDevTrace(TAG, "onUpdate clockTemplateDatas == null");
        } else {
            Logger.logDevTrace(TAG, "onUpdate clockTemplateDatas.size = " + clockTemplateDatas.size());
        }

        data.getString("colorType", "");
        // Stops both when inflation has not happened yet and when no list was sent, leaving the
        // current pages and visibility as they are.
        if (mPagerAdapter == null || clockTemplateDatas == null){
            return;
        }
        mPagerAdapter.setDataList(clockTemplateDatas);
        // Equal counts mean the existing children can be reused, so each one gets fresh data
        // without the pages being rebuilt.
        if (getChildCount() == mPagerAdapter.getCount()) {
            // 已经执行过setAdapter()并且实例化出来的view个数没有发生更新
            for (int i = 0; i < ClockPagerAdapter.clockTypes.length; ++i) {
                // Assumes that each child at index 0 up to clockTypes.length - 1 is a template
                // view; the chosen config depends on the view's class, not on its index.
                SuperXClockBaseTemplate view = (SuperXClockBaseTemplate) getChildAt(i);
                // Stays null when the view is none of the three known template classes or the list
                // has no entry for that style; onDataChange then receives null.
                ClockConfigBase info = null;
                if (view instanceof SuperXClockSimpleNexClock) {
                    info = mPagerAdapter.findDataForType(clockTemplateDatas, SuperXClockStyle.SIMPLE_NEX_CLOCK);
                }
                if (view instanceof SuperXClockSimpleClock) {
                    info = mPagerAdapter.findDataForType(clockTemplateDatas, SuperXClockStyle.SIMPLE_CLOCK);
                }
                if (view instanceof SuperXClockDoubleClockWeather) {
                    info = mPagerAdapter.findDataForType(clockTemplateDatas, SuperXClockStyle.DOUBLETIME_CLOCK_WEATHER);
                }
                view.onDataChange(info);
            }
        } else {
            // view个数跟被改变了，需要通知adapter更新
            mPagerAdapter.notifyDataSetChanged();
        }
        // An empty list hides the whole pager, and any non-empty list shows it again.
        if (clockTemplateDatas.size() <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        Logger.logDevTrace(TAG, "mPagerAdapter.updateData clockTemplateDatas.size = " + clockTemplateDatas.size());
    }

    @RemotableViewMethod
    public void onUpdateClockPageStatus(Bundle data) {
        // The widget id is updated on every call, even when the page type has already been fixed.
        mAppWidgetId = data.getString("mAppWidgetId");
        // Once a page type is set, later calls return here, so the starting page is chosen at most
        // once per view instance.
        if(!TextUtils.isEmpty(mPageType))
        {
            Log.d(TAG,"return mPageType != null");
            return;
        }
        // A page type saved for this widget id in WidgetSettings takes priority over the type sent
        // in the Bundle.
        String pageType = (String) WidgetSettings.getInstance(mContext).getClockPageTypes().get(mAppWidgetId);
        if (!TextUtils.isEmpty(pageType))
        {
            mPageType = pageType;
        }
        else
        {
            mPageType = data.getString("clockPageShowType");
        }
        Logger.logDevDebug(TAG, "mAppWidgetId: " + mAppWidgetId + "\tPageType:" + pageType + "\t" + data.getString("clockPageShowType"));
        // With no type from either source, the page jumps to the Bundle's default index, which is
        // 0 if the key is absent.
        if(TextUtils.isEmpty(mPageType))
        {
            int defaultIndex = data.getInt("clockPageShowDefaultType", 0);
            setCurrentItem(defaultIndex);
        }
        else if(!ClockPagerAdapter.clockTypes[getCurrentItem()].name().equals(mPageType))
        {
            // The page moves only when the current page's type name differs from mPageType. It
            // goes to the first index whose enum name matches; with no match, the current page
            // stays.
            for (int i = 0; i < ClockPagerAdapter.clockTypes.length; i++)
            {
                if (ClockPagerAdapter.clockTypes[i].name().equals(mPageType))
                {
                    setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setParent(SuperxScenesMezzanine parent) {
        this.mParent = parent;
    }

    public void setSuperXClockCallback(SuperXClockCallback callBack){
        this.mSuperXClockCallback = callBack;
    }

    /**
     * The only call in this class passes true, from the adapter's style-change listener.
     */
    public interface SuperXClockCallback {
        public void onStatusChanged(boolean isWeatherDeleted);
    }

    /**
     * Interpolates the width scale itself and applies it, together with a derived height scale, to
     * the parent's layout params. The returned value is only the width scale.
     */
    private static class ScaleEvaluator implements TypeEvaluator<Float> {
        float mWidth, mHeight;
        /**
         * Held weakly so that a running animation does not keep the parent alive; once it is
         * collected, values are still computed but no layout is changed.
         */
        final WeakReference<SuperxScenesMezzanine> mParentRef;

        ScaleEvaluator(SuperxScenesMezzanine parentRef) {
            mParentRef = new WeakReference<>(parentRef);
            // The base size comes from the B-layout dimensions when
            // LauncherStateUtil.isBLauncher() is true, and from the default dimensions otherwise.
            if (LauncherStateUtil.isBLauncher()) {
                mWidth = parentRef.getResources().getDimension(R.dimen.superx_widget_scenes_width_B);
                mHeight = parentRef.getResources().getDimension(R.dimen.superx_widget_scenes_height_B);
            } else {
                mWidth = parentRef.getResources().getDimension(R.dimen.superx_widget_scenes_width);
                mHeight = parentRef.getResources().getDimension(R.dimen.superx_widget_scenes_height);
            }
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            SuperxScenesMezzanine parent = mParentRef.get();
            float scaleX = startValue + fraction * (endValue - startValue);
            // The height scale changes twice as fast as the width: scaleX 1.01 gives scaleY 1.02,
            // and 1.02 gives 1.04.
            float scaleY = (scaleX - 1.0f) / 0.02f * 0.04f + 1.0f;
            // When the value equals the end value exactly, it is returned without touching the
            // layout, so the final frame leaves the size from the previous frame.
            if (Math.abs(scaleX - endValue) <= 0) {
                return endValue;
            }
            if (parent != null) {
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                if (lp == null) {
                    // A parent without layout params gets new wrap-content params, which are then
                    // overwritten with the scaled pixel size.
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Pixel sizes are truncated; a base width of 300 at scale 1.02 gives 306.
                lp.width = (int) (mWidth * scaleX);
                lp.height = (int) (mHeight * scaleY);
                parent.setLayoutParams(lp);
            }
            return scaleX;
        }
    }

}
