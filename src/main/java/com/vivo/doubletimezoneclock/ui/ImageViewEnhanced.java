/*
 * ImageView that draws its bitmap itself so it can add a blurred drop shadow whose color follows
 * the recolor type. Whenever a bitmap or resource is set, it keeps a decoded copy and that copy's
 * alpha mask. onRecolor stores the color type and resolves the shadow color through ColorUtil.
 * onDraw scales the bitmap to the view width, keeping its aspect ratio, and paints the tinted,
 * blurred mask offset underneath only for the two shadow color types.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;

import color.ColorUtil;

@RemoteViews.RemoteView
public class ImageViewEnhanced extends ImageView implements RecolorListener {

    private Paint mPaint;

    private Bitmap mShadowBmp;
    private Bitmap mOriginalBitmap;
    private int mOriginalResourceId = -1;

    /**
     * Transparent until the first onRecolor resolves a color.
     */
    private int mShadowColor = 0x00000000;
    private int mDx = 0;
    private int mDy = 0;
    private int mRadius = 0;
    private static final int SHAWOD_RADIUS = 9;
    private static final int SHAWOD_X = 3;
    private static final int SHAWOD_Y = 3;

    private String mColorType="";


    public ImageViewEnhanced(Context context) {
        super(context);
        init();
    }

    public ImageViewEnhanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewEnhanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    
    public ImageViewEnhanced(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // BlurMaskFilter is not applied on hardware-accelerated canvases, hence the software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();

        mOriginalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_light_ying_icon_cold);

        // extractAlpha yields an alpha-only mask, so the paint color decides the shadow's color.
        mShadowBmp = mOriginalBitmap.extractAlpha();
        mDx = SHAWOD_X;
        mDy = SHAWOD_Y;
        mRadius = SHAWOD_RADIUS;
    }

    private void updateShadowBitmap() {
        if(null!= mOriginalBitmap) {
            mShadowBmp = mOriginalBitmap.extractAlpha();
        }
    }

    private void updateShadowColor() {
        mShadowColor = ColorUtil.getColor(mColorType,getResources());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mOriginalBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // Example: width 100 and mDx 3 give dstRight 97; a 50 by 25 bitmap gives dstBottom
        // 97*25/50 = 48 with integer division. The shadow rect starts at (3, 3) and the image at
        // (0, 0), both ending at the same corner.
        int dstRight =  this.getWidth()-mDx;
        int dstBottom = dstRight *mOriginalBitmap.getHeight()/mOriginalBitmap.getWidth();

        if(TextUtils.equals(mColorType,"black_have_shadow")
                || TextUtils.equals(mColorType,"white_have_shadow")) {//if have shadow so draw it first.
            mPaint.setColor(mShadowColor);
            mPaint.setMaskFilter(new BlurMaskFilter(mRadius, BlurMaskFilter.Blur.NORMAL));

            canvas.drawBitmap(mShadowBmp, null, new Rect(mDx, mDy, dstRight, dstBottom), mPaint);
        }

        mPaint.setMaskFilter(null);
        // clear paint attributes
        mPaint.reset();

        canvas.drawBitmap(mOriginalBitmap, null, new Rect(0, 0, dstRight, dstBottom), mPaint);
    }

    @Override
    public void onRecolor(String colorType) {
        // An unchanged type skips the color lookup and the redraw.
        if(TextUtils.equals(colorType,mColorType)){
            return;
        }
        mColorType = colorType;
        updateShadowColor();
        invalidate();
    }

    @RemotableViewMethod
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        // A null bitmap clears mOriginalBitmap but leaves the old mask, so onDraw falls back to
        // plain ImageView drawing.
        mOriginalBitmap = bm;
        updateShadowBitmap();

    }

    @RemotableViewMethod
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        mOriginalResourceId = resId;
        mOriginalBitmap = BitmapFactory.decodeResource(getResources(), mOriginalResourceId);
        updateShadowBitmap();

    }
}
