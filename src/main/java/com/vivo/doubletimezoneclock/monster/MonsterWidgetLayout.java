/*
 * Widget layout that switches between a monster view and a plain clock and weather view, either
 * instantly or with animations. onFinishInflate finds the child views and builds four animator
 * lists, one per transition, from integer anim-set arrays. When a color resource differs from a
 * sentinel, tryReplaceAnimParameter reloads frame settings, scales, anim sets, durations and
 * curves from resources and rebuilds those lists. onMonsterChange, called through RemoteViews with
 * a Bundle, picks a transition from two flags, while onActive and onInactive set a flag that makes
 * changes snap without animation.
 */
package com.vivo.doubletimezoneclock.monster;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.WidgetActiveListener;
import com.vivo.doubletimezoneclock.ui.DragLayerForWidget;
import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.Arrays;

@RemoteViews.RemoteView
public class MonsterWidgetLayout extends DragLayerForWidget implements WidgetActiveListener {
    private static final String TAG = "MonsterWidgetLayout";

    /**
     * Kinds listed in the anim-set arrays; only ALPHA and SCALE produce animators.
     * getAlphaObjectAnimator also switches on these constants, relying on their values 1 to 4
     * matching the four transition ids below.
     */
    private static final int ANIM_TYPE_ALPHA = 1;
    private static final int ANIM_TYPE_SCALE = 2;
    private static final int ANIM_TYPE_TRANSLATE = 3;
    private static final int ANIM_TYPE_ROTATE = 4;

    /**
     * Transition ids passed as fromAnimWidget; each selects which layout an animator targets and
     * which resources supply its duration and curve.
     */
    private static final int EnterMonsterWidget = 1;//显示为怪兽
    private static final int EnterDefaultWidget = 2;// 显示为默认
    private static final int ExistMonsterWidget = 3;// 不显示为怪兽
    private static final int ExistDefaultWidget = 4;// 不显示为默认

    private LinearLayout mMonsterLayout;

    private LinearLayout mSimpleClockWeatherLayout;

    private Context mContext;

    private Resources mResources;

    /**
     * Sentinel compared in onFinishInflate with the color resource
     * doubletimezoneclock_monster_anim_type; any other color loads the resource overrides.
     */
    public static final int MONSTER_ANIM_TYPE_DEFAULT = Color.parseColor("#10000000");

    /**
     * Frame count and per-frame time in milliseconds; with these defaults the frame sequence lasts
     * 90 × 22 = 1980 ms.
     */
    private int mAnimationDrawableQuantity = 90;
    private int mFrameAnimationDuration = 22;
    /**
     * Frame i is looked up as a drawable named by this prefix followed by i, for i from 0 to
     * mAnimationDrawableQuantity - 1.
     */
    private String mMonsterAnimationDrawableName = "monster_frame_animation_";
    /**
     * Must stay declared before mDefaultinterpolator, whose initializer reads it, because instance
     * initializers run in source order; getInterpolator also falls back to this array.
     */
    private float[] mDefaultInterpolatorControls = new float[]{0.25f, 0.1f, 0.25f, 1};
    private AnimationDrawable mAnimationDrawable;
    /**
     * 默认减速曲线
     */
    PathInterpolator mDefaultinterpolator = new PathInterpolator(
            mDefaultInterpolatorControls[0],//x坐标第一个控制点
            mDefaultInterpolatorControls[1],   //y坐标第一个控制点
            mDefaultInterpolatorControls[2],  //x坐标第二个控制点
            mDefaultInterpolatorControls[3]); //y坐标第二个控制点
    /**
     * mEnterMonsterWidgetObjectAnimatorlist animation set ,Default is alpha
     */
    private int[] mEnterMonsterWidgetAnimSet = new int[]{ANIM_TYPE_ALPHA};
    /**
     * mEnterDefaultWidgetObjectAnimatorlist animation set ,Default is alpha
     */
    private int[] mEnterDefaultWidgetAnimSet = new int[]{ANIM_TYPE_ALPHA};
    /**
     * mExistMonsterWidgetObjectAnimatorlist animation set ,Default is alpha
     */
    private int[] mExistMonsterWidgetAnimSet = new int[]{ANIM_TYPE_ALPHA};
    /**
     * mExistDefaultWidgetObjectAnimatorlist animation set ,Default is alpha
     */
    private int[] mExistDefaultWidgetAnimSet = new int[]{ANIM_TYPE_ALPHA};

