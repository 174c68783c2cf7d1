/*
 * Shows a search hotword inside a remote widget, either as one fixed word or as a carousel driven
 * by the HotWordManager singleton. Remotable methods take Bundles from the host: one fixes a
 * default word and stops the carousel, one stores a JSON list with carousel settings and starts
 * the manager while the view is active, and one picks the display style. The manager sends each
 * new word back through onHotWordChange, which drops repeats and passes the word to
 * songNameUpdate. That method either sets the text directly or animates it with a fade, a scale or
 * the TextSwitcherView scroll. setZoneLabel and refresh record whether a switch is under way, and
 * onActive and onInactive resume and pause the manager as the widget shows and hides.
 */
package com.vivo.doubletimezoneclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.browser.carousel.HotWordBean;
import com.vivo.doubletimezoneclock.common.hotword.HotWordListParser;
import com.vivo.doubletimezoneclock.common.hotword.HotWordListener;
import com.vivo.doubletimezoneclock.common.hotword.HotWordManager;
import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class HotwordsContainer extends FrameLayout
    implements HotWordListener, BBKAnimWidgetBase, ClockCallback {
    /**
     * Every constructor ends in init, so the view registers with the manager however it is
     * created.
     */
    public HotwordsContainer(Context context) {
        super(context);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private static final String TAG = "HotwordsContainer";
    /**
     * 外部调用更新字体颜色
     */
    private static final String KEY_IS_BLACK = "isBlack";
    /**
     * 外部调用更新热词展示方式
     */
    private static final String KEY_HOTWORD_ANIMSTYLE = "hotWordAnimStyle";
    /**
     * 默认淡入淡出
     */
    public static final int ANIM_FADE_IN_OUT = 1;
    /**
     * 上下滚动
     */
    public static final int ANIM_SCROLL_UP_DOWN = 2;
    public static final int ANIM_SCALE = 3;
    /**
     * 外部调用更新热词
     */
    private static final String KEY_HOTWORD = "hotword";
    /**
     * 外部调用 更新HotWordBeanList 解析
     */
    private static final String KEY_HOTWORD_LIST = "hotWordList";
    private static final String KEY_CAROUSEL_OPEN = "carousel_open";
    private static final String KEY_CAROUSEL_TIME = "carouselTime";
    private static final String KEY_IS_BECAUSE_EXPORSE = "isBecauseExporse";
    private static final long ANIMATOR_DELAY = 0;
    /**
     * Static, so a style set through any instance applies to every instance in the process,
     * including which child setHotWordVisible shows after inflation.
     */
    private static int mHotWordAnimStyle = ANIM_FADE_IN_OUT;
    private HotWordBean mCurHotWord;
    private AnimatorSet mHotwordsAnimSet;
    private boolean mIsBlack;
    private Context mContext;

    private int textColorValueBlack;
    private int textColorValueWhite;
    TextView mHotwordsTv;
    /**
     * True from an animation's start (setZoneLabel) until its end (refresh); songNameUpdate
     * cancels the previous set only while this is true.
     */
    boolean mHotwordsAnimRunning = false;
    // 正在切换动画中要显示的热词
    String animHotword = "";
    private boolean mActive = true;
    private TextSwitcherView textSwitcher;
    private boolean mIsThisUp = true;
    /**
     * 是否已恢复轮播
     */
    private boolean mResume = false;
    /**
     * 是否需要推荐热词
     */
    private boolean mHotWordWorking = true;
    private long mCarouselTim = 5000;
    private String mDefaultHotWord;
    /**
     * Last list JSON received; onUpdateHodWordList compares the next one against it, and it is
     * pushed to the manager again when the carousel resumes.
     */
    private String mHotWordJsonStr;

    private void init(Context context) {
        this.mContext = context;
        // Registers here and again in onAttachedToWindow, because onDetachedFromWindow removes the
        // listener.
        HotWordManager.getInstance(mContext).addListener(this);
    }

    @Override
    public HotWordBean getShowHotWord() {
        return mCurHotWord;
    }

    /**
     * Active组件时调用，通知组件即将可见
     */
    public void onActive(int motion, int direction){
        Logger.logDebug(TAG, "---onActive--- , motion = " + motion + " , direction = " + direction);
        mActive = true;
        // Shows the widget again: the stored list is refreshed at once, or the default word is
        // shown when the carousel is off.
        forceUpdateHotWord();
    }

    /**
     * Inactive组件时调用，通知组件或不可见
     */
    public void onInactive(int motion) {
        Logger.logDebug(TAG, "---onInactive--- , motion = " + motion);
        mActive = false;
        onPauseCarousel();
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.logDebug(TAG, "---onAttachedToWindow--- this = " + this);
        super.onAttachedToWindow();
        HotWordManager.getInstance(
            getContext()).addListener(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        Logger.logDebug(TAG, "---onDetachedFromWindow---this = " + this);

        super.onDetachedFromWindow();
        HotWordManager.getInstance(mContext).removeListener(this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotwordsTv = findViewById(R.id.search_words);
        textSwitcher = findViewById(R.id.textSwitcher);
        textSwitcher.setTextCallback(this);
        // Uses the static style, so a style set through another instance already decides which
        // child is visible.
        setHotWordVisible();
        textColorValueBlack = getResources().getColor(R.color.clock_font_black_color, null);
        textColorValueWhite = getResources().getColor(R.color.clock_font_white_color, null);

    }

    private void forceUpdateHotWord() {
        Logger.logDebug(TAG, "-----onRestartCarousel , mHotWordWorking : "+ mHotWordWorking);
        if(!mHotWordWorking){
            checkAndUpdateHotword(mDefaultHotWord);
        }else {
            // The stored JSON is pushed again because onUpdate or an empty list may have cleared
            // the manager's copy.
            HotWordManager.getInstance(mContext).setHotWordJson(mHotWordJsonStr);
            HotWordManager.getInstance(mContext).forceRefresh();
            mResume = true;
        }
    }
    // 因为setText和onInterruptAnimator问题特殊处理
    private void checkAndUpdateHotword(final String hotword) {
        // Skips empty words, the word on screen, and animHotword, which is the word an animation
        // is switching to or the last one set; during a fade the view still shows the old text, so
        // without the last check a repeated word would restart the animation.
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        if (getHotWordText().toString().equals(hotword)) {
            return;
        }
        if(animHotword.equals(hotword)){
            return;
        }
        songNameUpdate(hotword);
    }

    private CharSequence getHotWordText() {
        // In scroll style the switcher's current child is read, so its child views must be
        // TextViews.
        TextView hotWordTV = mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN ? (TextView) textSwitcher.getCurrentView() : mHotwordsTv;
        return hotWordTV.getText();
    }

    public void onRestartCarousel() {
        Logger.logDebug(TAG, "-----onRestartCarousel , mHotWordWorking : "+ mHotWordWorking);
        if(!mHotWordWorking){
            checkAndUpdateHotword(mDefaultHotWord);
            // Unlike forceUpdateHotWord, this also clears the current bean, so getShowHotWord
            // returns null while the fixed word shows, and it starts the carousel instead of
            // forcing a refresh.
            mCurHotWord = null;
        }else{
            HotWordManager.getInstance(mContext).setHotWordJson(mHotWordJsonStr);
            HotWordManager.getInstance(mContext).startCarousel();
            mResume = true;
        }
    }
    public void onPauseCarousel(){
        Logger.logDebug(TAG, "-----onPauseCarousel");
        HotWordManager.getInstance(mContext).stop("onPauseCarousel");
        mResume = false;
    }

    /**
     * onUpdate 属性更新后回调
     */
    @RemotableViewMethod
    public void onUpdate(Bundle bundle){
        // Missing keys give false and null; a null word returns early in checkAndUpdateHotword, so
        // the old text stays on screen.
        boolean isBlack = bundle.getBoolean(KEY_IS_BLACK);
        String hotword = bundle.getString(KEY_HOTWORD);
        Logger.logDebug(TAG, KEY_HOTWORD + " = "+ hotword + ";" + KEY_IS_BLACK+"="+isBlack );
        mIsBlack = isBlack;
        // Colour is applied before the word changes, so the new word appears in the new colour.
        updateHotWordTextColor();
        mDefaultHotWord = hotword;
        checkAndUpdateHotword(hotword);
        mCurHotWord = null;
        mResume = false;
        // Switches to fixed-word mode: later manager callbacks are turned away in onHotWordChange.
        mHotWordWorking = false;
        HotWordManager.getInstance(mContext).reset();
        HotWordManager.getInstance(mContext).setHotWordJson((String)null);
        // Cleared so that the next list, even one equal to the last, counts as a change.
        mHotWordJsonStr = null;
        HotWordManager.getInstance(mContext).stop("onUpdate...stop");
    }

    private void updateHotWordTextColor() {
        // Only the view used by the current style is recoloured.
        if(mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN){
            textSwitcher.updateTextColor(mIsBlack ? textColorValueBlack : textColorValueWhite);
        }else{
            mHotwordsTv.setTextColor(mIsBlack ? textColorValueBlack : textColorValueWhite);
        }
    }

    @RemotableViewMethod
    public void onUpdateHodWordAnimStyle(Bundle bundle){
        // A missing key yields 0, which matches no style: the plain TextView is shown and
        // playSongNameAnimator takes its empty default branch.
        mHotWordAnimStyle = bundle.getInt(KEY_HOTWORD_ANIMSTYLE);
        setHotWordVisible();
    }
    @RemotableViewMethod
    public void onUpdateHodWordList(Bundle bundle){
        Logger.logDebug(TAG, "onUpdateHodWordList");
        boolean isBlack = bundle.getBoolean(KEY_IS_BLACK);
        String hotWordBeanList = bundle.getString(KEY_HOTWORD_LIST);
        // Defaults: carousel on, 5000 ms per word, not triggered by exposure.
        boolean carouselOpen = bundle.getBoolean(KEY_CAROUSEL_OPEN, true);
        long carouselTime = bundle.getLong(KEY_CAROUSEL_TIME, 5000);
        boolean becasueExporse = bundle.getBoolean(KEY_IS_BECAUSE_EXPORSE, false);

        // Computed before mHotWordJsonStr is overwritten; the same string sent twice gives false,
        // and setHotWordJson is skipped.
        boolean dataChange = !TextUtils.equals(mHotWordJsonStr, hotWordBeanList);

        setHotWordVisible();
        mIsBlack = isBlack;
        mCarouselTim = carouselTime;
        mHotWordJsonStr = hotWordBeanList;
        mHotWordWorking = carouselOpen;
        Logger.logDebug(TAG, "dataChange : "+  dataChange + " , carousel_open : "+ carouselOpen + " , mActive = " + mActive );
        // The carousel runs only when the JSON parses to a non-empty list and the carousel is
        // open; null, empty or closed falls to the else branch.
        if(!CommonUtils.isListEmpty(HotWordListParser.parse(hotWordBeanList)) && carouselOpen){
            updateHotWordTextColor();
            HotWordManager.getInstance(mContext).setCarouselTime(carouselTime);
            HotWordManager.getInstance(mContext).setCarouselOpen(carouselOpen);
            HotWordManager.getInstance(mContext).addListener(this);
            // Only a true flag is passed on; this method never sends false to the manager.
            if(becasueExporse){
                HotWordManager.getInstance(mContext).setBecauseExposure(becasueExporse);
            }
            if (dataChange) {
                HotWordManager.getInstance(mContext).setHotWordJson(hotWordBeanList);
            }
            // While inactive the settings are only stored; onActive starts the manager later
            // through forceUpdateHotWord.
            if(mActive){
                HotWordManager.getInstance(mContext).startCarousel();
                mResume = true;
            }
        }else{
            Logger.logDebug(TAG, "hotWordBeanList is null or empty ! ");
            // Falls back to the word from the last onUpdate, then clears all list state and
            // pauses.
            checkAndUpdateHotword(mDefaultHotWord);
            HotWordManager.getInstance(mContext).reset();
            HotWordManager.getInstance(mContext).setHotWordJson((String)null);
            // The manager no longer holds the list, so the same list sent again counts as a change.
            mHotWordJsonStr = null;
            mCurHotWord = null;
            onPauseCarousel();
        }

    }

    private void setHotWordVisible() {
        // Exactly one of the two views is visible: the switcher for the scroll style, the TextView
        // for every other value.
        if(mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN){
            mHotwordsTv.setVisibility(GONE);
            textSwitcher.setVisibility(VISIBLE);
        }else{
            mHotwordsTv.setVisibility(VISIBLE);
            textSwitcher.setVisibility(GONE);
        }
    }

    /**
     * 组件活动时用动画切换热词, 否则直接设置文本
     */
    private void songNameUpdate(String SongName) {
        // Off screen there is no animation, so the text is set at once.
        if(!mActive || !mIsThisUp){
            // widght不在桌面 或者待机直接设置
            updateHotWordText(SongName);
        } else {
            // Stops the previous set before mHotwordsAnimSet is replaced, so two sets never
            // animate the same TextView together.
            if(mHotwordsAnimSet != null && (mHotwordsAnimRunning)){
                mHotwordsAnimSet.cancel();
            }
            // A scroll in progress is cancelled too, because the switcher runs its own animation.
            if(mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN){
                textSwitcher.cancelAnimation();
            }
            playSongNameAnimator(SongName, ANIMATOR_DELAY,mHotWordAnimStyle);
        }
    }

    private void updateHotWordText(String text) {
        // Recorded so that checkAndUpdateHotword treats this word as already shown.
        animHotword = text;
        if(mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN){
            textSwitcher.setCurrentText(text);
        }else {
            mHotwordsTv.setText(text);
        }
    }

    private void playSongNameAnimator(final String SongName, long delay,int mAnimType) {
        Logger.logDebug(TAG, " playSongNameAnimator("+SongName+", "+delay+", "+mAnimType+")");
        switch (mAnimType){
            case ANIM_FADE_IN_OUT:
                animFadeInOut(SongName, delay);
                break;
            case ANIM_SCROLL_UP_DOWN:
                // The scroll style animates inside TextSwitcherView, which reports back through
                // the ClockCallback methods.
                textSwitcher.setText(SongName);
                break;
            case ANIM_SCALE://缩放动画
                animScale(SongName, delay);
                break;
            default:
                break;
        }
    }

    /**
     * Shrinks the TextView to zero on both axes, swaps the text while it is invisible, then grows
     * it back.
     */
    private void animScale(final String SongName, long delay) {
        ObjectAnimator fadeIn1X = ObjectAnimator.ofFloat(mHotwordsTv, SCALE_X, 1.0f, 0.0f);
        ObjectAnimator fadeIn1Y = ObjectAnimator.ofFloat(mHotwordsTv, SCALE_Y, 1.0f, 0.0f);
        AnimatorSet fadeIn1 = new AnimatorSet();
        fadeIn1.playTogether(fadeIn1X,fadeIn1Y);
        ObjectAnimator fadeIn2X = ObjectAnimator.ofFloat(mHotwordsTv, SCALE_X, 0.0f, 1.0f);
        ObjectAnimator fadeIn2Y = ObjectAnimator.ofFloat(mHotwordsTv, SCALE_Y, 0.0f, 1.0f);
        AnimatorSet fadeIn2 = new AnimatorSet();
        fadeIn2.playTogether(fadeIn2X,fadeIn2Y);
        mHotwordsAnimSet = new AnimatorSet();
        // The text changes at the end of the shrink phase, when the scale is 0.
        fadeIn1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateHotWordText(SongName);
            }
        });
        mHotwordsAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setZoneLabel(SongName);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                refresh();
            }
        });

        // The set's duration applies to each child, so shrink and grow take 100 ms each, 200 ms in
        // all after a start delay of 0.
        mHotwordsAnimSet.setDuration(100);
        mHotwordsAnimSet.setStartDelay(delay);
        mHotwordsAnimSet.playSequentially(fadeIn1, fadeIn2);
        mHotwordsAnimSet.start();
    }
    private void animFadeInOut(final String SongName, long delay) {
        // Same sequence as animScale but on alpha: fade out over 100 ms, swap the text at alpha 0,
        // fade in over 100 ms.
        ObjectAnimator fadeInOcelotOut = ObjectAnimator.ofFloat(mHotwordsTv, ALPHA, 1.0f, 0.0f);
        ObjectAnimator fadeInOcelotIn = ObjectAnimator.ofFloat(mHotwordsTv, ALPHA, 0.0f, 1.0f);
        mHotwordsAnimSet = new AnimatorSet();
        fadeInOcelotOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateHotWordText(SongName);
            }
        });
        mHotwordsAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                setZoneLabel(SongName);
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                refresh();
            }

        });
        mHotwordsAnimSet.setDuration(100);
        mHotwordsAnimSet.setStartDelay(delay);
        mHotwordsAnimSet.playSequentially(fadeInOcelotOut, fadeInOcelotIn);
        mHotwordsAnimSet.start();
    }

    @Override
    public void onHotWordChange(HotWordBean hotWordBean) {
        Logger.logDebug(TAG, "onHotWordChange , HotWordBean : " + hotWordBean + " , mResume : " + mResume
            + " , mHotWordWorking : " + mHotWordWorking + ";animHotword = " + animHotword);
        // In fixed-word mode a pending callback must not replace the default word, so the
        // manager's list is cleared and it is stopped.
        if(!mHotWordWorking){
            // 不恢复动画即可
            HotWordManager.getInstance(mContext).setHotWordJson((String)null);
            HotWordManager.getInstance(mContext).stop("onHotWordChange...mHotWordWorking = false");
            return;
        }
        // Null beans and beans without a word are ignored, and the current word stays.
        if(hotWordBean == null || !hotWordBean.hasHotWord()){
            Logger.logDebug(TAG, "hotWordBean == null || !hotWordBean.hasHotWord()...return");
            return;
        }
        // Early exit when the screen already shows this word; checkAndUpdateHotword repeats the
        // check by string value and also against animHotword.
        if(getHotWordText().equals(hotWordBean.hotWord)) {
            Logger.logDebug(TAG, "getHotWordText().equals(hotWordBean.hotWord)...return");
            return;
        }
        // Stored before the text changes, so getShowHotWord reports this bean even while the
        // animation is still running.
        mCurHotWord = hotWordBean;
        updateHotWordTextColor();
        checkAndUpdateHotword(hotWordBean.hotWord);
    }
    @Override
    public void setZoneLabel(String mAnimRunningText) {
        // Called both by this class's animator sets and by textSwitcher, which gets this object as
        // its callback in onFinishInflate.
        mHotwordsAnimRunning = true;
        animHotword = mAnimRunningText;
    }

    @Override
    public void refresh() {
        mHotwordsAnimRunning = false;
    }
}
