/*
 * Receives the WeChat SDK's payment result, turns its result code into a MessageEvent posted on
 * the default EventBus, and then closes. Both onCreate and onNewIntent hand the incoming intent to
 * the same IWXAPI. The SDK then calls onResp on this handler with the outcome. onCreate must run
 * first, because it creates the api that onNewIntent reuses.
 */
package com.zentaro.now.sleep.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentaro.white.noise.first.white_noise_first.R;
import com.zentaro.white.noise.first.white_noise_first.base.CustomToast;
import com.zentaro.white.noise.first.white_noise_first.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private TextView tvWxError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        tvWxError = findViewById(R.id.tv_wx_error);
        // The api is kept in a field so that onNewIntent can dispatch later intents through the
        // same instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes any later getIntent call return this newest result
        // rather than the one the activity was started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
    }
    @Override
    public void onResp(BaseResp resp) {

        // ERR_OK maps to the success event and ERR_USER_CANCEL to the cancel event. ERR_COMM maps
        // to the fail event and also shows a toast. Each of these branches then closes the
        // activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_WX_PAY_SUCCESS));
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_WX_PAY_CANCEL));
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_WX_PAY_FAIL));
                CustomToast.makeText(this,"支付失败").show();
                tvWxError.setText(resp.errStr);
                finish();
                break;
        }
    }
}
