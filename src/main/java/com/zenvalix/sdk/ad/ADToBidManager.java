/*
 * Subclass of BaseADManager whose showAD accepts a code id and JSON and does nothing with them.
 */
package com.zenvalix.sdk.ad;

import org.json.JSONObject;

public class ADToBidManager extends BaseADManager {

    private static final String TAG = ADToBidManager.class.getName();

    @Override
    public void showAD(String codeId, JSONObject json) {
    }

}
