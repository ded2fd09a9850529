/*
 * Returns the line-1 phone number from TelephonyManager, which may be null or empty when the
 * number is unknown.
 */
package com.zenvalix.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    public static String getPhoneNum(Context mContext) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }
}
