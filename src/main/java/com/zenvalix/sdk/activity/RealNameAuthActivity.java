/*
 * Collects a name and ID card number and checks them against a verification service. On success it
 * stores the number on the player, reports it to the SDK server and lets the game resume through
 * checkUser. The close button ends the whole app, so this step cannot be skipped from here.
 */
package com.zenvalix.sdk.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.net.HttpRequestUtil;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.Utils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthActivity extends AppCompatActivity {
    private final static String TAG = RealNameAuthActivity.class.getName();

    private EditText editName;
    private EditText editIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);

        editName = findViewById(R.id.edit_name);
        editIdCard = findViewById(R.id.edit_code);
        findViewById(R.id.btn_close).setOnClickListener(v -> onBtnClose());
        findViewById(R.id.btn_service).setOnClickListener(v -> onBtnService());
        findViewById(R.id.btn_enter_game).setOnClickListener(v -> onBtnEnterGame());
    }

    private void onBtnClose() {
        Log.d(TAG, "cancel real name auth");
        finish();
        // finish alone would leave the game running; System.exit(0) terminates the process right
        // after it.
        System.exit(0);
    }

    private void onBtnService() {
        SDKManager.openService();
    }

    private void onBtnEnterGame() {
        editName.clearFocus();
        editIdCard.clearFocus();
        String name = editName.getText().toString().trim();
        String idCard = editIdCard.getText().toString().trim();

        // Checks run in order, so only the first problem is reported and its field focused.
        if (name.isEmpty()) {
            Utils.showToast("请输入真实姓名");
            editName.requestFocus();
            return;
        }
        // Only the length is checked: exactly 18 characters after trimming, with no check of the
        // digits themselves.
        if (idCard.length() != 18) {
            Utils.showToast("请输入18位身份证号码");
            editIdCard.requestFocus();
            return;
        }

        new Thread(() -> {
            try {
                // Both placeholders are replaced with UTF-8 URL-encoded values, so names in
                // Chinese characters are sent percent-encoded in the query string.
                String url = "https://center.sdk-host.example/sxycenter/auth/idcardCheck?name=#NAME#&idcard=#ID_CARD#";
                url = url.replace("#NAME#", URLEncoder.encode(name, "utf-8"));
                url = url.replace("#ID_CARD#", URLEncoder.encode(idCard, "utf-8"));
                String respStr = HttpRequestUtil.getHttp(url);
                JSONObject json = new JSONObject(respStr);
                // The service signals success with a "Code" string of "0". If the key is missing,
                // getString throws and the catch below shows the generic failure toast.
                if ("0".equals(json.getString("Code"))) {
                    // The ID number is saved locally before sendToServer runs. sendToServer's
                    // outcome is only logged, so a failed report does not block the game.
                    Player.player().setIdCard(idCard).save();
                    sendToServer(Player.player().getUserid(), idCard);
                    // checkUser and finish are posted to the main thread because this code runs on
                    // the worker thread.
                    runOnUiThread(() -> {
                        SDKManager.getOgasManager().checkUser();
                        finish();
                    });
                } else {
                    Utils.showToast("认证失败，请输入正确的姓名及身份证号码");
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                Utils.showToast("验证失败");
            }
        }).start();
    }

    //Auth id_card
    private void sendToServer(int userid, String identity_card) {
        // Runs on the caller's worker thread. The body is the SDK's default request fields plus
        // userid and identity_card, and this response uses a lowercase integer "code", unlike the
        // verification service.
        Map<String, Object> map = Utils.defaultReqMap();
        map.put("userid", userid);
        map.put("identity_card", identity_card);
        String data = new JSONObject(map).toString();
        String url = ConfigUtils.getAuthIdCardURL();
        String json = HttpRequestUtil.postHttp(url, data);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code != 0) {
                Log.e(TAG, "验证身份失败...");
            } else {
                Log.i(TAG, "验证身份成功...");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
