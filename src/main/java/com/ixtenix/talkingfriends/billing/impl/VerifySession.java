/*
 * Verifies a login session against a remote server on a background thread and reports the result
 * through a VerifyState callback. The public doPost appends an HMAC-SHA1 signature of the data,
 * keyed by the app secret. The private doPost sends the signed data as a form-encoded POST and
 * returns the response body or null. A non-null body goes to sessionVerifyState, which calls
 * Successful on errcode 200 and saves an age through LimitUtils, and otherwise calls Failure.
 */
package com.ixtenix.talkingfriends.billing.impl;

import android.util.Log;

import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifySession {

    /**
     * The single shared instance, created lazily by Init; the class keeps no other state.
     */
    private static VerifySession mVerifySession;

    private VerifySession() {
    }

    public static VerifySession Init() {
        if (mVerifySession == null) {
            mVerifySession = new VerifySession();
        }
        return mVerifySession;
    }

    /**
     * Returns at once; signing, network I/O and JSON parsing run on a new thread started for each
     * call, so the VerifyState methods are called on that thread, not the caller's.
     */
    public void doPost(final String data, final String appSecret, final VerifyState verifyState) {
        Thread verifyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The signature covers only the unsigned data and is appended as the last
                // parameter, e.g. "uid=1&session=abc" becomes "uid=1&session=abc&signature="
                // followed by the HMAC.
                String signedData = data + "&signature=" + HmacSHA1Encryption.HmacSHA1Encrypt(data, appSecret);
                String returnString = doPost(signedData, verifyState);
                Log.e("LCAO","-----------------returnString : " + returnString);
                // A null result means the private doPost has already called Failure, so returning
                // here avoids reporting twice.
                if (returnString == null) {
                    return;
                } else {
                    sessionVerifyState(returnString, verifyState);
                }
            }
        });
        verifyThread.start();

    }

    /**
     * Success needs both a JSON body and errcode 200; a missing errcode, any other code or
     * unparseable JSON all end in Failure.
     */
    private void sessionVerifyState(String returnString, VerifyState verifyState) {
        try {
            JSONObject jsonObject = new JSONObject(returnString);
            if (jsonObject.has("errcode")) {
                int errcode = jsonObject.getInt("errcode");
                // Error cases fall through on purpose so that every related hint is logged
                switch (errcode) {
                    case 200:
                        Log.e("LCAO", "验证成功");
                        verifyState.Successful();
                        // age takes precedence over adult. If adult is 408, 18 is saved; any other
                        // adult value saves 16. If neither key is present, success is still
                        // reported but nothing is saved.
                        if (jsonObject.has("age")) {
                            LimitUtils.getInstance().saveVeriftStateAndAge(jsonObject.getInt("age"));
                        } else if (jsonObject.has("adult")) {
                            if (jsonObject.getInt("adult") == 408) {
                                LimitUtils.getInstance().saveVeriftStateAndAge(18);
                            } else {
                                LimitUtils.getInstance().saveVeriftStateAndAge(16);
                            }
                        }
                        // Returning here skips the Failure call after the switch.
                        return;
                    case 1001:
                        Log.e("LCAO", "没有在小米后台配置计费点，故小米返回错误 1001");
                    case 1515:
                        Log.e("LCAO", "Appid 错误，故小米返回错误 1515");
                    case 1525:
                        Log.e("LCAO", "signature 错误，故小米返回错误 4002");
                    case 4002:
                        Log.e("LCAO", "appid, uid, session 不匹配(常⻅为session过期)，故小米返回错误 4002");
                        break;
                    default:
                        break;
                }
                // Reached for every errcode other than 200, after the listed codes have logged
                // their hints; for example, 1515 logs three lines before this call.
                verifyState.Failure();
            } else {
                verifyState.Failure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            verifyState.Failure();
        }
    }


    /**
     * Returns the whole body with a newline after each line. It returns null after calling Failure
     * when the status is not 200 or an I/O error occurs.
     */
    private String doPost(String data, VerifyState verifyState) {
        String returnString;
        HttpURLConnection connect = null;
        try {
            // Prepare HTTP post
            // The system property "verify.url" points the check at another server.
            URL url = new URL(System.getProperty("verify.url", "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate"));
            connect = (HttpURLConnection) url.openConnection();
            // Connect and read are each capped at 5 seconds, so a stalled server ends in the
            // IOException branch and Failure.
            connect.setConnectTimeout(5000);//设置连接超时时间，单位（毫秒）
            connect.setReadTimeout(5000);
            connect.setRequestMethod("POST");
            Log.e("LCAO", "-----------------doPost");
            connect.setRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
            connect.setRequestProperty("Accept-Charset", "utf-8");
            // The length is counted in UTF-8 bytes, not characters, to match the bytes written
            // below.
            connect.setRequestProperty("Content-Length", String.valueOf(data.getBytes("UTF-8").length));

            // This must be set before getOutputStream so that a request body can be sent.
            connect.setDoOutput(true);

            //post请求的参数
            OutputStream os = connect.getOutputStream();
            os.write(data.getBytes("UTF-8"));
            os.flush();
            os.close();

            // Get the server response
            if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) {
                verifyState.Failure();
                return null;
            }

            // Read the response.
            InputStream content = connect.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content, "utf-8"));
            String line = "";
            StringBuilder reply = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                reply.append(line).append('\n');
            }
            reader.close();
            returnString = reply.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            verifyState.Failure();
            return null;
        } catch (ProtocolException e) {
            e.printStackTrace();
            verifyState.Failure();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            verifyState.Failure();
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connect != null) {
                connect.disconnect();
            }
        }
        return returnString;
    }

    public interface VerifyState {
        void Successful();

        void Failure();
    }
}
