/*
 * Checks against the running game server that an auth token is issued, that the real-name check
 * answers two ID numbers with different codes, and that an error code from the server becomes
 * GetAuthTokenException. Both tests start the game with the agreement accepted, so the SDK is
 * initialised before any request.
 */
package com.zenvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.net.HttpRequestUtil;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * The name parameter is already percent-encoded; each assertion appends its own ID number.
     */
    private static final String CHECK = "https://center.sdk-host.example/sxycenter/auth/idcardCheck?name=%E5%BC%A0%E4%B8%89&idcard=";

    @Test
    public void authTokenAndRealNameCheckComeFromTheServer() throws Exception {
        Game.start(true);
        assertFalse(HttpRequestUtil.getAuthToken().getModel().isEmpty());
        // The two ID numbers differ only in their last two characters and draw Code "0" and Code
        // "1" respectively.
        assertEquals("0", new JSONObject(HttpRequestUtil.getHttp(CHECK + "11010519491231002X")).getString("Code"));
        assertEquals("1", new JSONObject(HttpRequestUtil.getHttp(CHECK + "110105194912310021")).getString("Code"));
    }

    @Test
    public void serverErrorCodeBecomesGetAuthTokenException() throws Exception {
        AppActivity app = Game.start(true);
        // the login endpoint answers this request with a non-"0" code
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DYPNS_TOKEN_URL", "http://127.0.0.1:18080/user/login");
        // The meta-data entry is changed after start, and the next getAuthToken call uses it; the
        // thrown exception wraps another GetAuthTokenException as its cause, which the second
        // assertion pins down.
        GetAuthTokenException e = assertThrows(GetAuthTokenException.class, HttpRequestUtil::getAuthToken);
        assertEquals(GetAuthTokenException.class, e.getCause().getClass());
    }
}
