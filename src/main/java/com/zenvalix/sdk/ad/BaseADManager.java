/*
 * Base for ad managers. Subclasses implement showAD and report outcomes through onADResult, which
 * wraps the code and message in an ADResult and hands it to the game's SDK callback on the UI
 * thread.
 */
package com.zenvalix.sdk.ad;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.entity.ADResult;
import com.zenvalix.sdk.utils.Utils;

import org.json.JSONObject;

public abstract class BaseADManager implements IADCallback {

    @Override
    public void onADResult(ISDKCallback.Code code, String msg) {
        Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onADResult(new ADResult(code, msg)));
    }

    public abstract void showAD(String codeId, JSONObject json);
}
