/*
 * Shows a digital clock widget with a time line and a date and weekday below it, taking all three
 * texts from a SimpleClockConfig. onFinishInflate binds the views. It hides the date/weekday block
 * when any short weekday name of the default locale is too wide even at the minimum text size. It
 * also sets fonts and letter spacing per launcher type and registers click handling. onDataChange
 * replaces the held config and rewrites the texts, so it relies on inflation having bound the
 * views first. Tapping the time opens a clock activity, and tapping the date or weekday opens the
 * calendar at the current moment.
 */
package com.vivo.doubletimezoneclock.superx.ui.clock;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.TypefaceCache;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;

import app.clock.model.ClockConfigBase;
import app.clock.model.SimpleClockConfig;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

import launcher.state.LauncherStateManager;
import launcher.state.LauncherStateUtil;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * 超级时钟系列--数字时钟类
 */
@RemoteViews.RemoteView
public class SuperXClockSimpleClock extends SuperXClockBaseTemplate implements View.OnClickListener {
    private static final String TAG = "SuperXClockSimpleClock";
    /**
     * Starts as an empty config so the updateView call at the end of onFinishInflate has an object
     * to read before any data arrives; onDataChange replaces it whole.
     */
    private SimpleClockConfig mSimpleClockTemplateData = new SimpleClockConfig();
    private TextView mClockTimeTv;
    private TextViewSuperXContent mSuperXSimpleClockTime; //日期
    private TextViewSuperXContent mSuperXSimpleClockWeek; //星期
    private RelativeLayout mSuperxSimpleClockDateWeekLayout; //日期星期布局
    private TextViewSuperXContent mSuperxWidgetSimpleFixPosition; //占位布局
    private float mMinTextSize; //TextView minTextSize
    /**
     * Width threshold in pixels, picked in onFinishInflate from one of two dimensions by launcher
     * type; a short weekday name wider than this at mMinTextSize hides the date/week block.
     */
    private float mMaxWidth; //看日期与星期是否重叠的临界值
    private Context mContext;

    public SuperXClockSimpleClock(Context context) {
        super(context);
        mContext = context;
    }

    public SuperXClockSimpleClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SuperXClockSimpleClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SuperXClockSimpleClock(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    /**
     * 拉起原有的时钟App
     */
    private void entryClock() {
        try {
            Intent clockIntent = new Intent();
            clockIntent.setClassName("com.android.BBKClock", "com.android.BBKClock.Timer");
            // FLAG_ACTIVITY_NEW_TASK lets the view's context, which need not be an activity, start
            // the explicit component; CLEAR_TASK together with it clears that activity's existing
            // task so it opens fresh.
            clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            clockIntent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, clockIntent);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed launch never propagates out of
            // the click handler.
            Logger.logDevDebug("SuperXClockSimpleClock", "doubleclockweather entryClock error" + e);
        }
    }

    private void updateView() {
        // Copies title, text and footer straight into the time, date and weekday views; those
        // views must already be bound by onFinishInflate or this throws.
        mClockTimeTv.setText(mSimpleClockTemplateData.getTitle());
        mSuperXSimpleClockTime.setText(mSimpleClockTemplateData.getText());
        mSuperXSimpleClockWeek.setText(mSimpleClockTemplateData.getFooter());
    }

    public void entryCalender() {
        // Does nothing without a context; any launch failure is only logged.
        if (mContext != null) {
            try {
                // The calendar content URI gets a time segment and then the current epoch
                // milliseconds as its last segment, so the view intent opens the calendar at this
                // moment; setPackage restricts which app may handle it.
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent calendarIntent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                calendarIntent.setPackage("com.bbk.calendar");
                calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                CommonUtils.startActivitySafely(mContext, calendarIntent);
            } catch (Exception e) {
                Logger.logDevDebug("SuperXClockSimpleClock", "start calender app failed,exception:" + e.getMessage());
            }
        }
    }

