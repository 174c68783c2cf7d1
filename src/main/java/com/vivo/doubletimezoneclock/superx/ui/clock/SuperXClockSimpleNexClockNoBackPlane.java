/*
 * Renders a home-screen clock card that shows the hour, minute, weekday and day of month from
 * NexClockConfig data. The mIsHaveBackplane flag picks one of two view sets after inflation. One
 * is image views that receive bitmaps drawn here with two shared Paints and a tinted minute disc;
 * the other is text views whose text is set directly. onDataChange compares each new config with
 * the last stored one so only changed parts are redrawn, then keeps the new one, and icon color
 * changes reuse that stored config to repaint on the UI thread. Taps open a calendar at the
 * current time or a clock screen, with shortcut-launcher fallbacks.
 */
package com.vivo.doubletimezoneclock.superx.ui.clock;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.ClockShortcutLauncher;
import com.vivo.doubletimezoneclock.util.FontHelper;
import app.clock.widget.ReflectUtils;
import app.clock.model.ClockConfigBase;
import app.clock.model.NexClockConfig;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.framework.themeicon.ThemeIconManager;

/**
 * The RemoteView annotation lets this view be inflated inside RemoteViews layouts; it handles its
 * own clicks and icon color callbacks.
 */
@RemoteViews.RemoteView
public class SuperXClockSimpleNexClockNoBackPlane extends SuperXClockBaseTemplate implements View.OnClickListener, IconColorChangeListener {

    /**
     * Last config applied; it starts as an empty config so the first comparison has an object to
     * compare against, and it is replaced after every accepted update.
     */
    private NexClockConfig mSimpleClockTemplateOldData = new NexClockConfig();

    private TextView mSuperXDateTextView;
    private TextView mSuperXWeekTextView;
    private TextView mSuperXHoursTextView;
    /**
     * Colors for weekday, day, hour and minute text and for the minute disc; init() sets them from
     * resources and they are replaced by theme icon colors when the icon color mode is 1 or 2.
     */
    private int weekColor;
    private int daysColor;
    private int hourColor;
    private int minColor;
    /**
     * Bold asset font shared by both Paints and by the date and week text views.
     */
    private Typeface fromFile;
    private Paint datePaint;
    private int minBackgroundColor;

    /**
     * Selects the bitmap-drawn image view layout when true and the text view layout when false;
     * onFinishInflate, onDataChange and updateSimpleModeColor all branch on it.
     */
    private boolean mIsHaveBackplane = false;
    private Context mContext;
    private static final boolean ISCLIPMINSTEXT = false;

    private ImageView mSuperXMinsView;
    private ImageView mSuperXDateView;

    /**
     * Tinted minute background, square at the minute view's width, drawn behind the minute digits
     * and rebuilt whenever minBackgroundColor changes.
     */
    private Bitmap bitmapFromVectorDrawable;
    private SuperxScenesMezzanine mScenesMezzanine;
    private Paint timePaint;
    private ImageView mSuperXHoursView;

    public SuperXClockSimpleNexClockNoBackPlane(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be assigned before init(), which loads the font through mContext's assets.
        mContext = context;
        init();
    }

    public SuperXClockSimpleNexClockNoBackPlane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public SuperXClockSimpleNexClockNoBackPlane(Context context) {
        super(context);
        mContext = context;
        init();

    }

