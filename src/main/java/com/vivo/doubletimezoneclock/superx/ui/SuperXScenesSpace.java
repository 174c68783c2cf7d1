package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.pager.RtlViewPager;

import java.util.ArrayList;

/**
 * RemoteViews pager for scenes: one card per scene, the template of its kind; it keeps references
 * to its parent, workspace and callback.
 */
@RemoteViews.RemoteView
public class SuperXScenesSpace extends RtlViewPager {
    private static final String TAG = "Doubletimezoneclock.SuperXScenesSpace";

    private SuperxScenesMezzanine mParent;
    private WorkSpace mWorkSpace;

    private ScenesChangeCallback mScenesChangeCallback;

    private ScenesPagerAdapter mPagerAdapter;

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
     * Shows the scene collections as cards: the cards update in place while each scene keeps its
     * place and kind, otherwise the pages are made again.
     */
    public void setScenesData(ArrayList<Object> weatherInfos) {
        if (mPagerAdapter == null) {
            mPagerAdapter = new ScenesPagerAdapter();
            mPagerAdapter.setDataList(weatherInfos);
            setAdapter(mPagerAdapter);
        } else if (!mPagerAdapter.setDataList(weatherInfos)) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    public void setWorkSpace(WorkSpace workSpace) {
        this.mWorkSpace = workSpace;
    }

    public interface ScenesChangeCallback {
    }

}
