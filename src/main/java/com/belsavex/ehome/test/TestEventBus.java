/*
 * Test screen that binds a handler in onCreate and posts a new MsgDataEvent on every resume. The
 * handler shows an info toast for each MsgDataEvent it receives.
 */
package com.belsavex.ehome.test;

import android.os.Bundle;

import com.belsavex.ehome.event.DemoSimpleEventHandler;
import com.belsavex.ehome.event.EventCenter;
import com.belsavex.ehome.event.MsgDataEvent;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.poputil.ToastUtil;

public class TestEventBus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.bindContainerAndHandler(this, new DemoSimpleEventHandler() {

            public void onEvent(MsgDataEvent event) {
                ToastUtil.showInfoToast(TestEventBus.this,"EventCenter");
            }

        }).tryToRegisterIfNot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always runs before the first onResume, so the handler is bound before this
        // post; the event's msg field stays null.
        EventCenter.getInstance().post(new MsgDataEvent());
    }
}