    /**
     * Null until onFinishInflate builds them; the anim methods dereference them, so animated
     * changes need inflation to have finished.
     */
    ArrayList<ObjectAnimator> mEnterMonsterWidgetObjectAnimatorlist = null;
    ArrayList<ObjectAnimator> mEnterDefaultWidgetObjectAnimatorlist = null;
    ArrayList<ObjectAnimator> mExistMonsterWidgetObjectAnimatorlist = null;
    ArrayList<ObjectAnimator> mExistDefaultWidgetObjectAnimatorlist = null;

    private ImageView mAnimationDrawableBackground;
    private float mAnimationDrawableBackgroundScaleY = 1f;
    private float mAnimationDrawableBackgroundScaleX = 1f;
    /**
     * While true, onMonsterChange ignores the change flag.
     */
    private boolean mIsInactive;

    /**
     * Runs in the constructor so mResources exists before onFinishInflate builds animators.
     */
    private void init(Context context) {
        Logger.logDebug(TAG, "init");
        mContext = context;
        mResources = mContext.getResources();
    }

    /**
     * Shows the clock and weather layout, then starts the ExistMonster and ExistDefault animators;
     * with the default sets the monster layout fades out while the other fades in, but the monster
     * layout is not set GONE. Nothing starts unless both lists are non-empty, and a null entry
     * stops all later starts.
     */
    private void animExistMonster() {
        Logger.logDebug(TAG, "animExistMonster...");
        if (!mExistMonsterWidgetObjectAnimatorlist.isEmpty() && !mExistDefaultWidgetObjectAnimatorlist.isEmpty()) {
            mSimpleClockWeatherLayout.setVisibility(VISIBLE);
            for (ObjectAnimator animator : mExistMonsterWidgetObjectAnimatorlist) {
                if (null == animator) {
                    return;
                }
                animator.start();
            }

            for (ObjectAnimator animator : mExistDefaultWidgetObjectAnimatorlist) {
                if (null == animator) {
                    return;
                }
                animator.start();
            }
        }
    }

    /**
     * The frame animation always starts first; only when both enter lists are non-empty is the
     * monster layout made visible and its animators started. With the default sets the clock and
     * weather layout fades to 0 while staying VISIBLE.
     */
    private void animEnterMonster() {
        Logger.logDebug(TAG, "animEnterMonster...");
        animFrameMonster();

        if (!mEnterMonsterWidgetObjectAnimatorlist.isEmpty() && !mEnterDefaultWidgetObjectAnimatorlist.isEmpty()) {
            mMonsterLayout.setVisibility(VISIBLE);
            for (ObjectAnimator animator : mEnterMonsterWidgetObjectAnimatorlist) {
                if (null == animator) {
                    return;
                }
                animator.start();
            }

            for (ObjectAnimator animator : mEnterDefaultWidgetObjectAnimatorlist) {
                if (null == animator) {
                    return;
                }
                animator.start();
            }
        }
    }

