/*
 * Base FrameLayout, usable inside RemoteViews, for the scene cards: it holds the click handling
 * and the card-change animation that subclasses share. onFinishInflate binds a snapshot ImageView
 * and the content layout that the animation works on. An animated update needs a fixed order:
 * prepareSuperXScenesSpaceSelfUpdate captures the content into mSuperXPreviewProvider and hides
 * it, the subclass changes its views, and playSuperXScenesSpaceSelfUpdate shrinks and fades the
 * snapshot before growing the new content back in. A click opens getSkipUrl, then launches a URL
 * picked from the ScenesDataCallBack map by the card's concrete type.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.ui.SuperXAnimations;
import com.vivo.doubletimezoneclock.superx.ui.preview.SuperXPreviewProvider;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.util.SceneLauncher;

import java.util.Map;

@RemoteViews.RemoteView
public abstract class SuperXScenesBaseTemplate extends FrameLayout implements View.OnClickListener, SuperXSceneTemplate {

    private static final String TAG = "SuperXScenesBaseTemplate";

    /**
     * Left false here; SuperXScenesFilm sets it true as the last step of its onFinishInflate.
     */
    protected boolean isFinishInflate = false;

    /**
     * 是否已经初始化
     */
    protected boolean mIsInit = false;

    /**
     * Snapshot image laid over the content during a self-update; null until onFinishInflate finds
     * it in the layout.
     */
    protected ImageView mPreviewBakIv;

    protected View mScenesContentView;

    /**
     * Holds the bitmap captured in prepare until play reads it back, so both calls must go through
     * this same view.
     */
    protected SuperXPreviewProvider mSuperXPreviewProvider = new SuperXPreviewProvider();

    private ScenesDataCallBack mScenesDataCallBack;

    /**
     * The context as passed in, not the density-adjusted one the three- and four-argument
     * constructors hand to super.
     */
    protected Context mContext;

    public SuperXScenesBaseTemplate(Context context) {
        super(context);
        init(context);
    }

    public SuperXScenesBaseTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only this constructor and the four-argument one route the context through
     * getNewConfigurationContext, so getContext() and mContext can differ.
     */
    public SuperXScenesBaseTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getNewConfigurationContext(context), attrs, defStyleAttr);
        init(context);
    }

    public SuperXScenesBaseTemplate(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(getNewConfigurationContext(context), attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Resources resolve at the device's stable density rather than the current one; when the two
     * already match, the context passed in is returned unchanged.
     */
    public static Context getNewConfigurationContext(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = new Configuration(resources.getConfiguration());
        if (metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            // This writes into a copy of the Configuration the Resources handed back before a new
            // context is built from it.
            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            return context.createConfigurationContext(config);
        }
        return context;
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public void setScenesDataCallBack(ScenesDataCallBack scenesDataCallBack) {
        mScenesDataCallBack = scenesDataCallBack;
    }

    public ScenesDataCallBack getScenesDataCallBack() {
        return mScenesDataCallBack;
    }

    /**
     * 默认没有跳转action
     */
    protected String getSkipUrl() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // A click starts two launches: first the subclass's getSkipUrl through the helper, then
        // the callback's URL through SceneLauncher, which gets "" when there is no callback or the
        // card type is not listed below.
        ScenesDataDiffHelper.jumpToSkipUrl(mContext, getSkipUrl());
        String skipUrl = "";
        if (mScenesDataCallBack != null) {
            String type = "";
            // Keys are the fixed type names below; a key absent from the map gives null.
            Map<String,String > skipUrlMap = mScenesDataCallBack.getSceneSkipUrls();
            if (this instanceof SuperXScenesFlight) {
                type = "flight";
                skipUrl = skipUrlMap.get(type);
            } else if (this instanceof SuperXScenesTrain){
                type = "train";
                skipUrl = skipUrlMap.get(type);
            } else if (this instanceof SuperXScenesTaxi){
                type = "taxi";
                skipUrl = skipUrlMap.get(type);
            } else if (this instanceof SuperXScenesMeeting){
                type = "meeting";
                skipUrl = skipUrlMap.get(type);
            }else if (this instanceof SuperXScenesFilm){
                type = "film";
                skipUrl = skipUrlMap.get(type);
            }else if (this instanceof SuperXScenesExpress){
                type = "express";
                skipUrl = skipUrlMap.get(type);
                // The split result is discarded; a null map entry for "express" is skipped here.
                if (skipUrl != null) {
                    skipUrl.split(" ");
                }
                // An aggregated express card ignores the map and launches a fixed scene string
                // instead.
                if(((SuperXScenesExpress)this).isAggregationStatus()) {
                    skipUrl = "scene:exp#status:gather#id=null#stduration=0";
                }
            }
        }
        SceneLauncher.getInstance(mContext).launch(skipUrl);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPreviewBakIv = (ImageView) findViewById(R.id.scenes_content_preview_bak);
        mScenesContentView = findViewById(R.id.scenes_card_content_layout);
    }

    /**
     * Returns early unless onFinishInflate found both views. It expects
     * prepareSuperXScenesSpaceSelfUpdate to have run before the views changed, since that call
     * stores the snapshot read here and sets the content alpha to 0, which this animation brings
     * back to 1.
     */
    public void playSuperXScenesSpaceSelfUpdate() {
        if (null == mPreviewBakIv || null == mScenesContentView) {
            Logger.logDevInfo(TAG, "playSuperXScenesSpaceSelfUpdate,error,return");
            return;
        }
        Logger.logDevInfo(TAG, "playSuperXScenesSpaceSelfUpdate...");
        mPreviewBakIv.setImageBitmap(mSuperXPreviewProvider.getPreviewBitmap());

        // The snapshot shrinks to 85% and fades out over 350 ms.
        ObjectAnimator animatorBakX = ObjectAnimator.ofFloat(mPreviewBakIv, "scaleX", 1f, 0.85f);
        ObjectAnimator animatorBakY = ObjectAnimator.ofFloat(mPreviewBakIv, "scaleY", 1f, 0.85f);
        ObjectAnimator animatorBakAlpha = ObjectAnimator.ofFloat(mPreviewBakIv, "alpha", 1f, 0f);
        AnimatorSet animBakSet = new AnimatorSet();
        animBakSet.playTogether(animatorBakX, animatorBakY, animatorBakAlpha);
        animBakSet.setDuration(350L).setInterpolator(
                SuperXAnimations.INTERPOLATOR);


        // The content grows from 85% back to full size and fades in, ending 700 ms after the
        // start, counting the delay.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mScenesContentView, "scaleX", 0.85f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mScenesContentView, "scaleY", 0.85f, 1f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mScenesContentView, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorX, animatorY, animatorAlpha);

        animSet.setDuration(350L).setInterpolator(
                SuperXAnimations.INTERPOLATOR);
        // The new content fades in after the snapshot has faded out.
        animSet.setStartDelay(350L);
        // Both sets start together; only the start delay puts the fade-in after the fade-out.
        animBakSet.start();
        animSet.start();
    }

    /**
     * 子view如果需要自更新动画，则需要在视图修改前截屏
     */
    public void prepareSuperXScenesSpaceSelfUpdate() {
        // Without a content view nothing is captured, and play then returns early on its own null
        // check.
        if (mScenesContentView != null) {
            mSuperXPreviewProvider.capturePreview(mScenesContentView);
            mScenesContentView.setAlpha(0);
        }
    }


    /**
     * 通知动态岛内容点击事件需要
     */
    public interface ScenesDataCallBack {
        /**
         * Read in onClick with the keys "flight", "train", "taxi", "meeting", "film" and
         * "express".
         */
        Map<String,String> getSceneSkipUrls();
    }

}
