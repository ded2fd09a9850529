/*
 * Wraps a customer-service chat library. The constructor initializes Unicorn with the app context,
 * an app key read from manifest meta-data, and default options. openService then opens the service
 * screen, and setUserId attaches a numeric user id. Construct an instance before calling either
 * method, because both call Unicorn directly and rely on that initialization.
 */
package com.zenvalix.sdk.service;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.PackageUtil;

import java.util.Locale;

public class ServiceManager {

    public ServiceManager(){
        // The image loader passed here does no work: loadImageSync returns null and loadImage
        // never calls its listener. If the bundle has no SXY_SERVICE_APP_KEY entry, ConfigUtils
        // throws a RuntimeException and construction fails.
        Unicorn.init(GlobalInfoManager.getInstance().getContext(), ConfigUtils.getServiceAppKey(), options(), new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String s, int i, int i1) {
                return null;
            }

            @Override
            public void loadImage(String s, int i, int i1, ImageLoaderListener imageLoaderListener) {

            }
        });
    }

    private YSFOptions options(){
        YSFOptions ysfOptions = new YSFOptions();
        // Only the status-bar notification config is set here; every other option keeps its
        // default.
        ysfOptions.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return ysfOptions;
    }

    public void openService(){
        String appName = PackageUtil.getAppName();
        // The app's display label fills both of the first two ConsultSource fields, and the third
        // is left null.
        ConsultSource source = new ConsultSource(appName, appName, null);
        source.prompt = String.format(Locale.getDefault(), "", appName,
                SDKManager.getInfo().getGameId(), Player.player().getUserid());
        Unicorn.openServiceActivity(GlobalInfoManager.getInstance().getContext(),
                appName, source);
    }

    public void setUserId(int userId){
        YSFUserInfo info = new YSFUserInfo();
        // Unicorn takes the id as text, so the int is converted to its decimal form; for example,
        // 42 becomes "42".
        info.userId = String.valueOf(userId);
        Unicorn.setUserInfo(info);
    }
}
