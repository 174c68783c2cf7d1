/*
 * Debug screen for trying widget size states: two buttons choose state 0 or 1, and the OK button
 * schedules WidgetSizeHelper.applyState after a delay typed in seconds. The delay runs through a
 * Handler on the main looper as message 1, whose handling applies whichever state is selected when
 * it fires, not when OK was pressed.
 */
package com.vivo.doubletimezoneclock.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.widget.size.WidgetSizeHelper;

public class LauncherWidgetSizeChangeDebugActivity extends Activity implements View.OnClickListener {

    private Button normalStateButton;
    private Button smallStateButton;
    private Button okButton;
    private EditText delayEditText;

    /**
     * Stays -1 until a state button is pressed and is passed to WidgetSizeHelper unchanged, so
     * pressing OK first applies -1.
     */
    private int stateType = -1;
    private DelayHandler handler = new DelayHandler(Looper.getMainLooper());

    private void bindViews() {
        normalStateButton = (Button) findViewById(R.id.widget_size_debug_set_normal_state);
        smallStateButton = (Button) findViewById(R.id.widget_size_debug_set_small_state);
        okButton = (Button) findViewById(R.id.widget_size_debug_set_state_ok);
        delayEditText = (EditText) findViewById(R.id.widget_size_debug_set_state_delay);

        normalStateButton.setOnClickListener(this);
        smallStateButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void postDelayedStateChange() {
            handler.sendEmptyMessageDelayed(1,readDelayMillis());
    }

    private long readDelayMillis() {
        long delay = 0;
        try {
            // Input is in seconds, so "3" becomes 3000 ms; empty or non-numeric text throws, is
            // swallowed, and leaves 0, so the state applies at once.
            delay = Long.parseLong(delayEditText.getText().toString()) * 1000;
        } catch (Exception e) {
            // invalid input: no delay
        }
        return delay;
    }

    private void applyWidgetSize() {
        WidgetSizeHelper.applyState(this,stateType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_size_debug_set_normal_state:
                stateType = 0;
                break;
            case R.id.widget_size_debug_set_small_state:
                stateType = 1;
                break;
            // Each press queues another message, so pressing OK twice applies the state twice.
            case R.id.widget_size_debug_set_state_ok:
                postDelayedStateChange();
                break;
        }
    }

    /**
     * Bound to the main looper, so applyWidgetSize runs on the UI thread; only message 1 is acted
     * on.
     */
    class DelayHandler extends Handler {
        public DelayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            if(msg.what == 1) {
                applyWidgetSize();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_widget_size_change_debug);
        bindViews();
    }
}
