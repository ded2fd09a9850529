/*
 * Enforces a play-time limit for the current player. checkUser ignores players without a positive
 * user id and sends players without a bound ID card to the real-name screen. For bound players it
 * asks isBlocked, and if blocked shows a dialog whose only button exits the process. isBlocked
 * lets adults play at any time and minors only on Friday, Saturday or Sunday during the 20:00 hour
 * of the device clock.
 */
package com.zenvalix.sdk.ogas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.activity.RealNameAuthActivity;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.utils.Utils;

import java.util.Calendar;

public class OGASManager {

    private static final String TAG = OGASManager.class.getName();

    public void checkUser() {
        Player player = Player.player();
        if (player.getUserid() <= 0) {
            return;
        }
        if (player.isBindIDCard()) {
            if (isBlocked()) {
                alertEndGame();
            }
        } else {
            Context context = GlobalInfoManager.getInstance().getContext();
            context.startActivity(new Intent(context, RealNameAuthActivity.class));
        }
    }

    public boolean isBlocked() {
        Player player = Player.player();
        if (player == null) {
            return true;
        }
        int age = player.getAge();
        if (age >= 18) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // For example, Thursday is blocked here; Saturday at 20:45 passes both checks, while
        // Saturday at 21:00 is blocked because HOUR_OF_DAY is then 21.
        if (day != Calendar.FRIDAY && day != Calendar.SATURDAY && day != Calendar.SUNDAY) {
            return true;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != 20) {
            return true;
        }
        return false;
    }

    /**
     * The dialog is built and shown on the UI thread through Utils.runOnUIThread, using the
     * context held by GlobalInfoManager.
     */
    private void alertEndGame() {
        Utils.runOnUIThread(()->{
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalInfoManager.getInstance().getContext());
            builder.setMessage("受防沉迷政策要求，您仅可在周五、周六、周日和法定节假日每日20时至21时进入游戏");
            builder.setPositiveButton("退出", (di, i) -> {
                System.exit(0);
            });
            builder.show();
        });
    }
}
