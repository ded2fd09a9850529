/*
 * Sets up the AppLog analytics SDK with BDConvert conversion tracking, then forwards user id,
 * registration, purchase and custom events to it. The constructor runs init, so each report method
 * relies on an already constructed instance. init takes the context from GlobalInfoManager and the
 * app id from ConfigUtils.
 */
package com.zenvalix.sdk.bytedance;

import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.utils.ConfigUtils;

import org.json.JSONObject;

public class JLManager {

    private static final String TAG = JLManager.class.getName();

    public JLManager(){
        init();
    }

    public void init(){

        Context context = GlobalInfoManager.getInstance().getContext();
        String JLAppId = ConfigUtils.getJLAppId();
        Log.v(TAG, "初始化巨量sdk接口 appId:" + JLAppId);

        InitConfig initConfig = new InitConfig(JLAppId, "CHANNEL");
        initConfig.setUriConfig(0); // 0(默认值)表示中国, 1 表示新加坡, 2 表示美国
        initConfig.setImeiEnable(false); // 是否采集imei, 默认false
        initConfig.setAutoTrackEnabled(false); // 是否自动埋点
        initConfig.setLogEnable(false);  // 是否开启日志打印，必须在start之前
        AppLog.setEncryptAndCompress(true); // 服务端开启加密传输，客户端也需要同步开启加密
        initConfig.setEnablePlay(true);
        initConfig.setOaidEnabled(true);
        //若为false，代表app需要主动调用AppLog.start()后才开始采集
        initConfig.setAutoStart(false);

        // BDConvert is bound to the AppLog instance before AppLog.init runs. Because auto start is
        // off, AppLog.start() has to follow init, or nothing is collected.
        BDConvert instance = BDConvert.getInstance();
        instance.init(context, AppLog.getInstance());
        AppLog.init(context, initConfig);
        AppLog.start();

    }

    public void reportUserId(String userId){
        // Later events are attributed to this user id.
        AppLog.setUserUniqueID(userId);
    }

    public void report_register(String method, Boolean success){
        GameReportHelper.onEventRegister(method, success);
    }

    public void report_pay(String order_type, String order_id, String product_id, int product_count, String product_type
                            , String currency_type, Boolean success, int payAmount){
        GameReportHelper.onEventPurchase(order_type, order_id, product_id, product_count, product_type, currency_type, success, payAmount);
    }

    public void report_custom(String event, JSONObject params){
        // Sends a named event with its parameters as a v3 event; params are passed through
        // unchanged.
        AppLog.onEventV3(event, params);
    }

}
