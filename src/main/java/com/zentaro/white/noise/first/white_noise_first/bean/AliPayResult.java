/*
 * Keeps only the resultStatus entry from a raw payment result map. A null map, or a map without
 * that key, leaves it null.
 */
package com.zentaro.white.noise.first.white_noise_first.bean;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 map 构建
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