    @Override
    @SuppressLint("CutPasteId")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups below rely on the inflated layout matching the flag: image view ids in this
        // branch, text view ids in the other.
        if (mIsHaveBackplane) {
            mSuperXHoursView = (ImageView) this.findViewById(R.id.superx_widget_nex_clock_hours);
            mSuperXMinsView = (ImageView) this.findViewById(R.id.superx_widget_nex_clock_mins);
            mSuperXDateView = (ImageView) this.findViewById(R.id.superx_widget_nex_clock_date);
            mScenesMezzanine = (SuperxScenesMezzanine) this.findViewById(R.id.superx_widget_nex_mezzanine);
            // Modes 1 and 2 take theme icon colors: main for the weekday, fore for day, hour and
            // minute disc, back for minute digits and the mezzanine. Other modes keep the init()
            // colors.
            int iconColorMode = ThemeIconManager.getInstance().getIconColorMode();
            if (iconColorMode == 1 || iconColorMode == 2) {
                weekColor = ThemeIconManager.getInstance().getIconMainColor();
                daysColor = ThemeIconManager.getInstance().getIconForeColor();
                hourColor = ThemeIconManager.getInstance().getIconForeColor();
                minColor = ThemeIconManager.getInstance().getIconBackColor();
                minBackgroundColor = ThemeIconManager.getInstance().getIconForeColor();
                mScenesMezzanine.setColor(ThemeIconManager.getInstance().getIconBackColor());
            }
            // Built only after the colors are settled and the minute view is found, because it
            // reads both the tint and that view's layout width.
            bitmapFromVectorDrawable = getBitmapFromVectorDrawable(mContext, minBackgroundColor);
            mSuperXHoursView.setOnClickListener(this);
            mSuperXMinsView.setOnClickListener(this);
            mSuperXDateView.setOnClickListener(this);
        } else {
            mSuperXDateTextView = (TextView) this.findViewById(R.id.superx_widget_nex_clock_date);
            mSuperXWeekTextView = (TextView) this.findViewById(R.id.superx_widget_nex_clock_week);
            mSuperXHoursTextView = (TextView) this.findViewById(R.id.superx_widget_nex_clock_time_hours);
            // The hours view gets a separate asset font, while date and week reuse fromFile loaded
            // in init().
            Typeface harmonyOS = Typeface.createFromAsset(mContext.getAssets(), "font/vd-din_for_A.ttf");
            mSuperXDateTextView.setTypeface(fromFile);
            mSuperXWeekTextView.setTypeface(fromFile);
            mSuperXHoursTextView.setTypeface(harmonyOS);
            mSuperXWeekTextView.setLetterSpacing(0.039f);
            mSuperXDateTextView.setLetterSpacing(0.1f);
            // Only the date and hours text views get click handlers here; the week text view is
            // not wired.
            mSuperXDateTextView.setOnClickListener(this);
            mSuperXHoursTextView.setOnClickListener(this);
        }
    }

    /**
     * Opens a fixed clock activity as a fresh, cleared task, flagged as coming from the widget.
     * When nothing resolves that intent, the shortcut launcher opens the clock instead, and any
     * exception is caught and ignored.
     */
    private void entryClock() {
        try {
            Intent clockIntent = new Intent();
            clockIntent.setClassName("com.android.BBKClock", "com.android.BBKClock.Timer");
            clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            clockIntent.putExtra("fromwidget", true);
            if (!FontHelper.isIntentResolvable(mContext, clockIntent)) {
                com.vivo.doubletimezoneclock.ClockShortcutLauncher.from(mContext).launchClock();
            } else {
                mContext.startActivity(clockIntent);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Paints the weekday above the day number on a bitmap sized from the date view's layout
     * params, so both must be positive pixel sizes; the first color paints the weekday and the
     * second the day. The weekday is uppercased and its baseline sits at -ascent, putting its
     * ascent on the top edge. Each line is centered horizontally: for a 200 px wide view and an 80
     * px wide string, x is 60.
     */
    private Bitmap drawDateBitmap(String weekStr, String dayStr, int dateTextColor, int weekDateColor) {
        Bitmap bitmap = Bitmap.createBitmap(mSuperXDateView.getLayoutParams().width, mSuperXDateView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Switch the canvas night mode off via reflection
        ReflectUtils.invokeVoidMethod(canvas, "setNightMode", new Object[]{0},
                int.class);
        weekStr = weekStr.toUpperCase();
        datePaint.setTextSize(mContext.getResources().getDimension(R.dimen.superx_widget_clock_nex_simple_date_week_font_size_b));
        datePaint.setColor(dateTextColor);
        datePaint.setLetterSpacing(0.027f);
        // Height of the weekday line at its own size, taken before the Paint switches to the day
        // size so the day line can start beneath it; the day baseline adds minus the day font's
        // top metric.
        float textAfteHeight = datePaint.descent() - datePaint.ascent();
        canvas.drawText(weekStr, ((canvas.getWidth() - datePaint.measureText(weekStr)) / 2f), -datePaint.getFontMetrics().ascent, datePaint);

        datePaint.setTextSize(mContext.getResources().getDimension(R.dimen.superx_widget_clock_nex_simple_date_days_font_size_b));
        datePaint.setColor(weekDateColor);
        datePaint.setLetterSpacing(0.1f);
        canvas.drawText(dayStr, ((canvas.getWidth() - datePaint.measureText(dayStr)) / 2f), textAfteHeight - datePaint.getFontMetrics().top, datePaint);
        return bitmap;
    }

    /**
     * Draws one pair of digits centered on a bitmap as wide as the minute view and as tall as the
     * time font's descent minus ascent, truncated to int. With isBackground the cached minute disc
     * is centered first, so bitmapFromVectorDrawable must already exist.
     */
    private Bitmap drawTimeBitmap(String timeStr, int textColor, boolean isBackground) {
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap(mSuperXMinsView.getLayoutParams().width, (int) (fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
        Rect rect = new Rect();
        timePaint.setColor(textColor);
        timePaint.getTextBounds(timeStr, 0, timeStr.length(), rect);
        Canvas canvas = new Canvas(bitmap);
        // Switch the canvas night mode off via reflection
        ReflectUtils.invokeVoidMethod(canvas, "setNightMode", new Object[]{0},
                int.class);
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        if (isBackground) {
            canvas.drawBitmap(bitmapFromVectorDrawable, ((mWidth - bitmapFromVectorDrawable.getWidth()) / 2f), ((mHeight - bitmapFromVectorDrawable.getHeight()) / 2f), timePaint);
        }
        // rect.height() - rect.bottom equals -rect.top, so the baseline centers the ink box
        // vertically: with height 100, top -60 and bottom 0 the baseline is 20 + 60 = 80 and the
        // glyphs span 20 to 80.
        canvas.drawText(timeStr, ((mWidth - timePaint.measureText(timeStr)) / 2f), (((mHeight - rect.height()) / 2f) + (rect.height() - rect.bottom)), timePaint);
        return bitmap;
    }

    /**
     * Builds a calendar content URI ending in time/<now in millis> so the calendar opens at the
     * current moment, restricts it to one calendar package, and falls back to the shortcut
     * launcher when that package cannot handle it; without a context it does nothing.
     */
    public void entryCalender() {
        if (mContext != null) {
            try {
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(builder.build());
                intent.setPackage("com.bbk.calendar");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (!FontHelper.isIntentResolvable(mContext, intent)) {
                    com.vivo.doubletimezoneclock.ClockShortcutLauncher.from(mContext).launchCalendar();
                } else {
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs from each constructor before inflation finishes, so colors, font and Paints exist when
     * onFinishInflate and the draw methods need them. timePaint gets its fixed size here, while
     * datePaint's size is set per line in drawDateBitmap.
     */
    private void init() {
        weekColor = this.getResources().getColor(R.color.superx_clock_text_content_red, null);
        daysColor = this.getResources().getColor(R.color.superx_clock_text_content_black, null);
        hourColor = this.getResources().getColor(R.color.superx_clock_text_content_black, null);
        minColor = this.getResources().getColor(R.color.superx_clock_text_content_white, null);
        minBackgroundColor = this.getResources().getColor(R.color.superx_nex_clock_minute_background_color, null);
        fromFile = Typeface.createFromAsset(mContext.getAssets(), "font/vd-din_Bold_B.ttf");
        timePaint = new Paint();
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTypeface(fromFile);
        timePaint.setTextSize(mContext.getResources().getDimension(R.dimen.superx_widget_clock_nex_simple_time_font_size));
        timePaint.setAntiAlias(true);

        datePaint = new Paint();
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setTypeface(fromFile);
        datePaint.setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In the image layout the date image shares the date id, so it also opens the calendar;
        // every other registered view, hours or minutes, opens the clock.
        if (id == R.id.superx_widget_nex_clock_date || id == R.id.superx_widget_nex_clock_week) {
            entryCalender();
        } else {
            entryClock();
        }
    }

    /**
     * Callback method when data is received
     *
     * @param baseData The base clock template data, current support {@link NexClockConfig}
     */
    @Override
    public void onDataChange(ClockConfigBase baseData) {
        // Null data and types other than NexClockConfig are ignored, and the stored
        // previous data stays as it was.
        if (null == baseData) {
            return;
        }
        // The update runs before the new config is stored, since the update methods compare
        // against the previous one.
        if (baseData instanceof NexClockConfig) {
            NexClockConfig simpleClockTemplateData = (NexClockConfig) baseData;
            if (mIsHaveBackplane) {
                updateView(simpleClockTemplateData);
            } else {
                updateNoBLauncherView(simpleClockTemplateData);
            }
            mSimpleClockTemplateOldData = simpleClockTemplateData;
        }
    }

    @Override
    public void onIconColorChanged(int lastMode, int backColor, int foreColor, int mainColor, boolean is3dMode, boolean is24H) {
        // Passes all arguments on to updateSimpleModeColor, which applies them on the UI thread.
        updateSimpleModeColor(lastMode, backColor, foreColor, mainColor, is3dMode, is24H);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Redraws the date image only when text or footer changed, taking the day as the part after
     * the first '/': a text of "05/12" yields "12". The title must contain ':' for the time split
     * below.
     */
    private void updateView(NexClockConfig simpleClockTemplateData) {
        if (!mSimpleClockTemplateOldData.getText().equals(simpleClockTemplateData.getText())
                || !mSimpleClockTemplateOldData.getFooter().equals(simpleClockTemplateData.getFooter())) {
            mSuperXDateView.setImageBitmap(drawDateBitmap(simpleClockTemplateData.getFooter(), simpleClockTemplateData.getText().split("/")[1],
                    weekColor, daysColor));
        }

        // An empty stored title means no time has been drawn yet, so both parts are drawn.
        // Otherwise hour and minute are compared separately: "10:24" to "10:25" redraws only the
        // minutes, while "10:59" to "11:00" redraws both.
        if (!TextUtils.isEmpty(mSimpleClockTemplateOldData.getTitle())) {
            String[] oldTimes = mSimpleClockTemplateOldData.getTitle().split(":");
            String[] times = simpleClockTemplateData.getTitle().split(":");
            if (!oldTimes[0].equals(times[0])) {
                mSuperXHoursView.setImageBitmap(drawTimeBitmap(times[0], hourColor, false));
            }
            if (!oldTimes[1].equals(times[1])) {
                mSuperXMinsView.setImageBitmap(drawTimeBitmap(times[1], minColor, true));
            }
        } else {
            mSuperXHoursView.setImageBitmap(drawTimeBitmap(simpleClockTemplateData.getTitle().split(":")[0], hourColor, false));
            mSuperXMinsView.setImageBitmap(drawTimeBitmap(simpleClockTemplateData.getTitle().split(":")[1], minColor, true));
        }
    }

    /**
     * Tints the minute background drawable and renders it into a square bitmap whose side is the
     * minute view's layout width, with the drawable's bounds covering the whole square.
     */
    private Bitmap getBitmapFromVectorDrawable(Context context, int minBackgroundColor) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.superx_nex_mins_background);
        drawable.setTint(minBackgroundColor);
        int widthHeight = mSuperXMinsView.getLayoutParams().width;
        Bitmap bitmap = Bitmap.createBitmap(widthHeight, widthHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getWidth());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Text-view counterpart of updateView: week, day and time are each set only when their source
     * string changed. The week is uppercased, the day is the part after '/', and the whole title
     * such as "10:25" goes into the single hours view.
     */
    public void updateNoBLauncherView(NexClockConfig simpleClockTemplateData) {
        if (!mSimpleClockTemplateOldData.getFooter().equals(simpleClockTemplateData.getFooter())) {
            mSuperXWeekTextView.setText(simpleClockTemplateData.getFooter().toUpperCase());
        }
        if (!mSimpleClockTemplateOldData.getText().equals(simpleClockTemplateData.getText())) {
            mSuperXDateTextView.setText(simpleClockTemplateData.getText().split("/")[1]);
        }
        if (!mSimpleClockTemplateOldData.getTitle().equals(simpleClockTemplateData.getTitle())) {
            mSuperXHoursTextView.setText(simpleClockTemplateData.getTitle());
        }
    }

    /**
     * Posted so the color work runs on the view's UI thread even when the callback arrives
     * elsewhere, and only the image layout reacts. It redraws every part from
     * mSimpleClockTemplateOldData, so that config needs a footer, a text containing '/' and a
     * title containing ':', as a delivered update provides.
     */
    public void updateSimpleModeColor(int mode, int backColor, int foreColor, int mainColor, boolean is3dMode,
                                      boolean is24H) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mIsHaveBackplane) {
                    return;
                }
                // Same theme color mapping as onFinishInflate, with the mezzanine taking the back
                // color.
                if (mode == 1 || mode == 2) {
                    weekColor = mainColor;
                    daysColor = foreColor;
                    hourColor = foreColor;
                    minColor = backColor;
                    minBackgroundColor = foreColor;

                    mScenesMezzanine.setColor(backColor);

                    // The disc bitmap is rebuilt before the minutes are redrawn, because
                    // drawTimeBitmap paints the cached copy.
                    bitmapFromVectorDrawable = getBitmapFromVectorDrawable(mContext, minBackgroundColor);
                    mSuperXDateView.setImageBitmap(drawDateBitmap(mSimpleClockTemplateOldData.getFooter(), mSimpleClockTemplateOldData.getText().split("/")[1],
                            weekColor, daysColor));
                    mSuperXHoursView.setImageBitmap(drawTimeBitmap(mSimpleClockTemplateOldData.getTitle().split(":")[0], hourColor, false));
                    mSuperXMinsView.setImageBitmap(drawTimeBitmap(mSimpleClockTemplateOldData.getTitle().split(":")[1], minColor, true));
                } else {
                    // Other modes restore the init() resource colors and give the mezzanine the
                    // default card background color.
                    weekColor = getResources().getColor(R.color.superx_clock_text_content_red, null);
                    daysColor = getResources().getColor(R.color.superx_clock_text_content_black, null);
                    hourColor = getResources().getColor(R.color.superx_clock_text_content_black, null);
                    minColor = getResources().getColor(R.color.superx_clock_text_content_white, null);
                    minBackgroundColor = getResources().getColor(R.color.superx_nex_clock_minute_background_color, null);

                    mScenesMezzanine.setColor(getResources().getColor(R.color.superx_nex_clock_card_background_color, null));

                    bitmapFromVectorDrawable = getBitmapFromVectorDrawable(mContext, minBackgroundColor);
                    mSuperXDateView.setImageBitmap(drawDateBitmap(mSimpleClockTemplateOldData.getFooter(), mSimpleClockTemplateOldData.getText().split("/")[1],
                            weekColor, daysColor));
                    mSuperXHoursView.setImageBitmap(drawTimeBitmap(mSimpleClockTemplateOldData.getTitle().split(":")[0], hourColor, false));
                    mSuperXMinsView.setImageBitmap(drawTimeBitmap(mSimpleClockTemplateOldData.getTitle().split(":")[1], minColor, true));
                }
            }
        });
    }

}