    private void animFrameMonster() {
        Logger.logDebug(TAG, "animFrameMonster start...");
        if (null == mContext) {
            return;
        }
        Resources resources = mContext.getResources();
        if (null == resources) {
            return;
        }

        // A new drawable is built on each call, so frame settings changed by
        // tryReplaceAnimParameter take effect on the next enter.
        mAnimationDrawable = new AnimationDrawable();
        for (int i = 0; i <= mAnimationDrawableQuantity - 1; ++i) {
            try {
                // A missing frame makes getIdentifier return 0, so getDrawable throws; the error
                // is logged and that frame is skipped, shortening the sequence.
                Drawable frame = resources.getDrawable(resources.getIdentifier(mMonsterAnimationDrawableName + i,
                        "drawable", mContext.getPackageName()), null);
                mAnimationDrawable.addFrame(frame, mFrameAnimationDuration);
            } catch (Exception e) {
                Logger.logSevere(TAG, e.getMessage());
            }
        }
        mAnimationDrawableBackground.setBackground(mAnimationDrawable);
        mAnimationDrawable.setOneShot(true);
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    /**
     * Parses comma-separated anim types, e.g. "1,2" gives {1, 2}. Empty input, null resources or a
     * single entry such as "2" return animSet unchanged; fromAnimSet is only logged. A non-numeric
     * entry throws NumberFormatException to the caller.
     */
    private int[] getAnimSet(String animSetString, int[] animSet, String fromAnimSet) {
        Logger.logDebug(TAG, "getAnimSet,fromAnimSet is " + fromAnimSet);
        if (TextUtils.isEmpty(animSetString) || null == mResources) {
            Logger.logDebug(TAG, "getAnimSet but animSetString is null || mResources == null, so return animSet!");
            return animSet;
        }

        String[] animSetSplit = animSetString.split(",");
        if (null == animSetSplit || animSetSplit.length <= 1) {
            Logger.logDebug(TAG, "getAnimSet but animSetSplit == null || animSetSplit.length<=1, so return animSet!");
            return animSet;
        }

        int[] tempAnimSet = new int[animSetSplit.length];
        Logger.logDebug(TAG, "animSet.length = " + tempAnimSet.length + " | animSet values : " + animSetString);
        for (int i = 0; i < animSetSplit.length; ++i) {
            tempAnimSet[i] = Integer.parseInt(animSetSplit[i]);
        }

        return tempAnimSet;
    }


    /**
     * Parses exactly two comma-separated floats as start and end values, e.g. "0.8,1" gives {0.8,
     * 1.0}; empty input or another count returns null.
     */
    private float[] getChangeNum(String changeNumString) {
        if (TextUtils.isEmpty(changeNumString)) {
            return null;
        }

        String[] changeNumSplit = changeNumString.split(",");
        if (null == changeNumSplit || changeNumSplit.length != 2) {
            return null;
        }

        float[] changeNum = new float[2];
        for (int i = 0; i < changeNumSplit.length; ++i) {
            changeNum[i] = Float.parseFloat(changeNumSplit[i]);
        }

        return changeNum;
    }

    /**
     * Builds a cubic Bezier curve from x1,y1,x2,y2. Empty input returns null, which callers
     * replace with mDefaultinterpolator; a count other than four falls back to
     * mDefaultInterpolatorControls, which gives the same curve.
     */
    private PathInterpolator getInterpolator(String interpolatorControl) {
        if (TextUtils.isEmpty(interpolatorControl)) {
            Logger.logDebug(TAG, "getInterpolator interpolatorControl is null, so return");
            return null;
        }

        Logger.logDebug(TAG, "getInterpolator interpolatorControl = " + interpolatorControl);
        String[] interpolatorControlSplit = interpolatorControl.split(",");
        float[] controlsInterpolator = null;
        if (null != interpolatorControlSplit && interpolatorControlSplit.length == 4) {
            controlsInterpolator = new float[4];
            for (int i = 0; i < interpolatorControlSplit.length; ++i) {
                controlsInterpolator[i] = Float.parseFloat(interpolatorControlSplit[i]);
            }
        }
        if (null == controlsInterpolator) {
            controlsInterpolator = mDefaultInterpolatorControls;
        }

        return new PathInterpolator(
                controlsInterpolator[0],//x坐标第一个控制点
                controlsInterpolator[1],   //y坐标第一个控制点
                controlsInterpolator[2],  //x坐标第二个控制点
                controlsInterpolator[3]); //y坐标第二个控制点
    }


    /**
     * Each ALPHA entry adds one animator and each SCALE entry adds two (scaleX and scaleY), so {1,
     * 2} yields three; repeated entries repeat animators and other values add none. Null resources
     * give an empty list, which makes the anim methods skip that transition.
     */
    private ArrayList<ObjectAnimator> getObjectAnimatorSet(int[] animSet, int fromAnimWidget) {
        ArrayList<ObjectAnimator> arrayList = new ArrayList<ObjectAnimator>();
        if (null == mResources) {
            return arrayList;
        }

        for (int i = 0; i < animSet.length; ++i) {
            switch (animSet[i]) {

                case ANIM_TYPE_ALPHA: {
                    arrayList.add(getAlphaObjectAnimator(fromAnimWidget));
                    break;
                }

                case ANIM_TYPE_SCALE: {
                    arrayList.addAll(getScaleObjectAnimator(fromAnimWidget));
                    break;
                }
            }
        }
        return arrayList;
    }


    /**
     * Case labels are ANIM_TYPE constants but are compared with transition ids of equal value:
     * EnterMonster fades the monster layout in, EnterDefault fades the clock and weather layout
     * out, ExistMonster fades the monster layout out and ExistDefault fades the clock and weather
     * layout back in.
     */
    private ObjectAnimator getAlphaObjectAnimator(int fromAnimWidget) {
        Logger.logDebug(TAG, "getAlphaObjectAnimator from " + fromAnimWidget);
        ObjectAnimator objectAnimator = null;
        int duration = 500;
        PathInterpolator interpolator = null;

        switch (fromAnimWidget) {
            case ANIM_TYPE_ALPHA:
                duration = mResources.getInteger(R.integer.enter_monster_widget_alpha_duration);
                interpolator = getInterpolator(mResources.getString(R.string.enter_monster_widget_alpha_interpolator_control));
                objectAnimator = ObjectAnimator.ofFloat(mMonsterLayout, ALPHA, 0f, 1f);
                break;
            case ANIM_TYPE_SCALE:
                duration = mResources.getInteger(R.integer.enter_default_widget_disappears_alpha_duration);
                interpolator = getInterpolator(mResources.getString(R.string.enter_default_widget_disappears_alpha_interpolator_control));
                objectAnimator = ObjectAnimator.ofFloat(mSimpleClockWeatherLayout, ALPHA, 1f, 0f);
                break;
            case ANIM_TYPE_TRANSLATE:
                duration = mResources.getInteger(R.integer.exist_monster_widget_appear_alpha_duration);
                interpolator = getInterpolator(mResources.getString(R.string.exist_monster_widget_alpha_interpolator_control));
                objectAnimator = ObjectAnimator.ofFloat(mMonsterLayout, ALPHA, 1f, 0f);
                break;
            case ANIM_TYPE_ROTATE:
                duration = mResources.getInteger(R.integer.exist_default_widget_appear_alpha_duration);
                interpolator = getInterpolator(mResources.getString(R.string.exist_default_widget_alpha_interpolator_control));
                objectAnimator = ObjectAnimator.ofFloat(mSimpleClockWeatherLayout, ALPHA, 0f, 1f);
                break;
        }
        objectAnimator.setDuration(duration);
        if (null == interpolator) {
            interpolator = mDefaultinterpolator;
        }
        objectAnimator.setInterpolator(interpolator);

        return objectAnimator;
    }

    /**
     * Both animators target the monster layout and default to scale 1 → 1 over 500 ms, which
     * changes nothing visible. Only EnterMonster reads duration, curve and scale from resources;
     * if the scale string is not two numbers, the 1 → 1 pair keeps the resource duration and
     * curve.
     */
    private ArrayList<ObjectAnimator> getScaleObjectAnimator(int fromAnimWidget) {
        ArrayList<ObjectAnimator> arrayList = new ArrayList<ObjectAnimator>();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mMonsterLayout, "scaleX", 1f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mMonsterLayout, "scaleY", 1f, 1f);
        PathInterpolator interpolator = null;
        int duration = 500;

        switch (fromAnimWidget) {
            case EnterMonsterWidget:
                duration = mResources.getInteger(R.integer.enter_monster_widget_scale_duration);
                interpolator = getInterpolator(mResources.getString(R.string.enter_monster_widget_scale_interpolator_control));
                float[] changeNums = getChangeNum(mResources.getString(R.string.enter_monster_widget_scale_change_num));
                if (null == changeNums || changeNums.length != 2) {
                    break;
                }
                objectAnimatorX = ObjectAnimator.ofFloat(mMonsterLayout, "scaleX", changeNums[0], changeNums[1]);
                objectAnimatorY = ObjectAnimator.ofFloat(mMonsterLayout, "scaleY", changeNums[0], changeNums[1]);
                break;
        }
        objectAnimatorX.setDuration(duration);
        objectAnimatorY.setDuration(duration);
        if (null == interpolator) {
            interpolator = mDefaultinterpolator;
        }
        objectAnimatorX.setInterpolator(interpolator);
        objectAnimatorY.setInterpolator(interpolator);
        arrayList.add(objectAnimatorX);
        arrayList.add(objectAnimatorY);

        return arrayList;
    }

