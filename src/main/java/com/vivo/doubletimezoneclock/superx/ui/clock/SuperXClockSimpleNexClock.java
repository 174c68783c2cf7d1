/*
 * Renders a digital clock widget in one of two modes chosen by LauncherStateUtil.isBLauncher(). On
 * B launcher, the hours, the minutes and a weekday/date block are drawn into bitmaps with Paints
 * prepared in init and shown in image views. The minutes sit on a square background bitmap built
 * once after inflation. On other launchers, plain text views receive the strings instead.
 * onDataChange passes each NexClockConfig to the matching updater, then keeps it as the previous
 * config, which the updaters compare against so they redraw only the parts that changed.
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

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.TypefaceCache;

import app.clock.model.ClockConfigBase;
import app.clock.model.NexClockConfig;

import app.clock.widget.CommonUtils;
import app.clock.widget.ReflectUtils;

import launcher.state.LauncherStateUtil;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * 超级时钟系列--数字时钟类
 */
@RemoteViews.RemoteView
public class SuperXClockSimpleNexClock extends SuperXClockBaseTemplate implements View.OnClickListener {
    /**
     * Bold asset font set on both paints in init and on the date and weekday text views in the
     * non-B layout.
     */
    private Typeface fromFile;
    /**
     * Last config applied; starts as a fresh config and is replaced after each update, so the
     * updaters always compare against the previous one.
     */
    private NexClockConfig mSimpleClockTemplateOldData = new NexClockConfig();
    private Paint timePaint;
    /**
     * Square minutes background, created in onFinishInflate on the B path only and drawn by
     * drawTimeBitmap when needBg is true.
     */
    private Bitmap bitmapFromVectorDrawable;
    private Paint datePaint;
    private ImageView mSuperXHoursView;
    private ImageView mSuperXMinsView;
    private ImageView mSuperXDateView;
    private TextView mSuperXDateTextView;
    private TextView mSuperXHoursTextView;
    private TextView mSuperXWeekTextView;
    private Context mContext;
    private static final boolean ISCLIPMINSTEXT = false; //是否裁剪显示分表示的文字

    public SuperXClockSimpleNexClock(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SuperXClockSimpleNexClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SuperXClockSimpleNexClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Sizes the bitmap from the date view's layout params, so they must hold positive pixel
     * values; createBitmap rejects zero or negative sizes such as MATCH_PARENT or WRAP_CONTENT.
     */
    private Bitmap drawDateBitmap(String week, String date) {
        Bitmap bitmap = Bitmap.createBitmap(mSuperXDateView.getLayoutParams().width, mSuperXDateView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ReflectUtils.invokeVoidMethod(canvas, "setNightMode", new Object[]{0}, int.class);
        String weekUpCase = week.toUpperCase(Locale.getDefault());
        datePaint.setTextSize(mContext.getResources().getDimension(R.dimen.superx_widget_clock_nex_simple_date_week_font_size_b));
        datePaint.setColor(mContext.getColor(R.color.clock_font_red_color));
        datePaint.setLetterSpacing(0.027f);
        // Line height of the weekday text, taken before the text size changes below; the date
        // baseline is offset by it so the date starts under the weekday line.
        float targetEnd = datePaint.descent() - datePaint.ascent();
        // x centres the text horizontally; y = -ascent puts the top of the weekday's ascent at the
        // bitmap's top edge.
        canvas.drawText(weekUpCase, (canvas.getWidth() - datePaint.measureText(weekUpCase)) / 2, -datePaint.getFontMetrics().ascent, datePaint);
        datePaint.setTextSize(mContext.getResources().getDimension(R.dimen.superx_widget_clock_nex_simple_date_days_font_size_b));
        datePaint.setColor(mContext.getColor(R.color.clock_font_black_color));
        datePaint.setLetterSpacing(0.1f);
        // The baseline is the weekday line height minus the date font's negative top metric, e.g.
        // 40 - (-50) = 90 px for a 40 px weekday line and a top of -50.
        canvas.drawText(date, (canvas.getWidth() - datePaint.measureText(date)) / 2, targetEnd - datePaint.getFontMetrics().top, datePaint);
        return bitmap;
    }

    /**
     * The bitmap is as wide as the minutes view's layout width and as tall as the font line height
     * (descent - ascent) truncated to int, so hour and minute bitmaps share one size because
     * timePaint's size never changes.
     */
    private Bitmap drawTimeBitmap(String time, int color, boolean needBg) {
        Paint.FontMetrics fontMetrics = timePaint.getFontMetrics();
        Bitmap mBitmap = Bitmap.createBitmap(mSuperXMinsView.getLayoutParams().width, (int) (fontMetrics.descent - fontMetrics.ascent), Bitmap.Config.ARGB_8888);
        Rect targetRect = new Rect();
        timePaint.setColor(color);
        timePaint.getTextBounds(time, 0, time.length(), targetRect);
        Canvas mCanvas = new Canvas(mBitmap);
        ReflectUtils.invokeVoidMethod(mCanvas, "setNightMode", new Object[]{0}, int.class);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (needBg) {
            // The background is centred on both axes; any part larger than the bitmap falls
            // outside the canvas and is not drawn.
            mCanvas.drawBitmap(bitmapFromVectorDrawable, (width - bitmapFromVectorDrawable.getWidth()) / 2f,
                    ((height - bitmapFromVectorDrawable.getHeight()) / 2f), timePaint);
        }
        // y centres the glyph ink bounds vertically, e.g. height 100 with bounds top -70 and
        // bottom 0 gives y = 15 + 70 - 0 = 85, so the glyphs span 15 to 85.
        mCanvas.drawText(time, (width - timePaint.measureText(time)) / 2f, ((height - targetRect.height()) / 2f + targetRect.height() - targetRect.bottom), timePaint);
        return mBitmap;
    }

    /**
     * 拉起原有的时钟App
     */
    private void entryClock() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.BBKClock", "com.android.BBKClock.Timer");
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and CLEAR_TASK
            // together with it clears the target's existing task; any failure is swallowed
            // silently.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, intent);
        } catch (Exception e) {  // catch exception when start clock activity.
        }
    }

