/*
 * Stand-in for the Qiyu customer-service SDK (stubs/): a chat service is not rebuilt; its service
 * screen is ServiceActivity, which shows the title and the consult source.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader loader) {
        Log.i(TAG, "init " + appKey);
    }

    public static void setUserInfo(YSFUserInfo info) {
        Log.i(TAG, "setUserInfo " + info.userId);
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("source", source.title + " " + source.uri + " " + source.prompt);
        context.startActivity(intent);
    }
}
