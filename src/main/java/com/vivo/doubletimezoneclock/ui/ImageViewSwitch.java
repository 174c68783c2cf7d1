/*
 * Chooses which of two images to show based on a color type. At construction it reads the raw
 * android:src resource id and a secondary drawable from the XML attributes. Later, onRecolor picks
 * the secondary drawable for black types or reloads the src resource for white types. The last
 * applied type is remembered so that repeated calls with the same type do nothing.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.AppResources;
import app.clock.widget.Logger;

/**
 * image view that switches between its src drawable and a secondary drawable
 * depending on the color type: secondary drawable for black types, src for white types
 */
@RemoteViews.RemoteView
public class ImageViewSwitch extends ImageView implements RecolorListener {

    private static final String TAG = "ImageViewSwitch";
    private Drawable mSecDrawable;
    private String mColorType = "";
    /**
     * Stays 0 when no src resource id was read; onRecolor then never changes the image.
     */
    private int mOriginDrawableId = 0;

    public ImageViewSwitch(Context context) {
        super(context);
        init(context, null);
    }

    public ImageViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageViewSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * read the src resource id and the secondary drawable from the attributes
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Reads the resource id rather than the resolved drawable, so white types can reload
            // it with setImageResource; returns 0 when android:src is absent. With the
            // one-argument constructor attrs is null, so this throws and is caught below, leaving
            // recoloring disabled.
            mOriginDrawableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.ImageViewSwitch);
            // Index 0 is the first attribute listed in the ImageViewSwitch styleable array.
            mSecDrawable = typedArray.getDrawable(0);
        } catch (Exception | Error e){
            Logger.logDebug(TAG, "init..." + e.toString());
        }
        finally {
            // Recycling happens in finally so the TypedArray is released even when reading failed.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onRecolor(String colorType) {
        if(TextUtils.equals(colorType, mColorType)){
            return;
        }

        // Both images must be present; otherwise the type is not stored either, and later calls
        // are evaluated again.
        if (mOriginDrawableId != 0 && mSecDrawable != null) {
            if (TextUtils.equals(colorType, "black_have_shadow")
                    || TextUtils.equals(colorType, "black_no_shadow")) {
                setImageDrawable(mSecDrawable);
            } else if (TextUtils.equals(colorType, "white_have_shadow")
                    || TextUtils.equals(colorType, "white_no_shadow")) {
                setImageResource(mOriginDrawableId);
            }
            // Stored even for types matching neither pair, which leave the image as it is.
            // Example: "black_no_shadow" shows mSecDrawable, and sending it again returns at the
            // equality check.
            mColorType = colorType;
            Logger.logDebug(TAG, "onRecolor...colorType = " + colorType);
        }
    }
}
