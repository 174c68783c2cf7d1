/*
 * Hosts the settings screen for the desktop weather widget: a list of cities to choose from, an
 * "add widget" tip, an "open location" tip and a live preview of the bound app widget. onCreate
 * wires the views, loads the city list from WeatherDataManager, registers this activity as that
 * singleton's listener and starts widget binding on WidgetWorkThread. Weather and location results
 * come back as Messages to WeatherHandler, so the adapter and tip layouts are changed on the
 * thread that built the activity. onStop saves the recommended city and whether the selection
 * changed into CityListStatusStore. When onPause finds the activity finishing, destroyActivity
 * unregisters the listener and releases the widget, at most once.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vivo.doubletimezoneclock.widgetconfig.AppwidgetContainer;
import com.vivo.doubletimezoneclock.widgetconfig.LauncherAppWidgetHostView;
import com.vivo.doubletimezoneclock.widgetconfig.WidgetBindListener;
import com.vivo.doubletimezoneclock.widgetconfig.WidgetConfigManager;
import com.vivo.doubletimezoneclock.widgetconfig.WidgetInfo;

import app.clock.widget.CityListStatusStore;
import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;
import app.clock.widget.OnSingleClickListener;
import app.clock.widget.ReleaseBuildCheck;
import app.clock.widget.SystemManagers;
import app.clock.widget.WidgetWorkThread;

import app.weather.DeskTopWeatherInfo;
import app.weather.WeatherCallback;
import app.weather.WeatherChoiceAdapter;
import app.weather.WeatherChoiceChangeListener;
import app.weather.WeatherDataManager;
import app.weather.WeatherInfo;
import app.weather.WeatherWorkExecutor;

import clock.datetime.ClockConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeskTopWeatherActivity extends AppCompatActivity
        implements WeatherChoiceChangeListener, WeatherCallback, WidgetBindListener {
    private static final String TAG = "Doubletimezoneclock.DeskTopWeatherActivity";
    /**
     * Message codes read by WeatherHandler: push cityList into the adapter, apply an LBS mode to
     * the location tip, and handle the result of turning location on.
     */
    private static final int MSG_RECEIVE_PRIORITY_TRUE = 1;
    private static final int MSG_RECEIVE_WEATHER_INFO = 2;
    private static final int MSG_HANDLER_LBS_ACTION = 3;
    private Toolbar toolbar;
    private ListView cityListView;
    private WeatherChoiceAdapter cityAdapter;
    private TextView locationActionView;
    private ImageView locationDisappearView;
    private ImageView weatherDisappearView;
    private TextView addWidgetView;
    private RelativeLayout addWidgetLayout;
    private RelativeLayout openLocationLayout;
    /**
     * Holds a copy of the latest weather list; the adapter only receives it when
     * MSG_RECEIVE_PRIORITY_TRUE is handled.
     */
    private List<WeatherInfo> cityList = new ArrayList<WeatherInfo>(); // 城市列表
    /**
     * Area id of the last city typed "recommend" that updateCityList saw; onStop saves it only if
     * it is non-empty.
     */
    private String recommendCityAreaId = "";
    /**
     * Set only while still empty, so it keeps the first selected city seen for this activity's
     * lifetime; onStop compares it with currentSelectedCityAreaId.
     */
    private String firstSelectedCityAreaId = "";
    /**
     * Updated by the adapter's choice callback; an empty value means no choice was reported.
     */
    private String currentSelectedCityAreaId = "";
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    private WeatherHandler handler = new WeatherHandler(this);
    private TextView selectCityTipsTv;
    private View dividingLineView;
    private boolean isStopped = false;
    private boolean isResumed = false;
    private boolean isSkipped = false;
    private boolean jumpSign;
    /**
     * True when the launcher is too old; showWeatherLayout then keeps the add-widget tip hidden.
     */
    private boolean isRestricted = false;
    private boolean isDestroyed = false;
    /**
     * Provider of the widget bound last; checkBindNewWidget compares a new intent's provider with
     * it to avoid binding the same one again.
     */
    private String providerFrom;

    /**
     * Static and holding only a weak reference, so messages still queued do not keep a finished
     * activity in memory; once it is collected, each case drops its message.
     */
    private static class WeatherHandler extends Handler {
        private WeakReference<DeskTopWeatherActivity> activityRef;

        public WeatherHandler(DeskTopWeatherActivity activity) {
            activityRef = new WeakReference<DeskTopWeatherActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeskTopWeatherActivity activity = activityRef.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECEIVE_PRIORITY_TRUE:
                    if (activity != null) {
                        activity.cityAdapter.setWeatherInfos(activity.cityList);
                    }
                    break;
                case MSG_HANDLER_LBS_ACTION:
                    if (activity != null) {
                        activity.handleLbsAction(msg.arg1);
                    }
                    break;
                case MSG_RECEIVE_WEATHER_INFO:
                    if (activity != null) {
                        activity.setLocationLayoutVisibility(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The order matters: isRestricted must be set before any showWeatherLayout call, and initView
     * must create cityAdapter before the message posted by initCityList is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "onCreate...");
        setContentView(R.layout.activity_desk_top_weather);

        checkLocationRestricted();

        WidgetConfigManager.getInstance(this).attachActivity(this, "DeskTopWeatherActivity onCreate");

        initView();
        initCityList();

        // The listener is cleared again in destroyActivity(); without that the singleton would keep
        // calling back into a finished activity.
        WeatherDataManager.getInstance(DeskTopWeatherActivity.this).setListener(this);
        initBindAppWidget();
    }

    /**
     * Only launchers that CommonUtils judges new enough may show the add-widget tip; on older ones
     * isRestricted stays true for the activity's life.
     */
    private void checkLocationRestricted() {
        if (CommonUtils.isLauncherNewEnough(this)) {
            return;
        }
        isRestricted = true;
    }

    /**
     * Reads which widget provider opened this screen and keeps it for later comparison in
     * onNewIntent. Any exception is only logged, so the screen still opens without a bound widget.
     */
    private void initBindAppWidget() {
        try {
            Intent intent = getIntent();
            String providerFrom = intent.getStringExtra("com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget");
            this.providerFrom = providerFrom;
            startBindAppWidget(providerFrom);
        } catch (Exception e) {
            Logger.logSevere(TAG, "initBindAppWidget e = " + e);
        }
    }

    private void initCityList() {
        updateCityList(WeatherDataManager.getInstance(this).getWeatherInfoList());
    }

    /**
     * toolbar must be assigned before setTitleView, and the click targets before
     * setClickListeners. The location tip is set once here from the current LBS mode, before the
     * adapter exists.
     */
    private void initView() {
        this.toolbar = (Toolbar) findViewById(R.id.auto_setting_title);
        setTitleView();
        addWidgetLayout = (RelativeLayout) findViewById(R.id.desktop_weather_tips_add_widget);
        openLocationLayout = (RelativeLayout) findViewById(R.id.desktop_weather_tips_open_location);
        cityListView = (ListView) findViewById(R.id.city_choice);
        locationDisappearView = (ImageView) findViewById(R.id.location_disappear);
        locationActionView = (TextView) findViewById(R.id.location_action);
        weatherDisappearView = (ImageView) findViewById(R.id.weather_disappear);
        addWidgetView = (TextView) findViewById(R.id.weiget_add);
        dividingLineView = findViewById(R.id.dividing_lineView);
        selectCityTipsTv = (TextView) findViewById(R.id.select_city_tips_tv);
        widgetContainer = (AppwidgetContainer) findViewById(R.id.widget_container);

        Intent intent = getIntent();
        initExtras();

        setLocationLayoutVisibility(WeatherDataManager.getInstance(this).getLbsMode());
        setClickListeners();

        cityAdapter = new WeatherChoiceAdapter(this);

        cityListView.setAdapter(cityAdapter);
        // Only one city row can be checked at a time.
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityAdapter.setChoiceChangeListener(this);

        // Release builds show different wording on the location action; clickLocationView also
        // sends release builds overseas to the weather app.
        if (ReleaseBuildCheck.isReleaseBuild()) {
            locationActionView.setText(R.string.to_open);
        }
    }

    private void setClickListeners() {
        addWidgetView.setOnClickListener(clickListener);
        weatherDisappearView.setOnClickListener(clickListener);
        locationActionView.setOnClickListener(clickListener);
        locationDisappearView.setOnClickListener(clickListener);
    }

    /**
     * Does nothing until WeatherDataManager reports the weather as loaded, and nothing once the
     * user has dismissed the tip. Mode 1 hides the tip, 0 shows it, and -1 or any other value
     * leaves its visibility as it is; the divider is refreshed in all these cases.
     */
    private void setLocationLayoutVisibility(int lbsModeValue) {
        boolean isopenLocationTips = CityListStatusStore.isOpenLocationTips();
        Logger.logDebug(TAG, "setLocatioLnayoutIsVisibility :++++++++++" + isopenLocationTips + " isQuerryDataFinsh :" + WeatherDataManager.getInstance(this).isWeatherLoaded());
        if (!WeatherDataManager.getInstance(this).isWeatherLoaded()) {
            return;
        }
        if (isopenLocationTips) {
            if (lbsModeValue == 1) {
                openLocationLayout.setVisibility(View.GONE);
                Logger.logDevDebug(TAG, "Positioning and opening");
            } else if (lbsModeValue == 0) {
                openLocationLayout.setVisibility(View.VISIBLE);
                Logger.logDevDebug(TAG, "Positioning and closed");
            } else if (lbsModeValue == -1) {
                Logger.logDevDebug(TAG, "Positioning and abnormal !");
            }
            showDividingLineView();
        }
    }

    /**
     * Saves the dismissal in CityListStatusStore, so later setLocationLayoutVisibility calls leave
     * the tip hidden.
     */
    private void hideLocationLayout() {
        openLocationLayout.setVisibility(View.GONE);
        CityListStatusStore.setOpenLocationTipsStatus(false);
        showDividingLineView();
    }

    /**
     * One listener shared by the four tappable views; the view id picks the action.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            super.onSingleClick(view);
            switch (view.getId()) {
                case R.id.location_action:
                    clickLocationView();
                    break;

                case R.id.location_disappear:
                    Logger.logDevDebug(TAG, "location_disappear is click !");
                    hideLocationLayout();
                    break;

                case R.id.weather_disappear:
                    Logger.logDevDebug(TAG, "weather_disappear is click !");
                    hideView(addWidgetLayout);
                    break;

                case R.id.weiget_add:
                    addWidget();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Asks WidgetConfigManager to prepare adding the widget, confirms with a toast and hides the
     * add-widget tip.
     */
    private void addWidget() {
        Logger.logDebug(TAG, "weigetADD is click !");
        WidgetConfigManager.getInstance(this).prepareAddWidget();
        String tips = getResources().getString(R.string.desktop_weather_widget_already_add);
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        showWeatherLayout(false);
    }

    /**
     * Only the network location provider is checked; GPS being on does not count here.
     */
    private boolean isSystemLbsEnabled() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Runs on the weather executor because it reads from WeatherDataManager; the result is handed
     * back through the handler for UI work. The value sent is the weather app's answer to turning
     * location on, which handleLbsAction reads: 0 = success.
     */
    private Runnable lbsRunnable = new Runnable() {
        @Override
            public void run() {
                // Blocks this executor thread until WeatherDataManager answers, then passes the
                // code to handleLbsAction on the handler's thread.
                int lbsValue = WeatherDataManager.getInstance(DeskTopWeatherActivity.this).setLbStateOn();
                Message msg = new Message();
                msg.what = MSG_HANDLER_LBS_ACTION;
                msg.arg1 = lbsValue;
                handler.sendMessage(msg);
            }
        };

    /**
     * Called from initView and again on every onResume, so a new intent set by onNewIntent can
     * change the navigation icon. With jump_sign true there is no back icon. Otherwise the 2.1
     * icon is used only when ClockConfig's OS name matches the checked value and its version is at
     * least 2.1, for example 2.0 gets the 2.0 icon.
     */
    private void setTitleView() {
        try {
            Intent intent = getIntent();
            jumpSign = intent.getBooleanExtra("jump_sign", false);
            Logger.logDebug(TAG, "START_DESKTOP_ACTIVITY_JUMP_SIGN "+ jumpSign);

            this.toolbar.setTitle(R.string.launcher_weather);
            if (!jumpSign) {
                if (TextUtils.equals("vos", ClockConfig.getInstance(this).osName)
                        && ClockConfig.getInstance(this).getOsVersionNumber() >= 2.1) {
                    this.toolbar.setNavigationIcon(R.drawable.launcher_weather_title_back_icon_vos_2_1);
                } else {
                    this.toolbar.setNavigationIcon(R.drawable.launcher_weather_title_back_icon_vos_2_0);
                }
            } else {
                this.toolbar.setNavigationIcon(null);
            }

            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.logSevere(TAG, "setTitleView e = " + e);
        }
    }

    /**
     * Shows the divider when either tip is visible. When both are gone it hides the divider and
     * gives the "select city" text 20px of top padding instead. Every change to either tip's
     * visibility should be followed by this call.
     */
    private void showDividingLineView() {
        if (openLocationLayout.getVisibility() == View.VISIBLE || addWidgetLayout.getVisibility() == View.VISIBLE) {
            dividingLineView.setVisibility(View.VISIBLE);
            selectCityTipsTv.setPadding(0, 0, 0, 0);
            Logger.logDevDebug(TAG, "showDividingLineView > dividingLineView.getVisibility() : " + dividingLineView.getVisibility());
        } else {
            dividingLineView.setVisibility(View.GONE);
            selectCityTipsTv.setPadding(0, 20, 0, 0);
            Logger.logDevDebug(TAG, "showDividingLineView > dividingLineView.getVisibility() : " + dividingLineView.getVisibility());
        }
    }

    /**
     * Overseas release builds open the weather app's own screen and stop there. Overseas
     * non-release builds with network location off ask the user to open system settings first. All
     * other cases ask WeatherDataManager to turn location on.
     */
    private void clickLocationView() {
        if (ClockConfig.getInstance(this).isOverseas()) {
            Logger.logDebug(TAG, "clickLocationView isRestricted : " + ReleaseBuildCheck.isReleaseBuild());
            if (ReleaseBuildCheck.isReleaseBuild()) {
                Intent mIntent = new Intent("android.intent.action.MAIN");
                mIntent.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mIntent.putExtra("launcher_from", 3);
                CommonUtils.startActivitySafely(this, mIntent);
                return;
            }

            if (!isSystemLbsEnabled()) {
                showLocationDialog();
                return;
            }
        }

        // Removing before posting keeps at most one queued lbsRunnable when the view is tapped
        // repeatedly.
        WeatherWorkExecutor.getInstance().removeCallbacks(lbsRunnable);
        WeatherWorkExecutor.getInstance().post(lbsRunnable);
    }

    private void showLocationDialog() {
        AlertDialog.Builder locationDialog = new AlertDialog.Builder(this);
        locationDialog.setMessage(R.string.str_start_location_service_msg);
        locationDialog.setTitle(R.string.str_start_networklocation);
        locationDialog.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                Intent intent = new Intent();

                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                try {
                    // Request code 10 is the one onActivityResult checks to retry turning location
                    // on.
                    startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException e) {
                    Logger.logSevere(TAG, e.getMessage());
                }
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        locationDialog.setNegativeButton(R.string.cancel,null);
        locationDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // receive the LBS setting result.
        if (requestCode == 10) {
            boolean isSystemLBS = isSystemLbsEnabled();
            if (isSystemLBS) {
                Logger.logDebug(TAG, "onActivityResult isSystemLBS true");
                WeatherWorkExecutor.getInstance().removeCallbacks(lbsRunnable);
                WeatherWorkExecutor.getInstance().post(lbsRunnable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The system close animations are looked up by name in the "android" package; getIdentifier
     * returns 0 when one is missing, and 0 means no animation for that side.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim",
                "android"), getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }

    private void initExtras() {
    }

    /**
     * Code 0 from setLbStateOn means location was turned on, so the tip is hidden and a toast
     * confirms it. Any other code shows the tip again so the user can retry.
     */
    private void handleLbsAction(int lbsModeValue) {
        String tips = null;
        if (lbsModeValue == 0) {
            openLocationLayout.setVisibility(View.GONE);
            tips = getResources().getString(R.string.auto_location_already_action);
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        } else {
            Logger.logDevDebug(TAG, "LBS action is error!!");
            openLocationLayout.setVisibility(View.VISIBLE);
        }
        showDividingLineView();
    }

    /**
     * For a list [A recommend, B selected, C selected], recommendCityAreaId becomes A and
     * firstSelectedCityAreaId becomes B, unless it was already set earlier. The list is copied
     * into cityList, and the adapter is updated only when the handler processes the message.
     */
    private void updateCityList(List<WeatherInfo> mWeatherInfo) {
        for (WeatherInfo info : mWeatherInfo) {
            if (info.getCityType().equals("recommend")) {
                recommendCityAreaId = info.getAreaId();
                Logger.logDevDebug(TAG, "mWeatherInfo RECOMMEND_CITY :" + info.toString());
            }
            if (info.isSelection()) {
                if (firstSelectedCityAreaId.equals("")) {
                    firstSelectedCityAreaId = info.getAreaId();
                }
            }
        }
        cityList.clear();
        if (!CommonUtils.isListEmpty(mWeatherInfo)) {
            cityList.addAll(mWeatherInfo);
        }
        handler.sendEmptyMessage(MSG_RECEIVE_PRIORITY_TRUE);
    }

    @Override
    public void onWeatherInfoChange(List<WeatherInfo> cityList, String selectionAreaId) {
        Logger.logDebug(TAG, "onWeatherInfoChange: mWeatherInfo is change !");
        if (selectionAreaId != null) {
            currentSelectedCityAreaId = selectionAreaId;
            Logger.logDevDebug(TAG, "onWeatherInfoChange > mCurrentSelectiondCityAreaId : " + currentSelectedCityAreaId);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(getResources().getIdentifier("activity_open_enter", "anim",
                "android"), getResources().getIdentifier("activity_open_exit", "anim", "android"));
    }

    /**
     * Public so other code can hide a tip and keep the divider consistent in the same call.
     */
    public void hideView(ViewGroup view) {
        view.setVisibility(View.GONE);
        showDividingLineView();
    }

    /**
     * Guarded by isDestroyed so the release runs at most once. It clears the singleton's listener
     * so no more callbacks reach this activity, drops all queued messages and posted runnables,
     * and then releases and unbinds the widget.
     */
    private void destroyActivity() {
        Logger.logDebug(TAG, "destroy,isDestroyed : " + isDestroyed);
        if (isDestroyed) {
            return;
        }
        WeatherDataManager.getInstance(DeskTopWeatherActivity.this).setListener(null);
        handler.removeCallbacksAndMessages(null);
        WidgetConfigManager.getInstance(this).releaseWidget("DeskTopWeatherActivity onPause");
        WidgetConfigManager.getInstance(this).unbindAppWidget();
        isDestroyed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including setTitleView's in onResume, see this
        // intent instead of the one that started the activity.
        setIntent(intent);
        isStopped = false;

        try {
            Intent intent2 = getIntent();
            String providerFrom = intent2.getStringExtra("com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget");
            Logger.logDebug(TAG, "onNewIntent providerFrom = " + providerFrom);
            checkBindNewWidget(providerFrom);
        } catch (Exception e) {
            Logger.logSevere(TAG, "onNewIntent e = " + e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "onStart...");
    }

    /**
     * Refreshes what may have changed while the activity was away: title icon, list rows and the
     * location tip. WidgetConfigManager.resume runs on the widget thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume...");

        setTitleView();
        cityAdapter.notifyDataSetChanged();
        int lbsValue = WeatherDataManager.getInstance(DeskTopWeatherActivity.this)
            .getLbsMode();

        setLocationLayoutVisibility(lbsValue);

        // Runs on the widget worker thread, the same one used for binding in startBindAppWidget.
        WidgetWorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WidgetConfigManager.getInstance(DeskTopWeatherActivity.this).resume();
                }
        });
    }

    /**
     * Selection change is flagged only when a choice was reported and it differs from the first
     * selection. For example, first "A" and current "B" sets the flag; current "" or "A" leaves
     * the store unchanged. This method never resets the flag to false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop...");
        isStopped = true;

        if (!TextUtils.isEmpty(recommendCityAreaId)) {
            CityListStatusStore.setExcusureCityId(recommendCityAreaId);
        }

        Logger.logDevDebug(TAG, "mFirstSelectiondCityAreaId :" + firstSelectedCityAreaId
                + "  mCurrentSelectiondCityAreaId :" + currentSelectedCityAreaId);
        if (null != currentSelectedCityAreaId) {
            if ((!currentSelectedCityAreaId.equals("")) && (!firstSelectedCityAreaId.equals(
                        currentSelectedCityAreaId))) {
                CityListStatusStore.setSelectionChange(true);
            }
        }
    }

    /**
     * Cleanup runs here while finishing, not in onDestroy, so the listener and widget are released
     * as soon as the activity starts closing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause...");
        if (isFinishing()) {
            destroyActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy...");
    }

    /**
     * A restricted launcher always hides the tip, whatever isShow is; only the unrestricted branch
     * refreshes the divider.
     */
    public void showWeatherLayout(boolean isShow) {
        if (isRestricted) {
            addWidgetLayout.setVisibility(View.GONE);
        } else {
            if (isShow) {
                addWidgetLayout.setVisibility(View.VISIBLE);
            } else {
                addWidgetLayout.setVisibility(View.GONE);
            }
            showDividingLineView();
        }
    }

    private AppwidgetContainer widgetContainer;
    /**
     * Binds the widget on the worker thread and shows the container once done.
     */
    private void startBindAppWidget(final String providerFrom) {
        widgetContainer.setVisibility(View.INVISIBLE);
        WidgetWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(providerFrom)) {
                    WidgetConfigManager.getInstance(DeskTopWeatherActivity.this).bindWithProvider(providerFrom);
                }
                Logger.logDevDebug(TAG, "startBindAppwidget...providerFrom = " + providerFrom);
                WidgetConfigManager.getInstance(DeskTopWeatherActivity.this).startBinding();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        widgetContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onWidgetStateChange(boolean state) {
    }

    @Override
    public void onWidgetShowChange(boolean isShow) {
        Logger.logDevDebug(TAG, "" + isShow + "isShow+++++++++++++++++++++++++:" +  "isShow");
        showWeatherLayout(isShow);
    }

    @Override
    public void bindAppWidget(WidgetInfo info) {
        if (info == null) {
            Logger.logDevTrace(TAG, "bindAppWidget info==null,return!");
            return;
        }

        AppWidgetHost appWidgetHost = WidgetConfigManager.getInstance(this).getAppWidgetHost();
        if (appWidgetHost == null) {
            Logger.logDevTrace(TAG, "bindAppWidget appWidgetHost==null,return!");
            return;
        }

        int widgetId = info.getWidgetId();
        AppWidgetProviderInfo appWidgetProviderInfo = SystemManagers.getAppWidgetManager().getAppWidgetInfo(widgetId);
        if (appWidgetProviderInfo == null) {
            Logger.logDevTrace(TAG, "bindAppWidget appWidgetProviderInfo==null,return!");
            return;
        }

        // The cast only succeeds if WidgetConfigManager's host creates LauncherAppWidgetHostView
        // instances.
        LauncherAppWidgetHostView appWidgetHostView = (LauncherAppWidgetHostView) appWidgetHost.createView(getApplicationContext()
                , widgetId
                , appWidgetProviderInfo);

        widgetContainer.removeAllViews();
        widgetContainer.addView(appWidgetHostView);
    }

    /**
     *check if need bind the new widget with selected provider.
     */
    private void checkBindNewWidget(String providerFrom) {
        if (providerFrom == null || providerFrom.equals(this.providerFrom)) {
            Logger.logDevDebug(TAG, "checkIfNeedBindNewWidget no need bindNewWidget" + ",providerFrom = " + providerFrom);
            return;
        }

        this.providerFrom = providerFrom;
        startBindAppWidget(providerFrom);
    }

    /**
     * Exceptions thrown while restoring view state are logged and swallowed, so the activity
     * carries on with the views as built in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            Logger.logDevTrace(TAG, "onRestoreInstanceState,exception e = " + e.getMessage());
        }
    }

    /**
     * A null result or an empty city list is only logged. Otherwise the LBS-mode message is queued
     * before updateCityList queues its own, so the handler updates the location tip before the
     * list.
     */
    @Override
    public void onWeatherInfo(DeskTopWeatherInfo deskTopWeatherInfo) {
        String messageString;

        if (deskTopWeatherInfo == null) {
            messageString = "onWeatherInfo,deskTopWeatherInfo==null!";
        } else {
            Logger.logDevDebug(TAG, "onWeatherInfo,deskTopWeatherInfo = " + deskTopWeatherInfo);

            List<WeatherInfo> mWeatherInfo = deskTopWeatherInfo.getWeatherInfoList();
            if (CommonUtils.isListEmpty(mWeatherInfo)) {
                messageString = "onWeatherInfo > mWeatherInfo is null, so return!!";
            } else {
                Logger.logDevDebug(TAG, "onWeatherInfo: get WeatherInfo !" + mWeatherInfo.size());

                Message messageHandler = new Message();
                messageHandler.what = MSG_RECEIVE_WEATHER_INFO;
                messageHandler.arg1 = deskTopWeatherInfo.getLbsMode();
                handler.sendMessage(messageHandler);

                updateCityList(mWeatherInfo);

                messageString = "mRecommendCityAreaId" + recommendCityAreaId;
            }
        }

        Logger.logDevDebug(TAG, messageString);
    }
}
