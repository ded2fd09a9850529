package com.zenvalix.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.entity.PayResult;
import com.zenvalix.sdk.net.HttpRequestUtil;
import com.zenvalix.sdk.pay.alipay.util.AliPayResult;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViewActivity extends AppCompatActivity {
    private static final String TAG = PayViewActivity.class.getName();

    /**
     * Both stay null if the extra lacks these keys or fails to parse; reqPay then leaves them out
     * of the request body, because JSONObject.put with a null value removes the key.
     */
    private String token;
    private String orderId;

    private WebView webView;
    /**
     * Holds seconds, not milliseconds, of the last accepted payment request; its starting value of
     * zero lets the first tap through.
     */
    private long payReqTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select_view);

        initWebView();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_wechat).setOnClickListener(v -> onClickWechat());
        findViewById(R.id.btn_zhifubao).setOnClickListener(v -> onClickAliPay());

        String payParams = getIntent().getStringExtra("pay_params");
        // A missing or malformed field is only logged; the screen stays open with whatever values
        // were read before the error.
        try {
            JSONObject json = new JSONObject(payParams);
            String title = "";
            if (json.has("title")) {
                title = json.getString("title");
            } else if (json.has("productName")) {
                title = json.getString("productName");
            }
            double price = 0;
            if (json.has("price")) {
                price = Double.parseDouble(json.getString("price"));
            }

            if (json.has("orderId")) {
                orderId = json.getString("orderId");
            }
            if (json.has("token")) {
                token = json.getString("token");
            }

            Log.i(TAG, "orderId:" + orderId);
        } catch (JSONException e) {
            Log.e(TAG, "参数格式错误: " + e.getLocalizedMessage(), e);
        }
    }

    private boolean isPaying() {
        // A tap at 100 s sets payReqTime to 100. A tap at 105 s (difference 5, within 6) is
        // refused with a toast, and a tap at 107 s (difference 7) is accepted and moves payReqTime
        // to 107. Refused taps leave the timestamp unchanged.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        if (now - payReqTime <= 6) {
            Utils.showToast("支付请求中，请等待");
            return true;
        }
        payReqTime = now;
        return false;
    }

    private void onClickWechat() {
        if (isPaying()) return;
        reqPay("wechat", orderId, token);
    }

    private void onClickAliPay() {
        if (isPaying()) return;
        reqPay("alipay", orderId, token);
    }

    //Reqpay
    private void reqPay(String payType, String payorderId, String token) {
        // Network and parsing run off the main thread; every failure, including a missing "data",
        // "orderStr" or "h5_url" key, ends in the catch below with a generic failure toast.
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject();
                json.put("payType", payType);
                json.put("orderId", payorderId);
                json.put("token", token);
                String url = ConfigUtils.getPayURL();
                // Returning here skips the request entirely and leaves the screen open for another
                // try once the throttle window has passed.
                if (url == null) {
                    Utils.showToast("请求支付数据错误");
                    return;
                }
                String respStr = HttpRequestUtil.postHttp(url, json.toString());
                json = new JSONObject(respStr);
                // The server wraps the payment data in a "data" object; only its orderStr or
                // h5_url field is used.
                json = json.getJSONObject("data");
                if ("alipay".equals(payType)) {
                    if (!json.has("orderStr"))
                        throw new RuntimeException("need orderStr");
                    String orderInfo = json.getString("orderStr");
                    alipay_payV2(orderInfo);
                } else {
                    if (!json.has("h5_url"))
                        throw new RuntimeException("need h5_url");
                    String h5_url = json.getString("h5_url");
                    // WebView methods must be called on the main thread, so the load is posted
                    // there from this worker thread.
                    Utils.runOnMainThread(() -> wechat_pay(h5_url));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Utils.showToast("请求支付失败");
            }
        }).start();
    }

    // wechat pay
    public void wechat_pay(String url) {
        Log.d(TAG, "pay with wechat: url = " + url);
        Map<String, String> ext = new HashMap<>();
        // The H5 page is requested with the configured Referer header. The page is never
        // displayed; only its redirects are handled by the client set in initWebView.
        ext.put("Referer", ConfigUtils.getPayReferer());
        webView.loadUrl(url, ext);
    }

    // alipay pay
    public void alipay_payV2(String orderInfo) {
        new Thread(() -> {
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread; the second
            // argument asks the Alipay SDK to show its loading indicator.
            PayTask alipay = new PayTask(PayViewActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i(TAG, "pay result: " + result);

            Message msg = new Message();
            // What = 1 is the only message code that handleMessage acts on.
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

    /**
     * The handler is built during construction, which for an activity happens on the main thread,
     * so results are handled there. If it were built on a thread without a Looper, requireNonNull
     * would throw at once.
     */
    private final Handler mHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                Log.i(TAG, "[PayViewActivity]onPayResult: " + payResult);
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" counts as success; every other status is reported to the
                // game as PAY_FAIL.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.runOnUIThread(() -> {
                        ISDKCallback sdkCallback = GlobalInfoManager.getInstance().getSdkCallback();
                        sdkCallback.onPayResult(new PayResult(ISDKCallback.Code.PAY_SUCCESS, "支付成功", "alipay"));
                    });
                } else {
                    Utils.runOnUIThread(() -> {
                        ISDKCallback sdkCallback = GlobalInfoManager.getInstance().getSdkCallback();
                        sdkCallback.onPayResult(new PayResult(ISDKCallback.Code.PAY_FAIL, "支付失败", "alipay"));
                    });
                }
                // The screen closes after reporting either result.
                finish();
            }
        }
    };

    private void initWebView() {
        // The WebView is created in code, hidden and never added to the layout; it exists only to
        // follow the H5 payment page's redirects.
        webView = new WebView(this);
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        finish();

                        // No result is fetched here. After 8 seconds PAY_SUCCESS is reported with
                        // the message "H5查询结果", whatever happened in WeChat.
                        new Thread(() -> {
                            try {
                                Thread.sleep(8000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            Utils.runOnUIThread(() -> {
                                ISDKCallback sdkCallback = GlobalInfoManager.getInstance().getSdkCallback();
                                sdkCallback.onPayResult(new PayResult(ISDKCallback.Code.PAY_SUCCESS, "H5查询结果", "wechat"));
                            });
                        }).start();
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (url.contains("wx.tenpay.com")) {
                    return false;
                } else if (url.contains("dodret=")) {
                    finish();
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true tells the WebView not to load the URL, because the branches above
                // either opened it elsewhere or closed the screen.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "onReceivedError");
                super.onReceivedError(view, request, error);
                // Any failed resource load, not only the main page, closes the payment screen
                // without reporting a pay result.
                Utils.showToast("支付时发生错误");
                finish();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError");
                // cancel() aborts the page on any certificate problem, and no toast or pay result
                // is produced.
                handler.cancel();
            }
        });
    }
}
