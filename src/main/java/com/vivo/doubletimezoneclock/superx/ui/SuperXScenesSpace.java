package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.pager.RtlViewPager;

import java.util.ArrayList;

/**
 * RemoteViews pager for scenes; it keeps references to its parent, workspace and callback but
 * defines no paging behaviour of its own.
 */
@RemoteViews.RemoteView
public class SuperXScenesSpace extends RtlViewPager {
    private static final String TAG = "Doubletimezoneclock.SuperXScenesSpace";

    private SuperxScenesMezzanine mParent;
    private WorkSpace mWorkSpace;

    private ScenesChangeCallback mScenesChangeCallback;

    public SuperXScenesSpace(Context context) {
        super(context);
    }

    public SuperXScenesSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(SuperxScenesMezzanine parent) {
        this.mParent = parent;
    }

    public void setScenesChangeCallback(SuperXScenesSpace.ScenesChangeCallback callBack){
        this.mScenesChangeCallback = callBack;
    }

    /**
     * Accepts scene data and currently does nothing with it.
     */
    public void setScenesData(ArrayList<Object> weatherInfos) {
    }

    public void setWorkSpace(WorkSpace workSpace) {
        this.mWorkSpace = workSpace;
    }

    public interface ScenesChangeCallback {
    }

}
