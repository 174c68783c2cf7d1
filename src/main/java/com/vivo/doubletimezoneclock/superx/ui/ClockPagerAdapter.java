/*
 * Supplies the pages of a clock pager. Each page is a clock view inflated for one entry of
 * clockTypes, using the B-launcher layout variant when LauncherStateUtil reports one. Each page is
 * fed the first config in dataList whose class fits its style. setDataList replaces dataList and
 * can ask the ClockChangeListener for a refresh. It does so when statusChanged is set and the
 * first double-time-zone config in the new list is in mode 2 or 3. getItemPosition marks every
 * page as gone, so rebuilt pages read whatever dataList holds at that moment.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockBaseTemplate;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockDoubleClockWeather;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockSimpleClock;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockSimpleNexClock;
import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;
import com.vivo.doubletimezoneclock.superx.ui.viewpager.PagerAdapterBase;

import launcher.state.LauncherStateUtil;

import app.clock.model.ClockConfigBase;
import app.clock.model.DoubleTimeZoneConfig;
import app.clock.model.NexClockConfig;
import app.clock.model.SimpleClockConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @category - 适配器
 */
public class ClockPagerAdapter extends PagerAdapterBase {

    /**
     * Page styles in pager order. getCount returns this array's length, so with the single
     * SIMPLE_CLOCK entry the pager shows one page, and instantiateItem maps every position to it.
     */
    public static final SuperXClockStyle[] clockTypes
            = new SuperXClockStyle[]{
            SuperXClockStyle.SIMPLE_CLOCK
    };
    int[] digitDrawables = new int[]{
            R.drawable.clock_double_number_black_0,
            R.drawable.clock_double_number_black_1,
            R.drawable.clock_double_number_black_2,
            R.drawable.clock_double_number_black_3,
            R.drawable.clock_double_number_black_4,
            R.drawable.clock_double_number_black_5,
            R.drawable.clock_double_number_black_6,
            R.drawable.clock_double_number_black_7,
            R.drawable.clock_double_number_black_8,
            R.drawable.clock_double_number_black_9
    };
    private Context context;
    private ClockConfigBase defaultSimpleData = new SimpleClockConfig();
    private ClockConfigBase defaultDoubleData = new DoubleTimeZoneConfig();
    /**
     * Configs handed in by setDataList. It starts empty, so findDataForType returns null for every
     * style until the first setDataList call; instantiateItem reads it each time a page is built.
     */
    private List<ClockConfigBase> dataList;
    /**
     * May stay null; setDataList checks it before notifying.
     */
    private ClockChangeListener listener;

    /**
     * True when the last qualifying setDataList saw a different display mode at index 2 of the old
     * and new lists. When either list is too short or has no DoubleTimeZoneConfig at index 2, it
     * is not reassigned and keeps its earlier value.
     */
    private boolean statusChanged;

    public ClockPagerAdapter(Context context) {
        dataList = new ArrayList<>();
        this.context = context;
    }

    private boolean hasSameData(List<ClockConfigBase> newDataList, List<ClockConfigBase> oldDataList) {
        //目前总是视为数据不同
        return false;
    }

