/*
 * Bridges Flutter payment requests on the "com.now.sleep.pay" channel to the WeChat and Alipay
 * SDKs, and reports outcomes back over the same channel. Flutter calls "wxPay" or "aliPay" and
 * passes the payment data in the "data" argument. The Alipay result comes from a worker thread and
 * is posted to mHandler on the main looper. The WeChat result arrives later as an EventBus
 * MessageEvent. Both paths end in invokeMethod with "paySuccess" or "payFail", and only WeChat can
 * also send "payCancel". The methods field is lateinit and is set in onAttachedToEngine, while
 * currentActivity stays null until onAttachedToActivity.
 */
package com.zentaro.white.noise.first.white_noise_first.plugin

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zentaro.white.noise.first.white_noise_first.bean.AliPayResult
import com.zentaro.white.noise.first.white_noise_first.bean.AppWxPayResult
import com.zentaro.white.noise.first.white_noise_first.common.MessageEvent
import com.zentaro.white.noise.first.white_noise_first.util.UtilGson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayPlugin : FlutterPlugin, ActivityAware {

    /**
     * Calling invokeMethod before onAttachedToEngine assigns this field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var methods: MethodChannel

    /**
     * Assigned in onAttachedToActivity and never reset in this class; it is handed to both payment
     * SDKs.
     */
    private var currentActivity: Activity? = null

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler =
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        1 -> {
                            // msg.obj is the Map that payV2 returned, posted by the worker thread
                            // below.
                            val payResult = AliPayResult(msg.obj as Map<String, String>)
                            val resultStatus: String = payResult.resultStatus
                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                methods.invokeMethod("paySuccess", null)
                            } else {
                                // 判断resultStatus 为非9000则代表可能支付失败
                                methods.invokeMethod("payFail", null)
                            }
                        }
                    }
                }
            }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // This name has to match the channel name used on the Flutter side, or calls will not
        // reach this handler.
        methods = MethodChannel(flutterPluginBinding.binaryMessenger, "com.now.sleep.pay")
        //接收flutter方面传送过来的消息
        methods.setMethodCallHandler { call, result ->
            if (call.method == "wxPay") {//微信支付
                Log.d("aaa", "支付信息======" + call.argument<String?>("data"))
                val wxPayResultBean =
                        UtilGson.jsonToObject(call.argument<String>("data"), AppWxPayResult::class.java)
                val req = PayReq()
                req.appId = wxPayResultBean.appid
                req.partnerId = wxPayResultBean.partnerid
                req.nonceStr = wxPayResultBean.noncestr
                req.prepayId = wxPayResultBean.prepayid
                // PayReq.timeStamp is a String, so the numeric timestamp is converted.
                req.timeStamp = wxPayResultBean.timestamp.toString()
                req.packageValue = "Sign=WXPay"
                req.sign = wxPayResultBean.sign
                val api: IWXAPI = WXAPIFactory.createWXAPI(currentActivity, "WX_APP_ID_PLACEHOLDER")
                // sendReq only starts WeChat; the payment outcome comes back later through
                // onMessageEvent.
                api.sendReq(req)
            } else if (call.method == "aliPay") {//支付宝支付
                Log.d("aaa", "支付宝支付=====" + call.argument<String?>("data"))
                val orderInfo = call.argument<String?>("data")
                // 支付宝支付须在子线程中调用，结果以消息 1 交给 mHandler
                Thread {
                    // payV2 blocks until the user finishes paying, which is why it runs off the
                    // main thread; passing true shows the SDK's loading indicator.
                    val payResult = PayTask(currentActivity).payV2(orderInfo, true)
                    // what = 1 selects the only branch in handleMessage.
                    mHandler.sendMessage(mHandler.obtainMessage(1, payResult))
                }.start()
            }
        }

    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {

    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        currentActivity = binding.activity
        // Subscribes only once an activity is attached, so WeChat result events posted before this
        // are not received.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
        // Matches the register call in onAttachedToActivity. The config-change callbacks leave the
        // subscription in place across a rotation.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps invokeMethod on the UI thread. The WeChat pay codes map to success,
     * failure and cancel; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        Log.d("aaa", "收到eventbus====" + event)
        // Each MessageEvent constant maps to one channel method name that the Dart side must
        // handle.
        if (event.event == MessageEvent.MESSAGE_WX_PAY_SUCCESS) {
            methods.invokeMethod("paySuccess", null)
        } else if (event.event == MessageEvent.MESSAGE_WX_PAY_FAIL) {
            methods.invokeMethod("payFail", null)
        } else if (event.event == MessageEvent.MESSAGE_WX_PAY_CANCEL) {
            methods.invokeMethod("payCancel", null)

        }
    }
}
