/*
 * Performs one blocking HTTP or HTTPS request and reports the outcome through a ResponseCallback.
 * send checks connectivity and the URL, then opens a connection configured with the method and
 * timeouts set earlier. It reads a 200 response body as UTF-8 text, passes it to checkStatus for
 * logging, and hands it to onSuccess; each failure maps to an ErrorCode for onError. The url,
 * connection and responseBody fields are per-call state that every send overwrites, so one
 * instance must not run two sends at once.
 */
package com.baidu.mapapi.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.AppContext;
import com.baidu.mapapi.common.DebugLog;
import com.baidu.mapsdkplatform.comapi.util.PermissionCheck;
import com.baidu.mapsdkplatform.comapi.util.SystemInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    private String url = null;
    private String requestMethod;
    private ResponseCallback callback;
    /**
     * Reassigned on each send to the connection for the current call, and disconnected once the
     * response has been handled.
     */
    HttpURLConnection connection;
    /**
     * Both timeouts stay 0 until their setters run, and HttpURLConnection treats 0 as no timeout.
     */
    private int connectTimeout;
    private int readTimeout;
    private String responseBody = null;
    /**
     * Static, so changing it affects every HttpRequest in the process. openConnection reads it on
     * each call and casts to HttpsURLConnection only when it is true, so an http URL with this
     * flag set fails the cast and ends as INNER_ERROR.
     */
    public static boolean useHttps = true;

    /**
     * The method string goes unchanged to setRequestMethod; a value it rejects makes
     * openConnection return null.
     */
    public HttpRequest(String method, ResponseCallback callback) {
        this.requestMethod = method;
        this.callback = callback;
    }

    public static String getUserAgent() {
        return SystemInfo.getUserAgent();
    }

    // Logs the permission check result when the server reports status 105 or 106.
    private void checkStatus(String jsonBody) {
        // Falls back to the status_sp key when status is absent. A body with neither key, or one
        // that is not a JSON object, only produces a log line. Nothing here changes what send
        // reports.
        try {
            JSONObject json_src = new JSONObject(jsonBody);
            String statusKey = "status";
            if (!json_src.has(statusKey)) {
                statusKey = "status_sp";
            }

            if (!json_src.has(statusKey)) {
                return;
            }

            int status = json_src.getInt(statusKey);
            // Statuses 105 and 106 both log the permission result, and only when that result is
            // nonzero; any other status does nothing.
            switch(status) {
                case 105:
                case 106:
                    int state = PermissionCheck.getPermissionResult();
                    if (state != 0) {
                        Log.e("HttpClient", "permissionCheck result is: " + state);
                    }
                default:
            }
        } catch (JSONException e) {
            Log.e("HttpClient", "Parse json happened exception");
            e.printStackTrace();
        }

    }

    public static String getBaseUrl() {
        return SystemInfo.baseUrl;
    }

    /**
     * Any exception, including a malformed URL, a rejected method or the HTTPS cast failing, is
     * logged and turned into null. send reports that null as INNER_ERROR.
     */
    private HttpURLConnection openConnection() {
        try {
            HttpURLConnection conn = null;
            URL mURL = new URL(this.url);
            if (useHttps) {
                conn = (HttpsURLConnection)mURL.openConnection();
                ((HttpsURLConnection)conn).setHostnameVerifier(new TrustedHostnameVerifier(this));
            } else {
                conn = (HttpURLConnection)mURL.openConnection();
            }

            conn.setRequestMethod(this.requestMethod);
            // No request body is written; only the response is read.
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            return conn;
        } catch (Exception e) {
            Log.e("HttpClient", "url connect failed");
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            } else {
                DebugLog.d("HttpClient", e.getMessage());
            }

            return null;
        }
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    /**
     * Runs synchronously on the calling thread, which is also where the callback runs. The labels
     * shape the exits: break reported skips to the end after an HTTP error has already called
     * onError, break bodyRead jumps to onSuccess once the body is stored, and the returns after
     * the catch blocks end every other failure.
     */
    protected void send(String url) {
        reported: {
            bodyRead: {
                this.url = url;
                InputStream is = null;
                BufferedReader reader = null;
                // The network check comes first, so an empty URL with no network reports
                // NETWORK_ERROR rather than REQUEST_ERROR.
                if (!this.isNetworkAvailable()) {
                    this.callback.onError(ErrorCode.NETWORK_ERROR);
                    return;
                }

                if (TextUtils.isEmpty(this.url)) {
                    this.callback.onError(ErrorCode.REQUEST_ERROR);
                    return;
                }

                this.connection = this.openConnection();
                if (this.connection == null) {
                    Log.e("HttpClient", "url connection failed");
                    this.callback.onError(ErrorCode.INNER_ERROR);
                    return;
                }

                try {
                    this.connection.connect();

                    Exception exception;
                    try {
                        responseOk: {
                            int code = this.connection.getResponseCode();
                            if (HttpURLConnection.HTTP_OK == code) {
                                is = this.connection.getInputStream();
                                break responseOk;
                            }

                            Log.e("HttpClient", "responseCode is: " + code);
                            ErrorCode error = ErrorCode.INNER_ERROR;
                            // For example, 503 gives SERVER_ERROR, 404 gives REQUEST_ERROR, and
                            // 302 or 204 stay INNER_ERROR.
                            if (code >= 500) {
                                error = ErrorCode.SERVER_ERROR;
                            } else if (code >= 400) {
                                error = ErrorCode.REQUEST_ERROR;
                            }

                            // Debug builds also fetch the error stream. Neither branch changes
                            // which ErrorCode goes to the callback.
                            if (!DebugLog.isDebug()) {
                                DebugLog.d("HttpClient", "Get response from server failed, http response code=" + code + ", error=" + error);
                            } else {
                                is = this.connection.getErrorStream();
                                DebugLog.d("HttpClient", String.valueOf(is));
                            }

                            this.callback.onError(error);
                            break reported;
                        }

                        // Decodes the body as UTF-8 and appends it one char at a time until read
                        // returns -1.
                        reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuffer answer_buffer = new StringBuffer();

                        int oneChar;
                        while((oneChar = reader.read()) != -1) {
                            answer_buffer.append((char)oneChar);
                        }

                        this.responseBody = answer_buffer.toString();
                        // checkStatus only logs, so a body carrying status 105 still reaches
                        // onSuccess.
                        this.checkStatus(this.responseBody);
                        break bodyRead;
                    } catch (Exception e) {
                        exception = e;
                    } finally {
                        // The streams are closed only when both were opened. The connection is
                        // disconnected whether reading succeeded or threw, before onSuccess or the
                        // error handling below runs.
                        if (is != null && reader != null) {
                            reader.close();
                            is.close();
                        }

                        if (this.connection != null) {
                            this.connection.disconnect();
                        }

                    }

                    // Reached only when the inner try threw, so exception is always assigned here.
                    if (DebugLog.isDebug()) {
                        exception.printStackTrace();
                    } else {
                        DebugLog.d("HttpClient", exception.getMessage());
                    }

                    Log.e("HttpClient", "Catch exception. INNER_ERROR");
                    this.callback.onError(ErrorCode.INNER_ERROR);
                    return;
                } catch (Exception e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    } else {
                        DebugLog.d("HttpClient", e.getMessage());
                    }

                    Log.e("HttpClient", "Catch connection exception, INNER_ERROR");
                    this.callback.onError(ErrorCode.INNER_ERROR);
                    return;
                }
            }

            // Reached only through break bodyRead, with responseBody holding the full 200 body.
            this.callback.onSuccess(this.responseBody);
            return;
        }

    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, an active network
     * that is unavailable, or any exception while checking.
     */
    protected boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            } else {
                DebugLog.d("HttpClient", e.getMessage());
            }

            e.printStackTrace();
            return false;
        }
    }

    /**
     * NETWORK_ERROR means no available network. REQUEST_ERROR covers an empty URL and 4xx codes,
     * and SERVER_ERROR covers codes of 500 and above. INNER_ERROR covers connection setup, other
     * non-200 codes and I/O failures.
     */
    public static enum ErrorCode {
        NO_ERROR,
        NETWORK_ERROR,
        INNER_ERROR,
        REQUEST_ERROR,
        SERVER_ERROR
    }

    public abstract static class ResponseCallback {
        public abstract void onSuccess(String response);

        public abstract void onError(ErrorCode error);
    }
}
