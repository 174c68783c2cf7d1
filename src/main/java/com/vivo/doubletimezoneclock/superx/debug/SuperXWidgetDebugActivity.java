/*
 * Debug screen for the widget and express-card flow. Its buttons do the following: add many widget
 * instances by broadcast, set an event-handling delay, change the status in a template express
 * payload, and dispatch that payload under a typed id, either at once or after a delay. onCreate
 * makes a main-looper Handler, inflates the layout and calls setupViews. setupViews enables debug
 * mode, parses a JSON template into the shared expressData and routes every button to onClick.
 * Dispatches run on WeatherWorkExecutor, and the used-id label refreshes through the Handler after
 * the same delay.
 */
package com.vivo.doubletimezoneclock.superx.debug;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget;
import com.vivo.doubletimezoneclock.R;
import app.clock.widget.JsonUtils;
import app.clock.widget.Logger;
import app.weather.WeatherWorkExecutor;
import com.vivo.doubletimezoneclock.superx.SuperXHelper;
import com.vivo.doubletimezoneclock.superx.SuperXDispatcher;
import com.vivo.doubletimezoneclock.superx.bean.SuperXEventBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;

import java.util.ArrayList;
import java.util.List;

public class SuperXWidgetDebugActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SuperXWidgetDebugActivity";
    private EditText delayEdit;
    private EditText widgetCountEdit;
    private Button addWidgetsButton;
    private Button delayButton;
    private Button pendingButton;
    private Button deliveringButton;
    private Button receivedButton;
    private Button addSendButton;
    private Button addSendDelayButton;
    private Button deleteSendButton;

    private TextView usedIdText;
    private EditText expressIdInput;
    private TextView statusText;
    private String expressStatus;

    private EditText delaySecondEdit;
    /**
     * Every id sent from this screen, in click order with duplicates kept; refreshUsedIds joins it
     * for display.
     */
    private List<String> addedExpressIds = new ArrayList<>();

    private Button tipsButton;
    private Button tipsButton2;
    private Button tipsButton3;
    private Handler handler;

    private List<String> extraIds = new ArrayList<>();
    /**
     * Delay in milliseconds for the delayed send; readDelaySecond overwrites it on each
     * delayed-send click and falls back to 8000.
     */
    private long delayMillis = 8000;

    /**
     * One express payload shared by every send: the parsed template bean, the id to dispatch
     * under, and the ParamBean whose data holds the bean as JSON.
     */
    private class ExpressDebugData {
        private SuperXExpressBean express;
        private String expressId;
        private SuperXEventBean.ParamBean param;

        /**
         * Serializes the current bean into the shared ParamBean again, so status changes from the
         * status buttons reach the payload only when an add-send click calls this.
         */
        public void updateParamData() {
            param.setData(JsonUtils.toJson(express));
        }

        public void setParam(SuperXEventBean.ParamBean param) {
            this.param = param;
        }

        public void setExpress(SuperXExpressBean express) {
            this.express = express;
        }

        public void setExpressId(String expressId) {
            this.expressId = expressId;
        }

        public SuperXExpressBean getExpress() {
            return express;
        }
    }

    private ExpressDebugData expressData = new ExpressDebugData();

    private void addWidgets(int addCount) {
        Logger.logDebug(TAG, "weigetADD is click !addCount=" + addCount);
        // Caps the broadcasts at 400: an input of 1000 sends 400 requests, and zero or a negative
        // count sends none.
        int count = addCount > 400 ? 400 : addCount;
        for (int i = 0; i < count; i++) {
            addWidgetToLauncher();
        }
    }

    private void sendWithDelay(long delay) {
        // Both tasks read expressData when they run, not when they are posted, so a second send
        // clicked before the delay ends makes the first task dispatch the newer id and payload.
        WeatherWorkExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                SuperXDispatcher.getInstance().dispatch(expressData.expressId, expressData.param);
            }
        }, delay);

        // Posted on the main-looper Handler because it updates a TextView, which has to happen on
        // the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUsedIds();
            }
        }, delay);
    }

    private void showTips(View v) {
        showTipsPopup(v);
    }

    private void setupViews() {
        SuperXHelper.setDebugMode(true);

        // The template is parsed once into the shared bean; later, the buttons change only its
        // status, never the deeplinks or expireTime.
        String js = "{\n" +
                "    \"status\": \"AGENT_SIGN\",\n" +
                "    \"detailDeeplink\": \"assistant://assistant.example/guide?from=superx&to=expressdetail&cpcode=ZTO&mailno=4100222211641&datasource=20&expressid=2\",\n" +
                "    \"scanDeeplink\": \"assistant://assistant.example/guide?from=superx&to=expressscan&cpcode=ZTO&mailno=4100222211641\",\n" +
                "    \"allExpressDeeplink\": \"assistant://assistant.example/guide?from=superx&to=allexpress\",\n" +
                "    \"expireTime\": 2086400000\n" +
                "}";
        SuperXExpressBean templateBean = JsonUtils.fromJson(js, SuperXExpressBean.class);
        SuperXEventBean.ParamBean param = new SuperXEventBean.ParamBean();
        param.setData(js);
        param.setBusinessKey("EXPRESS");
        // The timestamp is taken once here, so every later dispatch carries the time this screen
        // was set up.
        param.setTimestamp(System.currentTimeMillis());
        expressData.setExpress(templateBean);
        expressData.setParam(param);
        // findViewById finds these views only because onCreate calls setContentView before this
        // method.
        delayEdit = (EditText) findViewById(R.id.event_deal_debug_delay_edit);
        widgetCountEdit = (EditText) findViewById(R.id.superx_debug_add_superx_widgets_edit);
        usedIdText = (TextView) findViewById(R.id.scenes_debug_express_used_id);
        expressIdInput = (EditText) findViewById(R.id.scenes_debug_express_id_input);
        statusText = (TextView) findViewById(R.id.scenes_debug_express_status_show);
        addSendButton = (Button) findViewById(R.id.scenes_debug_express_add_send);
        addWidgetsButton = (Button) findViewById(R.id.superx_debug_add_superx_widgets_button);
        addSendDelayButton = (Button) findViewById(R.id.scenes_debug_express_add_send_delay);
        deleteSendButton = (Button) findViewById(R.id.scenes_debug_express_delete_send);
        delaySecondEdit = (EditText) findViewById(R.id.scenes_debug_express_delay_second);

        delayButton = (Button) findViewById(R.id.event_deal_debug_delay_button);
        deliveringButton = (Button) findViewById(R.id.scenes_debug_express_status_delivering);
        pendingButton = (Button) findViewById(R.id.scenes_debug_express_status_pending);
        receivedButton = (Button) findViewById(R.id.scenes_debug_express_status_received);

        tipsButton = (Button) findViewById(R.id.bt_show_tips);
        tipsButton2 = (Button) findViewById(R.id.bt_show_tips2);
        tipsButton3 = (Button) findViewById(R.id.bt_show_tips3);

        addSendButton.setOnClickListener(this);
        addSendDelayButton.setOnClickListener(this);
        deleteSendButton.setOnClickListener(this);
        deliveringButton.setOnClickListener(this);
        pendingButton.setOnClickListener(this);
        receivedButton.setOnClickListener(this);
        delayButton.setOnClickListener(this);
        addWidgetsButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);
        tipsButton2.setOnClickListener(this);
        tipsButton3.setOnClickListener(this);

        // Sets the label for the start, when addedExpressIds is still empty, which shows an empty
        // string.
        refreshUsedIds();
    }

    private void showTipsPopup(View v) {
        com.norrivio.helptips.a tp = new com.norrivio.helptips.a(this);

        tp.a("TipsTop");
        tp.a(80);
        tp.c(Color.RED);
        int btnWidth = v.getMeasuredWidth();
        Size size = tp.b();
        // Negated half of the Size width plus 60: a width of 300 gives -150 + 60 = -90.
        int offset = tp.b().getWidth() * (-1) / 2 + 60;
        Logger.logDebug("tipsdebug", "offset: " + offset + " size: " + size.toString() + " btnWidth:" + btnWidth);
        tp.b(offset);

        // The y offset is the negated sum of the anchor's measured height, the Size height and
        // tp.a(); for instance 100 + 200 + 20 gives -320.
        tp.showAsDropDown(v, 10,
                -1 * (v.getMeasuredHeight() + tp.b().getHeight() + tp.a()));
    }

    /**
     * Any unparsable text, an empty field included, yields 0, and addWidgets then adds nothing.
     */
    private int readWidgetCount() {
        int countInput = 0;
        try {
            countInput = Integer.parseInt(widgetCountEdit.getText().toString());
        } catch (Exception ignore) {
        }
        return countInput;
    }

    /**
     * Reads whole seconds and returns milliseconds, so 5 becomes 5000; bad input gives 0.
     */
    private long readDelayMillis() {
        long delay = 0L;
        try {
            delay = Long.parseLong(delayEdit.getText().toString()) * 1000;
        } catch (Exception ignore) {
        }
        return delay;
    }

    /**
     * Unlike readDelayMillis, bad input falls back to 8000 ms instead of 0, and the result goes
     * into delayMillis instead of being returned.
     */
    private void readDelaySecond() {
        long delay = 8000L;
        try {
            delay = Long.parseLong(delaySecondEdit.getText().toString()) * 1000;
        } catch (Exception ignore) {
        }
        delayMillis = delay;
    }

    /**
     * Input 12 gives EXPRESS_12, an empty field gives EXPRESS_, and a null Editable gives
     * EXPRESS_-1.
     */
    private String buildExpressId() {
        Editable numberEditable = expressIdInput.getText();
        String number = "-1";
        if (numberEditable != null) {
            number = numberEditable.toString();
        }
        return "EXPRESS_" + number;
    }

    /**
     * The reduce starts from an empty string, so the text begins with a separator: ids EXPRESS_1
     * and EXPRESS_2 show as ;EXPRESS_1;EXPRESS_2.
     */
    private void refreshUsedIds() {
        usedIdText.setText(
                (addedExpressIds == null || addedExpressIds.size() <= 0)
                        ? ""
                        : (addedExpressIds.stream().reduce("", (l, r) -> l + ";" + r)));
    }

    private void refreshStatus() {
        statusText.setText("" + expressStatus);
    }

    /**
     * Each call posts its own task on WeatherWorkExecutor with a 10 ms delay, so addWidgets queues
     * one broadcast per requested widget.
     */
    public void addWidgetToLauncher() {
        // 添加widget到桌面上
        WeatherWorkExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The broadcast names a fixed host package and activity, plus the package and
                // class of the widget component, which are looked up from the provider on every
                // run.
                Intent intent = new Intent("vivo.intent.action.WIDGET_ADD");

                intent.putExtra("packageName", "com.vivo.browser");
                intent.putExtra("className", "com.vivo.browser.BrowserActivity");
                intent.putExtra("widgetPackageName",
                        DoubleTimezoneClockWidgetProviderSuperXWidget.getWidgetComponent().getPackageName());
                intent.putExtra("widgetClassName",
                        DoubleTimezoneClockWidgetProviderSuperXWidget.getWidgetComponent().getClassName());
                sendBroadcast(intent);
                Logger.logDebug(TAG, "addPreviewWidgetToLauncher done...." + DoubleTimezoneClockWidgetProviderSuperXWidget.getWidgetComponent());
            }
        }, 10);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.superx_debug_add_superx_widgets_button:
                addWidgets(readWidgetCount());
                break;
            // The id and payload are set before sendWithDelay because its tasks read them later;
            // the id goes into the list at once, but the label refreshes only when the posted task
            // fires.
            case R.id.scenes_debug_express_add_send:
                String expressId = buildExpressId();
                expressData.setExpressId(expressId);
                expressData.updateParamData();
                addedExpressIds.add(expressId);

                sendWithDelay(0);
                break;
            case R.id.scenes_debug_express_add_send_delay:
                expressId = buildExpressId();
                expressData.setExpressId(expressId);
                expressData.updateParamData();
                addedExpressIds.add(expressId);

                readDelaySecond();
                sendWithDelay(delayMillis);
                break;
            case R.id.scenes_debug_express_status_delivering:
                // The status buttons edit only the template bean and the status label; nothing is
                // dispatched until the next add-send click.
                expressStatus = "DELIVERING";
                expressData.getExpress().setStatus(expressStatus);
                refreshStatus();
                break;
            case R.id.scenes_debug_express_status_pending:
                expressStatus = "AGENT_SIGN";
                expressData.getExpress().setStatus(expressStatus);
                refreshStatus();
                break;
            case R.id.scenes_debug_express_status_received:
                expressStatus = "SIGN";
                expressData.getExpress().setStatus(expressStatus);
                refreshStatus();
                break;

            case R.id.event_deal_debug_delay_button:
                // Passes milliseconds to SuperXHelper; an empty or invalid field passes 0.
                SuperXHelper.setEventDealDelay(readDelayMillis());
                break;

            case R.id.bt_show_tips:
                showTips(tipsButton);
                break;
            case R.id.bt_show_tips2:
                showTips(tipsButton2);
                break;
            case R.id.bt_show_tips3:
                showTips(tipsButton3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setupViews so that sendWithDelay has a main-thread Handler to post the
        // label refresh to.
        handler = new Handler(getMainLooper());

        setContentView(R.layout.activity_superx_debug);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
