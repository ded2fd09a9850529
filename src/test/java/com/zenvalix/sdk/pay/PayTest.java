/*
 * Robolectric tests of the SDK's payment as the game starts it through JSBridge. payPage logs in,
 * gives the token to JSBridge, asks it to pay for ORDER and returns the PayViewActivity it opens.
 * Results are read from the purchase lines GameReportHelper logs, counted so that a duplicate
 * report fails. The stub PayTask answers from its static resultStatus, which tests set before
 * clicking and @After puts back to unpaid. The tests cover Alipay, WeChat through a WebView
 * redirect to a weixin: link, and the rules for double clicks, wrong tokens, a missing WeChat and
 * a non-JSON argument.
 */
package com.zenvalix.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.activity.PayViewActivity;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.net.HttpRequestUtil;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import demo.JSBridge;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The order every test pays for. order_amount 6.0 shows in the purchase line as 6.
     */
    private static final String ORDER = "{\"orderId\":1024,\"good_name\":\"Gems\",\"order_amount\":6.0,\"good_type\":1,\"buyNum\":1,\"moneyType\":\"CNY\"}";
    /**
     * Start of the purchase line for ORDER. Tests append the channel, currency, success flag and
     * amount, for example "alipay CNY true 6".
     */
    private static final String PURCHASE = "onEventPurchase 1 Gems 1024 1 ";

    /** Logs in, hands the server's token to the game as JS does, and opens the pay page for ORDER. */
    private static PayViewActivity payPage(AppActivity app) throws Exception {
        Player player = Game.login("13500000001");
        JSBridge.setUserData("{\"userid\":\"" + player.getUserid() + "\",\"token\":\"" + player.getToken() + "\"}");
        JSBridge.pay(ORDER);
        return Game.open(app);
    }

    /**
     * Counts matching lines rather than testing for one, so "== 1" also fails on a repeated
     * report.
     */
    private static long purchases(String part) {
        return ShadowLog.getLogsForTag("GameReportHelper").stream().filter(l -> l.msg.contains(part)).count();
    }

    /**
     * The page keeps its WebView in a private field named webView. Reflection fails with
     * NoSuchFieldException if that field is renamed.
     */
    private static WebView webView(PayViewActivity page) throws Exception {
        Field field = PayViewActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    /**
     * resultStatus is a static field on the stub, so a "9000" set by one test would otherwise
     * carry over into later ones.
     */
    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
    }

    @Test
    public void alipay() throws Exception {
        AppActivity app = Game.start(true);
        PayViewActivity page = payPage(app);
        // Set before the click, because the stub reads the status when payV2 runs.
        PayTask.resultStatus = "9000";
        page.findViewById(R.id.btn_zhifubao).performClick();

        // Only one purchase report, marked successful, is allowed.
        Game.await(() -> purchases(PURCHASE + "alipay CNY true 6") == 1);
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechat() throws Exception {
        AppActivity app = Game.start(true);
        PayViewActivity page = payPage(app);
        page.findViewById(R.id.btn_wechat).performClick();
        WebView webView = webView(page);
        // The page loads the pay URL asynchronously; the Referer header sent with it must be the
        // pay site's.
        Game.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://pay.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        // the browser's part: the pay page sends it on to WeChat
        HttpURLConnection h5 = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header of the first response, the weixin:
        // link, can be read.
        h5.setInstanceFollowRedirects(false);
        String weixin = h5.getHeaderField("Location");
        assertTrue(weixin.startsWith("weixin://wap/pay?"));
        // The page's client must take over the weixin: link (true), close the pay page and start
        // an activity carrying that link as its data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, weixin));
        assertTrue(page.isFinishing());
        assertEquals(weixin, shadowOf(app).getNextStartedActivity().getDataString());

        // Nothing is reported while WeChat pays; JSBridge.checkWechatOrder only shows the order is
        // waiting for a check.
        Game.await(() -> JSBridge.checkWechatOrder);
        assertEquals(0, purchases(PURCHASE));
        JSBridge.checkOrder("{}");
        // A second check of the same order must not report the purchase again: the count stays 1.
        JSBridge.checkOrder("{}");
        assertEquals(1, purchases(PURCHASE + "wechat CNY true 6"));
    }

    @Test
    public void payRules() throws Exception {
        AppActivity app = Game.start(true);
        PayViewActivity page = payPage(app);
        page.findViewById(R.id.btn_zhifubao).performClick();
        // A second click during the request must be refused with a please-wait toast and must send
        // no second /shop/sxyPay request.
        page.findViewById(R.id.btn_zhifubao).performClick();
        assertEquals("支付请求中，请等待", ShadowToast.getTextOfLatestToast());
        // The stub answers unpaid by default, so the one report carries false.
        Game.await(() -> purchases(PURCHASE + "alipay CNY false 6") == 1);
        assertEquals(1, ShadowLog.getLogsForTag(HttpRequestUtil.class.getSimpleName()).stream()
                .filter(l -> l.msg.contains("/shop/sxyPay")).count());

        // A token that did not come from the server must make the pay request fail with a toast.
        JSBridge.setUserData("{\"userid\":\"1\",\"token\":\"not-from-the-server\"}");
        JSBridge.pay(ORDER);
        Game.<PayViewActivity>open(app).findViewById(R.id.btn_wechat).performClick();
        Game.await(() -> "请求支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Robolectric now makes startActivity throw when no activity can handle the intent, which
        // stands for WeChat not being installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JSBridge.pay(ORDER);
        PayViewActivity noWechat = Game.open(app);
        WebView webView = webView(noWechat);
        // The weixin: link is handed straight to the page's client; the failed start must give the
        // not-installed toast and still close the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1024");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(noWechat.isFinishing());

        // The test expects pay with an unparsable argument to fall back on JSBridge.payData. It
        // should report a failed purchase with channel "none" and ORDER's fields, and never open
        // the pay page.
        JSBridge.payData = new JSONObject(ORDER).put("productId", "1024").put("price", 6.0);
        SDKManager.pay("not json");
        Game.await(() -> purchases(PURCHASE + "none CNY false 6") == 1);
        assertFalse(Game.started(app).contains(PayViewActivity.class.getName()));
    }
}