    /**
     * Needs mAnimationDrawableBackground, so it must run after the views are found. Fields are
     * assigned in order, so if a parse throws midway, earlier assignments stay and later ones keep
     * their previous values.
     */
    private void tryReplaceAnimParameter() {
        Logger.logDebug(TAG, "tryReplaceAnimParameter");

        if (null == mResources) {
            return;
        }

        Logger.logDebug(TAG, "" + toString());

        mAnimationDrawableQuantity = mResources.getInteger(R.integer.monster_frame_animation_image_quantity);
        mFrameAnimationDuration = mResources.getInteger(R.integer.monster_frame_animation_duration);
        // Parsed as floats from strings; a non-numeric value throws and is caught in
        // onFinishInflate.
        mAnimationDrawableBackgroundScaleY = Float.parseFloat(mResources.getString(R.string.animation_drawable_background_scale_y));
        mAnimationDrawableBackgroundScaleX = Float.parseFloat(mResources.getString(R.string.animation_drawable_background_scale_x));
        mAnimationDrawableBackground.setScaleY(mAnimationDrawableBackgroundScaleY);
        mAnimationDrawableBackground.setScaleX(mAnimationDrawableBackgroundScaleX);

        //get animation set
        mEnterMonsterWidgetAnimSet = getAnimSet(mResources.getString(R.string.enter_monster_widget_animSet), mEnterMonsterWidgetAnimSet, "mEnterMonsterWidgetAnimSet");
        mEnterDefaultWidgetAnimSet = getAnimSet(mResources.getString(R.string.enter_default_widget_animSet), mEnterDefaultWidgetAnimSet, "mEnterDefaulWidgetAnimSet");
        mExistMonsterWidgetAnimSet = getAnimSet(mResources.getString(R.string.exist_monster_widget_animSet), mExistMonsterWidgetAnimSet, "mExistMonsterWidgetAnimSet");
        mExistDefaultWidgetAnimSet = getAnimSet(mResources.getString(R.string.exist_default_widget_animSet), mExistDefaultWidgetAnimSet, "mExistDefaultWidgetAnimSet");

        //create enterMonsterwidgetobjectanimator set
        mEnterMonsterWidgetObjectAnimatorlist = getObjectAnimatorSet(mEnterMonsterWidgetAnimSet, EnterMonsterWidget);
        mEnterDefaultWidgetObjectAnimatorlist = getObjectAnimatorSet(mEnterDefaultWidgetAnimSet, EnterDefaultWidget);

        //create existmonsterwidgetobjectanimator set
        mExistMonsterWidgetObjectAnimatorlist = getObjectAnimatorSet(mExistMonsterWidgetAnimSet, ExistMonsterWidget);
        mExistDefaultWidgetObjectAnimatorlist = getObjectAnimatorSet(mExistDefaultWidgetAnimSet, ExistDefaultWidget);
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    @Override
    public String toString() {
        return "MonsterWidgetLayout{" +
                "mAnimationDrawableQuantity=" + mAnimationDrawableQuantity +
                ", mFrameAnimationDuration=" + mFrameAnimationDuration +
                ", mMonsterAnimationDrawableName='" + mMonsterAnimationDrawableName + '\'' +
                ", mEnterMonsterWidgetAnimSet=" + Arrays.toString(mEnterMonsterWidgetAnimSet) +
                ", mEnterDefaultWidgetAnimSet=" + Arrays.toString(mEnterDefaultWidgetAnimSet) +
                ", mExistMonsterWidgetAnimSet=" + Arrays.toString(mExistMonsterWidgetAnimSet) +
                ", mExistDefaultWidgetAnimSet=" + Arrays.toString(mExistDefaultWidgetAnimSet) +
                ", mAnimationDrawableBackgroundScaleY=" + mAnimationDrawableBackgroundScaleY +
                ", mAnimationDrawableBackgroundScaleX=" + mAnimationDrawableBackgroundScaleX +
                '}';
    }

    /**
     * Inflation constructor; init stores the resources before onFinishInflate needs them.
     */
    public MonsterWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug(TAG, "onFinishInflate..");
        // Views are found before any animators are built, because the animators capture these
        // layouts as their targets.
        mMonsterLayout = (LinearLayout) findViewById(R.id.monster_status_layout);
        mSimpleClockWeatherLayout = (LinearLayout) findViewById(R.id.single_status_layout);
        mAnimationDrawableBackground = (ImageView) findViewById(R.id.monster_background);

        //create enterMonsterwidgetobjectanimator list
        mEnterMonsterWidgetObjectAnimatorlist = getObjectAnimatorSet(mEnterMonsterWidgetAnimSet, EnterMonsterWidget);
        mEnterDefaultWidgetObjectAnimatorlist = getObjectAnimatorSet(mEnterDefaultWidgetAnimSet, EnterDefaultWidget);

        //create existmonsterwidgetobjectanimator list
        mExistMonsterWidgetObjectAnimatorlist = getObjectAnimatorSet(mExistMonsterWidgetAnimSet, ExistMonsterWidget);
        mExistDefaultWidgetObjectAnimatorlist = getObjectAnimatorSet(mExistDefaultWidgetAnimSet, ExistDefaultWidget);
        // The default all-alpha lists above exist even when the override below is skipped or
        // fails.
        if (null == mResources) {
            return;
        }
        try {
            // A missing resource or a bad value is logged, keeping whatever was assigned before
            // the failure.
            if (mResources.getColor(R.color.doubletimezoneclock_monster_anim_type, null) != MONSTER_ANIM_TYPE_DEFAULT) {
                tryReplaceAnimParameter();
            }
        } catch (Exception e) {
            Logger.logSevere(TAG, e.getMessage());
        }
    }