    /**
     * Renders the background drawable into a square whose side is the minutes view's layout width;
     * mSuperXMinsView must be bound first, so this is called from onFinishInflate.
     */
    private Bitmap getBitmapFromVectorDrawable(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.superx_nex_mins_background);
        int width = mSuperXMinsView.getLayoutParams().width;
        int height = width;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getWidth());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Runs in every constructor, before inflation, so both paints exist before any drawing;
     * timePaint gets its fixed size here, while datePaint's size, colour and spacing are set per
     * text in drawDateBitmap.
     */
    private void init() {
        fromFile = TypefaceCache.loadAssetTypeface("font/vd-din_Bold_B.ttf", mContext);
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

    /**
     * Redraws the date bitmap when text or footer changed; the text must contain a '/', and only
     * its second '/'-separated part is drawn, e.g. "04/18" draws 18.
     */
    private void updateView(NexClockConfig dataChangedData) {
        if (!mSimpleClockTemplateOldData.getText().equals(dataChangedData.getText()) ||
                !mSimpleClockTemplateOldData.getFooter().equals(dataChangedData.getFooter())) {
            Bitmap dateBitmap = drawDateBitmap(dataChangedData.getFooter(), dataChangedData.getText().split("/")[1]);
            mSuperXDateView.setImageBitmap(dateBitmap);
        }
        // An empty previous title means nothing has been drawn yet, so both halves are drawn;
        // otherwise only the half that changed is redrawn, e.g. 09:40 to 09:41 redraws minutes
        // only. Both titles must contain a ':'.
        if (!TextUtils.isEmpty(mSimpleClockTemplateOldData.getTitle())) {
            String[] oldTimes = mSimpleClockTemplateOldData.getTitle().split(":");
            String[] newTimes = dataChangedData.getTitle().split(":");
            if (!oldTimes[0].equals(newTimes[0])) {
                mSuperXHoursView.setImageBitmap(drawTimeBitmap(newTimes[0], mContext.getColor(R.color.clock_font_black_color), false));
            }
            if (!oldTimes[1].equals(newTimes[1])) {
                mSuperXMinsView.setImageBitmap(drawTimeBitmap(newTimes[1], mContext.getColor(R.color.clock_font_white_color), true));
            }
        } else {
            Bitmap hoursBitmap = drawTimeBitmap(dataChangedData.getTitle().split(":")[0], mContext.getColor(R.color.clock_font_black_color), false);
            mSuperXHoursView.setImageBitmap(hoursBitmap);
            Bitmap minsBitmap = drawTimeBitmap(dataChangedData.getTitle().split(":")[1], mContext.getColor(R.color.clock_font_white_color), true);
            mSuperXMinsView.setImageBitmap(minsBitmap);
        }
    }

    /**
     * Opens the calendar at the current moment: the content URI gets a time segment and the
     * current epoch milliseconds, and setPackage restricts the handler; a missing context or any
     * failure means nothing happens.
     */
    public void entryCalender() {
        if (mContext != null) {
            try {
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                intent.setPackage("com.bbk.calendar");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                CommonUtils.startActivitySafely(mContext, intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Date and weekday ids open the calendar and every other clicked view opens the clock; in
        // B mode the date image view carries the date id, so it opens the calendar.
        switch (v.getId()) {
            case R.id.superx_widget_nex_clock_date:
            case R.id.superx_widget_nex_clock_week:
                entryCalender();
                break;
            default:
                entryClock();
                break;
        }
    }

    @Override
    public void onDataChange(ClockConfigBase clockTemplateData) {
        // Configs of other types are ignored and do not replace the stored one.
        if (clockTemplateData instanceof NexClockConfig) {
            NexClockConfig dataChangedData = (NexClockConfig) clockTemplateData;
            // Both updaters compare against mSimpleClockTemplateOldData, which is replaced only
            // after they return.
            if (LauncherStateUtil.isBLauncher()) {
                updateView(dataChangedData);
            } else {
                updateNoBLauncherView(dataChangedData);
            }
            mSimpleClockTemplateOldData = dataChangedData;
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This mode check must agree with the one in onDataChange, since each updater touches only
        // the views bound on its own branch.
        if (LauncherStateUtil.isBLauncher()) {
            mSuperXHoursView = findViewById(R.id.superx_widget_nex_clock_hours);
            mSuperXMinsView = findViewById(R.id.superx_widget_nex_clock_mins);
            // The date id is read as an ImageView here and as a TextView below, so each layout
            // must declare it with the matching view type.
            mSuperXDateView = findViewById(R.id.superx_widget_nex_clock_date);
            bitmapFromVectorDrawable = getBitmapFromVectorDrawable(mContext);
            mSuperXHoursView.setOnClickListener(this);
            mSuperXMinsView.setOnClickListener(this);
            mSuperXDateView.setOnClickListener(this);
        } else {
            mSuperXDateTextView = findViewById(R.id.superx_widget_nex_clock_date);
            mSuperXWeekTextView = findViewById(R.id.superx_widget_nex_clock_week);
            mSuperXHoursTextView = findViewById(R.id.superx_widget_nex_clock_time_hours);
            // This local font from a separate asset goes only to the time text; date and weekday
            // keep the bold field font loaded in init.
            Typeface fromFile = TypefaceCache.loadAssetTypeface("font/vd-din_for_A.ttf", mContext);
            mSuperXDateTextView.setTypeface(this.fromFile);
            mSuperXWeekTextView.setTypeface(this.fromFile);
            mSuperXHoursTextView.setTypeface(fromFile);
            mSuperXWeekTextView.setLetterSpacing(0.039f);
            mSuperXDateTextView.setLetterSpacing(0.1f);
            mSuperXDateTextView.setOnClickListener(this);
            mSuperXHoursTextView.setOnClickListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets only the texts that differ from the previous config: the weekday upper-cased in the
     * default locale, the second '/'-part of the text as the date, and the whole title, colon
     * included, in one time view.
     */
    public void updateNoBLauncherView(NexClockConfig clockTemplateData) {
        if (!mSimpleClockTemplateOldData.getFooter().equals(clockTemplateData.getFooter())) {
            mSuperXWeekTextView.setText(clockTemplateData.getFooter().toUpperCase(Locale.getDefault()));
        }
        if (!mSimpleClockTemplateOldData.getText().equals(clockTemplateData.getText())) {
            mSuperXDateTextView.setText(clockTemplateData.getText().split("/")[1]);
        }
        if (!mSimpleClockTemplateOldData.getTitle().equals(clockTemplateData.getTitle())) {
            mSuperXHoursTextView.setText(clockTemplateData.getTitle());
        }
    }
}
