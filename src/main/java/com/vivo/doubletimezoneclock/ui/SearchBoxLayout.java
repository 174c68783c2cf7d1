/*
 * Lays out the widget's search bar and, once inflated, gives its voice, search-icon, logo and
 * hotword children their click listeners from the HotWordManager singleton. The logo and the
 * hotword area share the same search listener. A stroke Paint is set up for an optional rounded
 * outline, and onUpdateSkin switches its colour between the black and white resources.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.common.hotword.HotWordManager;
import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class SearchBoxLayout extends LinearLayout {
    public SearchBoxLayout(Context context) {
        super(context);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static final String TAG = "SearchBoxLayout";
    private static final int BACKGROUND_DRAW_MODE_DRAWABLE = 0; // 使用drawable绘制背景
    private static final int BACKGROUND_DRAW_MODE_INVALIDATE = 1; // 使用invalidate绘制背景
    /**
     * With the drawable mode (0) chosen, IS_DRAW_BACKGROUND_SELF below evaluates to false.
     */
    private static final int BACKGROUND_DRAW_MODE = BACKGROUND_DRAW_MODE_DRAWABLE; // 使用哪个绘制背景的方式

    public static final boolean IS_DRAW_BACKGROUND_SELF = (BACKGROUND_DRAW_MODE == BACKGROUND_DRAW_MODE_INVALIDATE); // 是否是自己绘制的背景

    private Paint mPaint = new Paint();
    private float mStrokeWidth = 0; // 单位 px

    private View mVoice;
    private View mSearch;
    private View mHotWordContainer;
    private View mLayout;
    private View mLogo;

    private int textColorValueBlack;
    private int textColorValueWhite;
    /**
     * onFinishInflate()标志着一个view容器里所有的子控件已经完成了创建，但是这并不意味着这些子控件一定已经被显示在这个view容器里了，
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mLayout refers to this view itself, not to a child.
        mLayout = this;
        mVoice = findViewById(R.id.search_voice);
        mSearch = findViewById(R.id.search_icon);
        mHotWordContainer = findViewById(R.id.search_words_container);
        mLogo = findViewById(R.id.search_logo);

        // Black and white here are the outline colours from resources, despite the text-colour
        // field names.
        textColorValueBlack = getResources().getColor(R.color.clock_search_box_background_rect_black, null);
        textColorValueWhite = getResources().getColor(R.color.clock_search_box_background_rect_white, null);

        // Dimension in pixels; drawBackgroundRoundRect insets the outline by half of it.
        mStrokeWidth = getResources().getDimension(R.dimen.browser_search_box_layout_background_stroke_width);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColorValueWhite);

        initClickListener();
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        // A missing child is logged and left without a listener; the other children are still
        // wired.
        if (mHotWordContainer != null) {
            mHotWordContainer.setOnClickListener(HotWordManager.getInstance(getContext()).getSearchClickListener());
        } else {
            Logger.logSevere(TAG, "mHotWordContainer inflate error !");
        }
        if(mLogo != null){
            // Same listener as the hotword area, so tapping the logo acts like tapping the words.
            mLogo.setOnClickListener(HotWordManager.getInstance(getContext()).getSearchClickListener());
        } else {
            Logger.logSevere(TAG, "mLogo inflate error !");
        }

        if (mVoice != null) {
            mVoice.setOnClickListener(HotWordManager.getInstance(getContext()).getVoiceClickListener());
        } else {
            Logger.logSevere(TAG, "mVoice inflate error !");
        }
        if (mSearch != null) {
            mSearch.setOnClickListener(HotWordManager.getInstance(getContext()).getSearchIconClickListener());
        } else {
            Logger.logSevere(TAG, "mSearch inflate error !");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 绘制这个容器的子view
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 绘制自定义的背景边框
     */
    private void drawBackgroundRoundRect(Canvas canvas) {
        // A null canvas is logged and nothing is drawn.
        if(canvas == null){
            Logger.logDebug(TAG, "canvas = null!!!,we retrun.");
            return;
        }
        int height = this.getHeight();
        int width = this.getWidth();
        // Inset by half the stroke so the whole stroke stays inside the view; for width 300,
        // height 40 and stroke 2 the rect is (1, 1, 299, 39).
        RectF rectF = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, width - mStrokeWidth / 2, height - mStrokeWidth / 2);
        // Half the height gives pill-shaped ends; the int division rounds down, so height 41 gives
        // radius 20.
        float radius = height / 2;
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
    }

    @RemotableViewMethod
    public void onUpdateSkin(boolean isBlack){
        Logger.logDebug(TAG, "onUpdateSkin,isBlack="+isBlack);
        // Only the paint colour changes; the black and white values come from onFinishInflate, so
        // this needs inflation to have finished.
        this.mPaint.setColor(isBlack ? textColorValueBlack : textColorValueWhite);
    }
}