    @Override
    public void onActive() {
        Logger.logDebug(TAG, "onActive");
        mIsInactive = false;
    }

    @Override
    public void onInactive() {
        Logger.logDebug(TAG, "onInactive");
        mIsInactive = true;
    }

    /**
     * Flags come from the Bundle keys mIsMonsterMode and mIsMonsterChange, each false when absent.
     * Both true animates into monster mode, a change without monster mode animates out, and no
     * change snaps to the final state.
     */
    @RemotableViewMethod
    public void onMonsterChange(Bundle bundle) {
        boolean isMonsterMode = bundle.getBoolean("mIsMonsterMode", false);
        boolean isMonsterChange = bundle.getBoolean("mIsMonsterChange", false);

        // While inactive, transitions are not animated, so the layout jumps straight to the target
        // state.
        if (mIsInactive) {
            isMonsterChange = false;
        }

        Logger.logDebug(TAG, "onMonsterChange... " + "mIsMonsterMode=" + isMonsterMode + ",mIsMonsterChange=" + isMonsterChange);
        if (isMonsterMode && isMonsterChange) {
            animEnterMonster();
        } else if (!isMonsterMode && isMonsterChange) {
            animExistMonster();
        } else if (isMonsterMode && !isMonsterChange) {
            mMonsterLayout.setVisibility(VISIBLE);
            // Alpha is reset to 1 because an earlier fade may have left this layout at 0.
            mMonsterLayout.setAlpha(1.0f);
            mSimpleClockWeatherLayout.setVisibility(GONE);
        } else if (!isMonsterMode && !isMonsterChange) {
            mSimpleClockWeatherLayout.setVisibility(VISIBLE);
            mSimpleClockWeatherLayout.setAlpha(1.0f);
            mMonsterLayout.setVisibility(GONE);
        }
    }

}
