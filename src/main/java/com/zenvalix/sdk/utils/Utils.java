/*
 * Helpers shared across the SDK, all of which reach the app through GlobalInfoManager's context.
 * They cover thread dispatch, screen size and scaling, a reversible two-byte XOR plus Base64 text
 * encoding, age from an 18-character ID, web-view and dialog launching, default request
 * parameters, storage permission, and Base64-wrapped SharedPreferences storage. runOnUIThread, the
 * dialog helpers and requestPermission cast the context to Activity, so the stored context must be
 * an Activity when they run. decode reverses encode by reading the two key bytes that encode puts
 * in front.
 */
package com.zenvalix.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zenvalix.sdk.Constant;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.Player;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "";

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is posted to the main looper's queue, so it runs later even when the caller
        // is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        ((Activity) GlobalInfoManager.getInstance().getContext()).runOnUiThread(runnable);
    }

    public static Size getWinSizeInPx() {
        DisplayMetrics metrics = GlobalInfoManager.getInstance().getContext().getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);

    }

    public static float getWinScale(){
        // The scale is screen width over design width; for example, 1080 px against a 720 design
        // width gives 1.5.
        return (float) getWinSizeInPx().getWidth() / Constant.designSize.getWidth();
    }

    public static Size getWinSizeInDp() {
        DisplayMetrics metrics = GlobalInfoManager.getInstance().getContext().getResources().getDisplayMetrics();
        // Pixel sizes are divided by density and truncated; for example, 1080 px at density 3.0 is
        // 360 dp.
        return new Size((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    public static int px2dp(float px) {
        float scale = GlobalInfoManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        float scaleWin = Utils.getWinScale();
        // The value is scaled by the design ratio, divided by density, then rounded half up by
        // adding 0.5 before truncation. For example, px 101 with scale 1.5 and density 3.0 gives
        // 50.5 + 0.5, which becomes 51.
        return (int) ((px * scaleWin / scale) + 0.5f);
    }

    /**
     * Returns null instead of throwing when the input is shorter than two UTF-8 bytes.
     */
    public static String encodeSafe(String value) {
        try {
            return encode(value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    public static String encode(String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // At least two bytes are required because the first two input bytes become the key.
        if (data.length < 2) {
            throw new IllegalArgumentException("Encode data is too short");
        }

        byte[] key = new byte[2 + data.length];
        // The output is the two key bytes followed by every data byte XORed with key[i % 2]. The
        // first two encoded data bytes therefore always come out as zero; for example, "ab"
        // becomes 61 62 00 00 before Base64.
        System.arraycopy(data, 0, key, 0, 2);

        for (int i = 0; i < data.length; i++) {
            key[i + 2] = (byte) (data[i] ^ key[i % 2]);
        }

        String encoded = Base64.encodeToString(key, Base64.DEFAULT);
        return encoded.replaceAll("", "");
    }

    public static String decodeSafe(String dataEncoded) {
        try {
            return decode(dataEncoded);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Null or empty input yields an empty string instead of an error.
     */
    public static String decode(String dataEncoded) {
        if (dataEncoded == null || dataEncoded.isEmpty()) {
            return "";
        }

        String jsonStr;
        try {
            // Input that already parses as a JSON object is returned unchanged, so decode accepts
            // both plain JSON and encoded text.
            new JSONObject(dataEncoded);
            jsonStr = dataEncoded;
        } catch (JSONException e) {
            byte[] data;
            try {
                data = Base64.decode(dataEncoded, Base64.DEFAULT);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, ex.getLocalizedMessage(), ex);
                // Invalid Base64 is reported as IllegalArgumentException with the input in the
                // message, which decodeSafe turns into null.
                throw new IllegalArgumentException("Decoded data is not valid" + "`" + dataEncoded + "");
            }

            if (data.length < 2) {
                throw new IllegalArgumentException("Decoded data is too short to extract a key");
            }

            // Mirrors encode: the first two bytes are the key, and the remaining bytes are XORed
            // with key[i % 2] to recover the original.
            byte[] key = new byte[]{data[0], data[1]};
            byte[] bytes = new byte[data.length - 2];
            System.arraycopy(data, 2, bytes, 0, bytes.length);

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % 2]);
            }
            // The String constructor uses the platform default charset, which is UTF-8 on Android
            // and so matches encode.
            jsonStr = new String(bytes);
        }

        return jsonStr;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(GlobalInfoManager.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    public static int getAgeFromIDCard(String idCard) {
        // 验证身份证号码格式
        if (idCard != null && idCard.length() == 18) {
            // 获取出生日期时间戳
            String birthDateStr = idCard.substring(6, 14);
            int age = 0;
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.getDefault());
                Date birthDate = simpleDateFormat.parse(birthDateStr);
                if (birthDate != null) {
                    // 计算年龄
                    Calendar calendar = Calendar.getInstance();
                    // Age is the elapsed milliseconds converted to 365-day years and floored,
                    // ignoring leap days; for example, 9,000 days gives 24.66, which becomes 24.
                    age = (int) Math.floor((calendar.getTime().getTime() - birthDate.getTime()) / 1000.0 / 60 / 60 / 24 / 365);
                }
            } catch (ParseException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                // A parse failure returns 0, the same as null or wrong-length input.
                return age;
            }
            return age;
        }
        return 0;
    }

    public static void openWebViewActivity(String title, String url) {
        Context context = GlobalInfoManager.getInstance().getContext();
        Intent intent = new Intent();
        // The intent is resolved by action but limited to this package, so only an activity in the
        // host app that declares this action can receive it.
        intent.setAction("com.fusion.auth");
        intent.setPackage(PackageUtil.getPackageName(context));
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void showToast(String msg) {
        // Routing through runOnUIThread lets callers on any thread show a toast, provided the
        // context is an Activity.
        runOnUIThread(() -> Toast.makeText(GlobalInfoManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showConfirm(String msg, Runnable confirmCallback, Runnable cancelCallback) {
        runOnUIThread(() -> {
            final Context context = GlobalInfoManager.getInstance().getContext();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(msg);
            // Each button runs its callback on the UI thread when clicked.
            dialog.setPositiveButton("", (dialogInterface, i) -> confirmCallback.run());
            dialog.setNegativeButton("", (dialogInterface, i) -> cancelCallback.run());
            dialog.show();
        });
    }

    public static void showPrompt(String msg, Runnable callback) {
        runOnUIThread(() -> {
            final Context context = GlobalInfoManager.getInstance().getContext();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(msg);
            dialog.setPositiveButton("", (dialogInterface, i) -> callback.run());
            dialog.show();
        });
    }

    public static void showConfirm(String msg, Runnable confirmCallback) {
        // The single-callback form supplies an empty cancel action, so the negative button still
        // has a non-null runnable to run.
        showConfirm(msg, confirmCallback, () -> {
        });
    }

    public static String getUserAgreementURL() {
        Context context = GlobalInfoManager.getInstance().getContext();
        // getIdentifier returns 0 when no matching string resource exists, so a positive id means
        // the resource was found.
        int configId = context.getResources().getIdentifier("", "string", context.getPackageName());
        if (configId > 0) {
            return context.getResources().getString(configId);
        }

        return null;
    }

    public static String getPrivacyAgreementURL() {
        Context context = GlobalInfoManager.getInstance().getContext();
        int configId = context.getResources().getIdentifier("", "string", context.getPackageName());
        if (configId > 0) {
            return context.getResources().getString(configId);
        }

        return null;
    }

    public static void openAgree() {
        String agreeUrl = getUserAgreementURL();
        // Falls back to a fixed agreement address when the resource is missing or empty.
        if (agreeUrl == null || agreeUrl.isEmpty()) {
            agreeUrl = "https://terms.alicdn.com/legal-agreement/terms/product/20230213121650869/20230213121650869.html";
        }
        openWebViewActivity("", agreeUrl);
    }

    public static void openPrivacy() {
        String privacyUrl = getPrivacyAgreementURL();
        if (privacyUrl == null || privacyUrl.isEmpty()) {
            privacyUrl = "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202112211045_86198.html";
        }
        openWebViewActivity("", privacyUrl);
    }

    public static void quit() {
        // Ends the whole process, not just the current activity.
        System.exit(0);
    }

    public static Map<String, Object> defaultReqMap() {
        // A new map is built on every call, so callers can add or override entries without
        // affecting other requests.
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", Player.player().getUUID());
        params.put("", "android");
        params.put("device_id", SDKManager.getSystemInfo().getDeviceId());
        params.put("gameId", SDKManager.getInfo().getGameId());
        params.put("platformId", SDKManager.getInfo().getPlatform());
        params.put("token", Player.player().getToken());
        return params;
    }

    public static boolean hasPermission() {
        int writePermission = ActivityCompat.checkSelfPermission(
                GlobalInfoManager.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the write-storage permission is checked, and SDCardUtils also uses this result to
        // gate reads.
        return writePermission == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission() {
        if (hasPermission()) {
            return;
        }

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Request code 1 is fixed, so the outcome arrives in the Activity's permission-result
        // callback under that code.
        ActivityCompat.requestPermissions((Activity) GlobalInfoManager.getInstance().getContext(), permissions, 1);
    }

    public static String getSharedValue(String keyName) {
        return getSharedValue(keyName, "");
    }

    public static String getSharedValue(String keyName, String defaultVal) {
        // Stored values are Base64 text, and the default also goes through Base64 decoding below,
        // so the default must itself be valid Base64.
        defaultVal = defaultVal == null ? "" : defaultVal;

        SharedPreferences sp = GlobalInfoManager.getInstance().getContext()
                .getSharedPreferences("SXY-SDK_SHARED_PREFERENCES_INFO", Context.MODE_PRIVATE);
        String value = sp.getString(keyName, defaultVal);

        // Decodes with the platform default charset, which is UTF-8 on Android and so matches
        // saveSharedValue.
        value = new String(Base64.decode(value, Base64.DEFAULT));
        return value;
    }

    public static void saveSharedValue(String keyName, String value) {
        // The value is stored as Base64 of its UTF-8 bytes; for example, "abc" is stored as "YWJj"
        // plus the trailing newline that DEFAULT adds.
        value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        SharedPreferences sp = GlobalInfoManager.getInstance().getContext()
                .getSharedPreferences("SXY-SDK_SHARED_PREFERENCES_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyName, value);
        // apply writes to disk asynchronously, but the new value is visible to getSharedValue
        // immediately.
        editor.apply();
    }

    public static void removeSharedValue(String keyName) {
        SharedPreferences sp = GlobalInfoManager.getInstance().getContext()
                .getSharedPreferences("SXY-SDK_SHARED_PREFERENCES_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(keyName);
        editor.apply();
    }

    public static String reverseString(String value) {
        // StringBuilder.reverse keeps surrogate pairs together, so characters outside the basic
        // plane survive reversal.
        return new StringBuilder(value).reverse().toString();
    }
}
