/*
 * Shows a count as an image and, when asked, swaps it in with a two-stage scale animation. Two
 * stacked ImageViews are built after inflation: the lower one holds the value last shown and
 * shrinks away, then the upper one grows in with the new drawable. updateCount drives every change
 * and builds the drawable from the stored size, font size and colour, so setShowSize should run
 * before a value is set, and the child views exist only once onFinishInflate has run.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.doubletimezoneclock.util.CountDrawables;

public class DynamicCountView extends FrameLayout {
    private int mCount;
    private int mFontSize;
    private int mSize;
    private float mDensity;
    private ImageView countBakView;
    private ImageView countView;
    /**
     * Static, so every instance shares it; init replaces it with the resources' metrics, and only
     * the density is kept from them.
     */
    private static DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private Context mContext;
    private int mBackgroundColor;

    public DynamicCountView(Context context) {
        super(context);
        init(context);
    }

    public DynamicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Default sizes, 10 and 7, which are passed to CountDrawables.create; the pivot set after
        // inflation also multiplies mSize by the density.
        setShowSize(10, 7);

        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mDensity = mDisplayMetrics.density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children are created here, not in init, so updateCount works only after inflation;
        // the pivot uses mSize at that moment, e.g. size 10 at density 3 puts it 30 px down from
        // the left edge, and later setShowSize calls do not move it.
        countBakView = new ImageView(mContext);
        countBakView.setPivotX(0);
        countBakView.setPivotY(mSize * mDensity);
        countBakView.setScaleType(ImageView.ScaleType.CENTER);
        // Added before countView, so countView draws on top of it.
        addView(countBakView);

        countView = new ImageView(mContext);
        countView.setPivotX(0);
        countView.setPivotY(mSize * mDensity);
        countView.setScaleType(ImageView.ScaleType.CENTER);
        addView(countView);
    }

    public void setShowSize(int size, int fontSize) {
        mSize = size;
        mFontSize = fontSize;
    }

    public void updateCount(int count, boolean needAnimation, int backgroundColor) {
        // && binds tighter than ||, so a new non-negative count or any colour change passes; a
        // colour change with a negative count still stores and draws that count, while the same
        // count and colour does nothing.
        if (count >= 0 && mCount != count || backgroundColor != mBackgroundColor) {
            mCount = count;
            mBackgroundColor = backgroundColor;
            final Drawable countDrawable = CountDrawables.create(mCount, getResources(), mSize, mFontSize, mBackgroundColor);

            if (needAnimation) {
                // bak down
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(countBakView, "scaleX", 1.0f, 0);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(countBakView, "scaleY", 1.0f, 0);
                AnimatorSet animatorSetBak = new AnimatorSet();
                animatorSetBak.playTogether(
                        scaleDownX,
                        scaleDownY
                );
                animatorSetBak.setDuration(250).setInterpolator(SuperXAnimations.INTERPOLATOR);

                // The new value stays hidden while the old one shrinks; the back listener repeats
                // this when the animation really starts.
                countView.setVisibility(INVISIBLE);//先隐藏
                countBakView.setVisibility(VISIBLE);


                // Prepare new Count Animation
                final AnimatorSet animatorSetNew = new AnimatorSet();
                animatorSetNew.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        countView.setVisibility(VISIBLE);
                        // The new drawable is set only when the grow stage starts, at scale 0, so
                        // it never appears at full size early.
                        countView.setImageDrawable(countDrawable);
                        dumpViewInfo("animatorSetNew onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countView.setVisibility(VISIBLE);
                        dumpViewInfo("animatorSetNew onAnimationEnd");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        countView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(countView, "scaleX", 0f, 1);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(countView, "scaleY", 0f, 1);
                animatorSetNew.playTogether(
                        scaleUpX,
                        scaleUpY
                );
                animatorSetNew.setDuration(250).setInterpolator(SuperXAnimations.INTERPOLATOR);


                animatorSetBak.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        countView.setVisibility(INVISIBLE);//先隐藏
                        countBakView.setVisibility(VISIBLE);
                        dumpViewInfo("animatorSetBak onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countBakView.setVisibility(INVISIBLE);
                        // The back view takes the new drawable while hidden, so the next change
                        // shrinks the value shown now.
                        countBakView.setImageDrawable(countDrawable);
                        dumpViewInfo("animatorSetBak onAnimationEnd");
                        // Starting the second set here runs the two 250 ms stages one after the
                        // other, 500 ms in all.
                        animatorSetNew.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        countBakView.setVisibility(INVISIBLE);
                        countBakView.setImageDrawable(countDrawable);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSetBak.start();
            } else {
                // Both views get the drawable so that a later animated change begins from this
                // value; visibility and scale are left as they are.
                countBakView.setImageDrawable(countDrawable);
                countView.setImageDrawable(countDrawable);
            }
        }
    }

    private void dumpViewInfo(String from) {
    }
}