    public void entryWeather() {
        try {
            Intent weatherIntent = new Intent();
            weatherIntent.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
            weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            weatherIntent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, weatherIntent);
        } catch (Exception e) {
            Logger.logDevDebug("SuperXClockSimpleClock", "entryClock error" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // The time view opens the clock, date and weekday both open the calendar, and any other
        // view id is ignored.
        switch (v.getId()) {
            case R.id.superx_widget_simple_clock_time:
                entryClock();
                break;
            case R.id.superx_widget_simple_clock_date:
            case R.id.superx_widget_simple_clock_week:
                entryCalender();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChange(ClockConfigBase clockTemplateData) {
        // Configs of any other subclass are ignored and the current texts stay as they are.
        if (clockTemplateData instanceof SimpleClockConfig) {
            mSimpleClockTemplateData = (SimpleClockConfig) clockTemplateData;
            updateView();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mClockTimeTv = findViewById(R.id.superx_widget_simple_clock_time);
        mSuperXSimpleClockTime = findViewById(R.id.superx_widget_simple_clock_date);
        mSuperXSimpleClockWeek = findViewById(R.id.superx_widget_simple_clock_week);
        mSuperxWidgetSimpleFixPosition = findViewById(R.id.superx_widget_simple_fix_position);
        mSuperxSimpleClockDateWeekLayout = findViewById(R.id.superx_simple_clock_date_week_layout);

        //通过动态获取TextView最小的文字大小来测量文本的宽度
        mMinTextSize = getResources().getDimensionPixelSize(R.dimen.tv_auto_size_min_text_size);
        // B launcher uses the week-layout width dimension; other launchers use the week max-width
        // dimension.
        int maxWidth = LauncherStateManager.getInstance(mContext).isBLauncher() ?
                getResources().getDimensionPixelSize(R.dimen.superx_widget_simple_clock_week_layout_width_b) :
                getResources().getDimensionPixelSize(R.dimen.superx_widget_simple_clock_week_max_width);
        mMaxWidth = maxWidth;
        Logger.logDebug(TAG, "mMinTextSize = " + mMinTextSize + ", mMaxWidth = " + mMaxWidth);
        // Names come from the default locale at inflation time, so the fit check reflects the
        // language in effect when the view was inflated.
        Locale locale = Locale.getDefault();
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
        String[] shortWeekdays = dateFormatSymbols.getShortWeekdays();
        TextPaint textPaint = new TextPaint();
        // Measuring at the minimum text size gives each name its narrowest width, so a name that
        // exceeds mMaxWidth here overflows at every size down to that minimum.
        textPaint.setTextSize(mMinTextSize);
        float textpaintWidth;
        // 逐个测量星期简称的宽度
        for (int i = 0; i < shortWeekdays.length; i++) {
            textpaintWidth = textPaint.measureText(shortWeekdays[i]);
            Logger.logDebug(TAG, "shortWeekdays[i] = " + shortWeekdays[i] + ", textPaintWidth = " + textpaintWidth);
            // Example: with mMaxWidth 60 px, the first name measuring 72 px hides both views and
            // ends the loop; if every name measures at most 60 px, both keep their inflated
            // visibility.
            if (textpaintWidth > mMaxWidth) {
                //如果出现重叠就隐藏日期星期布局和占位TextView
                mSuperxSimpleClockDateWeekLayout.setVisibility(View.GONE);
                mSuperxWidgetSimpleFixPosition.setVisibility(View.GONE);
                break;
            }
        }
        // Typefaces are fetched by numeric id: the first for the time, the second for the date,
        // the third for the weekday; the two loadTypefaceById calls below use the same ids as the
        // weekday and date fonts.
        final Typeface clockHightWeightTypeface = TypefaceCache.loadResourceTypeface(45, mContext);
        final Typeface weatherSimpleTypeface = TypefaceCache.loadResourceTypeface(50, mContext);
        final Typeface weatherHightWeightTypeface = TypefaceCache.loadResourceTypeface(65, mContext);
        TypefaceCache.loadTypefaceById(mContext.getContentResolver(), mContext, 65);
        TypefaceCache.loadTypefaceById(mContext.getContentResolver(), mContext, 50);
        mClockTimeTv.setTypeface(clockHightWeightTypeface);
        // Letter spacing is in ems and depends on the launcher, B launcher value first: time -0.03
        // or -0.015, date -0.05 or -0.045, weekday 0.1 or 0.25.
        float clockTextSpaceing = LauncherStateUtil.isBLauncher() ? -0.03f : -0.015f;
        float dateTextSpaceing = LauncherStateUtil.isBLauncher() ? -0.05f : -0.045f;
        float weekTextSpaceing = LauncherStateUtil.isBLauncher() ? 0.1f : 0.25f;
        mClockTimeTv.setLetterSpacing(clockTextSpaceing);
        mSuperXSimpleClockTime.setTypeface(weatherSimpleTypeface);
        mSuperXSimpleClockTime.setLetterSpacing(dateTextSpaceing);
        mSuperXSimpleClockWeek.setTypeface(weatherHightWeightTypeface);
        mSuperXSimpleClockWeek.setLetterSpacing(weekTextSpaceing);
        mClockTimeTv.setOnClickListener(this);
        mSuperXSimpleClockTime.setOnClickListener(this);
        mSuperXSimpleClockWeek.setOnClickListener(this);
        // Fills the views from the held config so they show its texts before the first
        // onDataChange.
        updateView();
    }
}
