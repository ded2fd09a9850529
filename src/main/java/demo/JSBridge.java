/*
 * Static methods that pair with the Cocos2d-x JavaScript side: results go back by evaluating
 * SXYSDK script strings on the GL thread through Cocos2dxJavascriptJavaBridge. initAd starts the
 * WindMill ad SDK and one rewarded-video ad that reloads itself after each close or reward, and
 * playVideoAd shows it only when ready. Otherwise playVideoAd answers -2. User data, the game
 * token and the last pay request live in static fields. setUserData must run before pay for the
 * token to be attached, and pay must run before reportPayResult or checkOrder can report a
 * purchase. Analytics go through SDKManager.report_custom and the GameReportHelper and
 * WhalerGameHelper helpers.
 */
package demo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.PayResult;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScreenFitEx;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    public static String TAG = "JSBridge";
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static AppActivity mMainActivity = null;

    /**
     * setUserData fills userData and gameToken; payData holds the last pay request, read later by
     * reportPayResult and checkOrder.
     */
    public static JSONObject userData;
    public static String gameToken;
    public static JSONObject payData;

    private static WMRewardAd rewardVideoAd = null;

    private static String appid = "YOUR_APP_ID";
    private static String adid = "YOUR_PLACEMENT_ID";
    private static String channelMain = "sxy";
    private static String channelSub = "cn";
    /**
     * Read only when initAd builds the reward request, so a setUserId call after initAd does not
     * change that request.
     */
    private static String userid = "";
    /**
     * Set by reportPayResult for wechat payments and cleared by checkOrder, which reports only
     * while it is true.
     */
    public static Boolean checkWechatOrder = false;

    //初始化广告并预加载激励视频
    public static void initAd(){
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);

        windMillAd.setDebugEnable(false);
        windMillAd.startWithAppId(AppActivity.app,appid);
        WindMillAd.requestPermission(AppActivity.app);
        //广告请求配置项
        WMRewardAdRequest request = new WMRewardAdRequest(
                adid, //广告位ID
                userid, //用户id，可说明userid为空
                 null //激励扩展参数
        );
        // One ad instance for the process; the listener below keeps it loaded.
        rewardVideoAd = new WMRewardAd(AppActivity.app, request);

        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {

            //广告素材物料缓存成功
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.v(TAG, "广告，广告加载成功 " + placementId);
            }

            //广告物料加载失败
            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.v(TAG, "广告，onVideoAdLoadError " + error);
            }

            //广告播放开始
            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                Log.v(TAG, "广告，开始播放");
            }

            //广告播放错误
            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.v(TAG, "广告，播放错误" + error);
            }

            //广告播放结束
            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
                Log.v(TAG, "广告，播放完毕");
            }

            //广告点击
            @Override
            public void onVideoAdClicked(AdInfo info) {
                Log.v(TAG, "广告，点击广告");
            }

            //广告关闭
            @Override
            public void onVideoAdClosed(AdInfo info) {
                // Reloads only when the ad is no longer ready. It then sends code -1 with an empty
                // transaction id on every close, whether or not a reward was granted.
                if(rewardVideoAd!=null&&!rewardVideoAd.isReady()){
                    rewardVideoAd.loadAd();
                }
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.backPlayVideoAd('-1','')");

                    }
                });


                Log.v(TAG, "广告，广告关闭");
            }

            //广告奖励
            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
                Log.v(TAG, "广告，onVideoRewarded " +rewardInfo.toString());
                Log.v(TAG, "广告，onVideoRewarded " +info.toString());

                // Code 0 and the SDK's transaction id are sent only when isReward is true; the id
                // is placed inside a single-quoted script literal.
                if (rewardInfo.isReward()) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {

                            String trans_id = rewardInfo.getTrans_id();
                            Log.v(TAG, "广告，isRewardWithTrans " +trans_id);
                            Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.backPlayVideoAd('0','"+trans_id+"')");
                        }
                    });
                }

                if(rewardVideoAd!=null&&!rewardVideoAd.isReady()){
                    rewardVideoAd.loadAd();
                }
            }

        });
        if(rewardVideoAd!=null){
            Log.v(TAG, "广告，加载广告 ");
            // Starts the first preload; playVideoAd can only show once a load has finished.
            rewardVideoAd.loadAd();
        }


    }


    public static void restart(){

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.restart()");

            }
        });
    }

    public static void setUserData(String _userdata)
    {
        try {
            // A missing token keeps the previous gameToken. A missing userid throws JSONException
            // after userData and gameToken are already updated; that exception is logged and
            // setUserId is skipped.
            userData = new JSONObject(_userdata);
            if (userData.has("token")) {
                gameToken = userData.getString("token");
            }
            String _userid = userData.getString("userid");
            setUserId(_userid);

            Log.e(TAG,"获取用户数据:"+_userid);
        }catch (JSONException e)
        {
            Log.e(TAG,e.toString());
        }
    }

    public static void setUserId(String _userid)
    {
        Log.v(TAG,"setUserId:"+_userid);
        // Stores the id for the next reward request built by initAd and also reports it to
        // SDKManager.
        userid = _userid;
        SDKManager.reportUserId(_userid);
    }

    public static void initChannel(String main, String sub)
    {
        channelMain = main;
        channelSub = sub;
        Log.v(TAG,"渠道参数" + channelMain + " "+channelSub);

    }

    public static String ChannelMain(){
        return  channelMain;
    }
    public static String ChannelSub(){
        return  channelSub;
    }
    public static String env(){
        // Answers dev for a debuggable build and release otherwise.
        if(AppActivity.isDebuggable())
            return "dev";
        return "release";
    }

    public static String testServer(){
        String host = "";
        if(env() == "dev")
        {
        }
        return host;
    }

    public static String languageCode()
    {
        // Locale.toString form, e.g. zh_CN, or just en when the locale has no country.
        return Locale.getDefault().toString();
    }

    public static void login(String ver)
    {
        Log.v(TAG+" login", "[JSBridge]--->login.");
        // An empty version clears the server version path; otherwise it is prefixed, e.g. ver "2"
        // becomes "/v2".
        if(ver.equals(""))
        {
            SDKManager.setServerVersion("");
        }else{
            SDKManager.setServerVersion("/v"+ver);
        }
        SDKManager.login();

    }

    public static void checkRealAuth(String userid)
    {
        SDKManager.checkOGAS();
    }

    public static void backRealNameVerify(final String idCard)
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Always reports success, with idCard placed inside the script literal.
                Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.backRealNameVerify('success','"+idCard+"')");
            }
        });
    }


    public static void pay(String _paydata) throws JSONException
    {
        Log.v(TAG, "paySdk: pay "+ _paydata);
        // orderId, good_name and order_amount are required; a missing one throws JSONException to
        // the caller before SDKManager.pay. The request gains token, title, price and productId,
        // e.g. orderId 1001 gives productId "1001". The same object is kept in payData and sent as
        // the initiated_checkout event.
        JSONObject pData = new JSONObject(_paydata);

        Integer orderid = pData.getInt("orderId");
        pData.put("token",gameToken);
        pData.put("title",pData.getString("good_name"));
        pData.put("price",pData.getDouble("order_amount"));

        pData.put("productId",orderid.toString());
        String payJson = pData.toString();
        payData = pData;
        SDKManager.pay(payJson);

        report_custom2("initiated_checkout",pData);


    }

    public static void reportPayResult(PayResult result){
        checkWechatOrder = false;
        if(payData !=null) {
            // Wechat results are deferred: only the flag is set, and checkOrder reports the
            // purchase later. Other channels report at once, with success true only for
            // PAY_SUCCESS. good_type, buyNum and moneyType must come from the caller's pay data.
            if ("wechat".equals(result.PayChannel)){
                //微信支付只能回调微信查单
                checkWechatOrder = true;
            }else {
                try {

                    Integer good_type = payData.getInt("good_type");
                    String good_name = payData.getString("good_name");
                    String productId = payData.getString("productId");
                    Integer buyNum = payData.getInt("buyNum");
                    String moneyType = payData.getString("moneyType");
                    // getInt on the double stored by pay truncates, e.g. 6.99 becomes 6.
                    Integer price = payData.getInt("price");
                    Boolean success = false;
                    if(result.getCode() == ISDKCallback.Code.PAY_SUCCESS){
                        success = true;
                    }
                    GameReportHelper.onEventPurchase(good_type.toString(),good_name, productId, buyNum, result.PayChannel, moneyType, success, price);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }

            }
        }else {
            Log.e(TAG, "userdata is null");
        }
    }

    public static void checkOrder(String result){
        if(!checkWechatOrder)
            return;
        try {
            // The result must parse as a JSON object or the report is skipped. The flag is cleared
            // either way, so one wechat payment reports at most once.
            new JSONObject(result);
            Integer good_type = payData.getInt("good_type");
            String good_name = payData.getString("good_name");
            String productId = payData.getString("productId");
            Integer buyNum = payData.getInt("buyNum");
            String moneyType = payData.getString("moneyType");
            Integer price = payData.getInt("price");
            GameReportHelper.onEventPurchase(good_type.toString(),good_name, productId, buyNum, "wechat", moneyType, true, price);

        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        checkWechatOrder= false;
    }

    public static void vibrateShort()
    {
        Log.v(TAG, "vibrateShort ");
        // Short is 150 ms; vibrateLong uses 300 ms.
        AppActivity.app.vibrator.vibrate(150);
    }

    public static void vibrateLong()
    {
        Log.v(TAG, "vibrateLong ");
        AppActivity.app.vibrator.vibrate(300);
    }

    public static void playVideoAd(String arg)
    {
        Log.v(TAG, "播放广告 ");

        // When the ad is not ready this triggers a reload and answers -2 at once, so the script
        // has to retry later; the show options map is empty.
        if(rewardVideoAd!=null&&rewardVideoAd.isReady()) {

            HashMap<String,String> options = new HashMap<>();
            rewardVideoAd.show(AppActivity.app,options);
        }else{
            if(rewardVideoAd!=null&&!rewardVideoAd.isReady()) {
                rewardVideoAd.loadAd();
            }
            Log.v(TAG, "没有广告，直接失败 ");
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.backPlayVideoAd('-2','')");
                }
            });

        }

    }

    public static void logout(String data) throws JSONException
    {
        Log.v(TAG,"logout "+ data);
        // Only logs data and opens the SDK user center, the same call as kefu.
        SDKManager.userCenter();
    }

    public static void kefu()
    {
        SDKManager.userCenter();
    }

    public static void report_custom(String action,String eventString){

        try {

            JSONObject eventCustom = new JSONObject(eventString);
            // Every action is forwarded first. role_levelup also sends a level-up, e.g. level 5
            // gives levelUp(4, 0, "", 5, null), and login with isFirst true records a
            // registration. A missing level throws only after the forward, so the custom event is
            // still sent.
            SDKManager.report_custom(action,eventCustom);
            if("role_levelup".equals(action)){
                Integer level = eventCustom.getInt("level");
                WhalerGameHelper.levelUp(level-1, 0, "", level,null);
            }else if("login".equals(action)){
                Boolean isFirst =false;
                if(eventCustom.has("isFirst")){
                    isFirst = eventCustom.getBoolean("isFirst");
                }
                if(isFirst) {
                    GameReportHelper.onEventRegister("aliyun", true);
                }
            }

        }catch (JSONException e)
        {
            Log.e(TAG,"error json:"+e.toString());
        }
    }

    public static void report_custom2(String action,JSONObject eventCustom){

        // Takes an already-built object, so no parsing or JSONException handling is needed.
        SDKManager.report_custom(action,eventCustom);
    }

    public static String getSystemInfo()
    {
        return  SDKManager.getSystemInfo().toString();
    }

    public static String getNavigationBarHeight()
    {
        // The height is converted to a string so the bridge returns text.
        return ""+ ScreenFitEx.calculateNavigationBarHeight();
    }

    public static String platform()
    {
        // Fixed platform identifier, returned as a string.
        return "43";
    }

}
