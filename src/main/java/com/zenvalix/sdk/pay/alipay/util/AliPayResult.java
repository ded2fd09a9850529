/*
 * Wraps the map a payV2 call returns, copying three of its keys into fields; toString joins them
 * into one line for logging.
 */
package com.zenvalix.sdk.pay.alipay.util;

import java.util.Map;

/**
 * 支付宝 payV2 的同步返回结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null, and toString then prints the word null; a null map
        // throws NullPointerException.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
