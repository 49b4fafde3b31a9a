// Stand-in for the Alipay SDK's PayTask (the SDK is not served and the Alipay app is absent). A
// billing service: it answers every order unpaid (resultStatus 6001, the payment was left), and
// only a test's own call to answerForTest may make it answer another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }

    /** For tests alone: the status the next payments answer; null restores the unpaid answer. */
    public static void answerForTest(String status) {
        resultStatus = status == null ? UNPAID : status;
    }
}
