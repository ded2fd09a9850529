/*
 * Sends blocking HTTP GET and POST requests with 6-second connect and read timeouts, and returns
 * each response body as a string after passing it through Utils.decode. postHttp can first run the
 * request body through Utils.encode. It then writes the body as UTF-8 form data and reads either
 * the success stream or the error stream. getAuthToken builds on postHttp: it posts the platform
 * name to the configured token URL, checks the server's code field and repackages the token into
 * the JSON shape that ResultUtils parses. Each call opens and disconnects its own connection, and
 * no state is shared apart from the log tag.
 */
package com.zenvalix.sdk.net;

import android.util.Log;

import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.ResultUtils;
import com.zenvalix.sdk.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HttpRequestUtil {

    private static final String TAG = "HttpRequestUtil";

    /**
     * Every failure path ends in GetAuthTokenException. postHttp reports network errors as plain
     * text, which then fails JSON parsing here, and missing fields throw from getString.
     */
    public static GetAuthTokenResult getAuthToken() throws GetAuthTokenException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "Android");
            String authTokenJson = postHttp(ConfigUtils.getTokenURL(), jsonObject.toString());
            Log.d(TAG, "getAuthToken result is " + authTokenJson);
            JSONObject respJson = new JSONObject(authTokenJson);
            // A code of "0" means success; any other value, such as "1", puts the server's code
            // and msg into the exception message.
            if ("0".equals(respJson.getString("code"))) {
                // Wrap the server token in the result template expected by ResultUtils
                String result = "{\n  \"Message\": \"成功\",\n  \"RequestId\": \"45C93C7D-9FCE-5943-89B5-6E7BE63B8482\",\n  \"Model\": \"#TOKEN#\",\n  \"Code\": \"OK\",\n  \"Success\": true\n}".replace(
                        "#TOKEN#", respJson.getJSONObject("data").getString("token"));
                return ResultUtils.getAuthTokenResult(result);
            } else {
                // The catch block below catches this exception and wraps it once more, keeping its
                // text as the new message.
                throw new GetAuthTokenException("get token error, code: " + respJson.getString("code") + "; msg: " + respJson.getString("msg"));
            }
        } catch (Exception e) {
            throw new GetAuthTokenException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Lines are appended without line breaks, so a multi-line body arrives joined. Any status
     * other than 200 yields the decode of an empty string, and connection or read errors surface
     * as RuntimeException.
     */
    public static String getHttp(String _url) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(_url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);

            int statusCode = connection.getResponseCode();

            if (statusCode == 200) {
                // This reader uses the platform default charset, unlike postHttp, which reads as
                // UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String content = null;
                while ((content = reader.readLine()) != null) {
                    result.append(content);
                }
                reader.close();
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Disconnecting also releases a response stream that a failed read left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
        String resp = Utils.decode(result.toString());
        Log.d(TAG, "getHttp: url = " + _url + "\n" + "resp = " + resp);
        return resp;
    }

    public static String postHttp(String _url, String params) {
        return postHttp(_url, params, true);
    }

    /**
     * With isCrypt false, params are sent exactly as given; the two-argument overload always
     * passes true.
     */
    public static String postHttp(String _url, String params, boolean isCrypt) {
        String enc;
        if (isCrypt) {
            enc = Utils.encode(params);
        } else {
            enc = params;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        OutputStream outputStream = null;
        String result = "";
        try {
            URL url = new URL(_url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Accept", "text/text,text/javascript");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            connection.connect();
            // The body must be written before getResponseCode, because asking for the response
            // code completes the request.
            outputStream = connection.getOutputStream();
            outputStream.write(enc.getBytes(StandardCharsets.UTF_8));

            // Any status other than 200 reads the error stream instead, so error bodies are
            // decoded and returned the same way as normal ones.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufReader = new BufferedReader(reader);
            String line = "";
            StringBuilder buffer = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            result = new String(buffer);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            // Failures return the stack trace text instead of throwing, so callers see a non-JSON
            // result rather than an exception.
            return Log.getStackTraceString(e);
        } finally {
            // Closing is best effort: a failure here is only logged and does not change the
            // returned result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (bufReader != null) {
                    bufReader.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        // An empty body skips decoding and logging, and "" is returned.
        if (!result.isEmpty()) {
            result = Utils.decode(result);
            Log.d(TAG, "postHttp: url = " + _url + "; params = " + params + "\n" + "final Params: " + enc + "\n\tresp = " + result);
        }
        return result;
    }

}
