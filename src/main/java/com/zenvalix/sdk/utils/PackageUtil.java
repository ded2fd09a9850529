/*
 * Reads facts about the host package through PackageManager. getSign builds a hex digest of the
 * first signing certificate and caches it in a static field after the first success. The name,
 * version and label getters share the private getPackageInfo, which turns a missing package into a
 * RuntimeException. hexdigest turns digest bytes into lowercase hex text for getSign.
 */
package com.zenvalix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenvalix.sdk.GlobalInfoManager;

import java.security.MessageDigest;

public class PackageUtil {

    private final static String TAG = PackageUtil.class.getName();

    public static String getSign(Context context) {
        try {
            // Once cached, the signature is reused. If hexdigest returns null, the cache stays
            // null and the next call computes it again.
            if (APP_SIGNATURE == null) {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Only the first entry of the signatures array is hashed.
                APP_SIGNATURE = hexdigest(packageInfo.signatures[0].toByteArray());
            }

            return APP_SIGNATURE;
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        // Any failure, such as a missing signatures array, produces an empty string instead of an
        // exception.
        return "";
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static String APP_SIGNATURE;

    public static String hexdigest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bytes);
            byte[] md = messageDigest.digest();
            // The output is always 32 characters, taken from the first 16 digest bytes at two hex
            // digits per byte.
            char[] chars = new char[32];
            int k = 0;
            for (int i = 0; i < 16; ++i) {
                byte b = md[i];
                // The unsigned shift and the mask isolate the high nibble; for example, byte 0xA7
                // yields 'a' and then '7'.
                chars[k++] = HEX_DIGITS[b >>> 4 & 0xF];
                chars[k++] = HEX_DIGITS[b & 0xF];
            }
            return new String(chars);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        // Returns null for any failure, including an unavailable algorithm or a digest shorter
        // than 16 bytes.
        return null;
    }

    private static PackageInfo getPackageInfo(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        try {
            return pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            throw new RuntimeException(e);
        }
    }

    public static String getPackageName(Context mContext){
        return getPackageInfo(mContext).packageName;
    }

    public static String getVersion(){
        return getPackageInfo(GlobalInfoManager.getInstance().getContext()).versionName;
    }

    public static String getAppName() {
        int labelId = getPackageInfo(GlobalInfoManager.getInstance().getContext()).applicationInfo.labelRes;
        // The label resource id is resolved through the context's resources, so the returned name
        // follows the current locale.
        return GlobalInfoManager.getInstance().getContext().getResources().getString(labelId);
    }
}