    /**
     * object is the view that instantiateItem added and returned, so removing it undoes that add.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Routes item removal through destroyItem, so both paths only detach the view from the
     * container.
     */
    @Override
    public void removeItem(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public int getCount() {
        return clockTypes.length;
    }

    /**
     * -2 is the value of PagerAdapter.POSITION_NONE. On each data-set change every existing page
     * is treated as gone and rebuilt through destroyItem and instantiateItem, which picks up the
     * current dataList.
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps position by the array length: position 3 gives 3 % 1 = 0, so with one style every
        // page is SIMPLE_CLOCK.
        SuperXClockStyle clockType = clockTypes[position % clockTypes.length];
        SuperXClockBaseTemplate clockView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        switch (clockType) {
            case SIMPLE_CLOCK:
                SuperXClockSimpleClock simpleClock;
                // The inflated layout's root must be a SuperXClockSimpleClock for the cast to
                // succeed. attachToRoot is false because the view is added to the container
                // further down.
                if (LauncherStateUtil.isBLauncher()) {
                    simpleClock = (SuperXClockSimpleClock) layoutInflater
                            .inflate(R.layout.superx_widget_clock_layout_simple_clock_b, container, false);
                } else {
                    simpleClock = (SuperXClockSimpleClock) layoutInflater
                            .inflate(R.layout.superx_widget_clock_layout_simple_clock, container, false);
                }
                clockView = simpleClock;
                clockView.onDataChange(findDataForType(dataList, SuperXClockStyle.SIMPLE_CLOCK));
                break;
            case SIMPLE_NEX_CLOCK:
                SuperXClockSimpleNexClock simpleNexClock;
                if (LauncherStateUtil.isBLauncher()) {
                    simpleNexClock = (SuperXClockSimpleNexClock) layoutInflater.inflate(R.layout.superx_widget_clock_layout_nex_simple_clock_b, container, false);
                } else {
                    simpleNexClock = (SuperXClockSimpleNexClock) layoutInflater.inflate(R.layout.superx_widget_clock_layout_nex_simple_clock, container, false);
                }
                clockView = simpleNexClock;
                clockView.onDataChange(findDataForType(dataList, SuperXClockStyle.SIMPLE_NEX_CLOCK));
                break;
            case SIMPLE_CLOCK_WEATHER:
                // Reuses the non-B simple clock layout and feeds it SimpleClockConfig data, with
                // no B-launcher variant.
                SuperXClockSimpleClock simpleClockWeather = (SuperXClockSimpleClock) layoutInflater
                        .inflate(R.layout.superx_widget_clock_layout_simple_clock, container, false);
                clockView = simpleClockWeather;
                clockView.onDataChange(findDataForType(dataList, SuperXClockStyle.SIMPLE_CLOCK));
                break;
            case DOUBLETIME_CLOCK_WEATHER:
                SuperXClockDoubleClockWeather doubleClockWeather;
                if (LauncherStateUtil.isBLauncher()) {
                    doubleClockWeather = (SuperXClockDoubleClockWeather) layoutInflater.inflate(R.layout.superx_widget_clock_layout_double_clock_weather_b, container, false);
                } else {
                    doubleClockWeather = (SuperXClockDoubleClockWeather) layoutInflater.inflate(R.layout.superx_widget_clock_layout_double_clock_weather, container, false);
                }
                clockView = doubleClockWeather;
                clockView.onDataChange(findDataForType(dataList, SuperXClockStyle.DOUBLETIME_CLOCK_WEATHER));
                break;
        }

        // clockView stays null when clockType matches none of the cases. Then nothing is added and
        // null is returned as the page key.
        if (clockView != null) {
            container.addView(clockView);
        }

        return clockView;
    }

    /**
     * instantiateItem returns the view itself as the page key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    /**
     * Returns the first record whose class fits the style (SimpleClockConfig, NexClockConfig or
     * DoubleTimeZoneConfig), or null when records is null or nothing matches. For example,
     * [SimpleClockConfig, DoubleTimeZoneConfig] with DOUBLETIME_CLOCK_WEATHER yields the second
     * element.
     */
    public ClockConfigBase findDataForType(List<ClockConfigBase> records, SuperXClockStyle type) {
        //判空
        if (records == null) return null;
        ClockConfigBase result = null;
        switch (type) {
            case SIMPLE_CLOCK:
                for (ClockConfigBase record : records) {
                    if (record instanceof SimpleClockConfig) {
                        result = record;
                        break;
                    }
                }
                break;
            case SIMPLE_NEX_CLOCK:
                for (ClockConfigBase record : records) {
                    if (record instanceof NexClockConfig) {
                        result = record;
                        break;
                    }
                }
                break;
            case DOUBLETIME_CLOCK_WEATHER:
                for (ClockConfigBase record : records) {
                    if (record instanceof DoubleTimeZoneConfig) {
                        result = record;
                        break;
                    }
                }
                break;
            case SIMPLE_CLOCK_WEATHER:
                for (ClockConfigBase record : records) {

                }
                break;
            default:
                break;
        }
        return result;
    }

    public void setListener(ClockChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Null input is ignored and the old list kept. Example: old and new lists each hold a
     * DoubleTimeZoneConfig at index 2, in modes 1 and 2. statusChanged becomes true, and if that
     * entry is the first DoubleTimeZoneConfig in the new list, its mode 2 triggers
     * onRefreshRequested(true).
     */
    public void setDataList(List<ClockConfigBase> newDataList) {
        //判空
        if (newDataList == null) return;
        if (hasSameData(newDataList, dataList)) return;
        // The index-2 comparison needs both lists longer than two and both index-2 entries to be
        // DoubleTimeZoneConfig.
        if (dataList.size() > 2
                && newDataList.size() > 2
                && dataList.get(2) instanceof DoubleTimeZoneConfig
                && newDataList.get(2) instanceof DoubleTimeZoneConfig) {

            statusChanged = ((DoubleTimeZoneConfig) dataList.get(2)).getDisplayMode() != ((DoubleTimeZoneConfig) newDataList.get(2)).getDisplayMode();

        }
        // Only the first DoubleTimeZoneConfig in the new list is examined, because the loop breaks
        // after it whether or not the listener fires. It need not be the entry compared at index
        // 2.
        for (ClockConfigBase record : newDataList) {
            if (record instanceof DoubleTimeZoneConfig) {
                DoubleTimeZoneConfig timeZoneConfig = (DoubleTimeZoneConfig) record;
                int status = timeZoneConfig.getDisplayMode();
                if ((status == 2 || status == 3)
                        && statusChanged) {
                    if (listener != null) {
                        listener.onRefreshRequested(true);
                    }

                }
                break;
            }

        }
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // in the next instantiateItem.
        this.dataList = newDataList;
    }

    /**
     * Callback asking the host to refresh; the call in setDataList passes true.
     */
    public interface ClockChangeListener {
        void onRefreshRequested(boolean isLooping);
    }

}
