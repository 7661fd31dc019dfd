/*
 * Sends one form-encoded POST, or downloads one file, over Apache HttpClient and reports the
 * outcome as a string. Callers set the URL with setUrl, may add fields with addParam or setParams,
 * and may change the read timeout before calling post or downloadFile. post appends device, app,
 * locale and session fields, reads a gzip or plain body when the status is 200, and strips CRLF
 * pairs; its failures come back as a small JSON object with a negative status. downloadFile
 * answers "0" or "1". post clears the URL and parameters after a 200 response and downloadFile
 * after any response, so the next request needs setUrl again.
 */
package com.pelnevio.zone.net2;

import android.os.Build;
import android.util.Log;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.GzipUtils;
import com.pelnevio.zone.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequester {

    /**
     * Target of the next request; reset sets it to "", so calling post again without setUrl
     * returns the -12 error object.
     */
    private String url;
    /**
     * Fixed at 10 seconds for connecting; setTimeout changes only the socket read timeout.
     */
    private final int connectTimeout;
    private int socketTimeout;
    /**
     * Form fields for the next POST; reset sets it to null and addParam recreates it on demand, so
     * it can be null between requests.
     */
    private List<BasicNameValuePair> params;
    /**
     * Rebuilt by initHttpParams before each request, so a setTimeout call made after construction
     * still takes effect.
     */
    private BasicHttpParams httpParams;

    public HttpRequester() {
        connectTimeout = 10 * 1000;
        socketTimeout = 10 * 1000;
        params = new ArrayList<BasicNameValuePair>();
        httpParams = null;
    }

    private void initHttpParams() {
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
    }

    /**
     * Clearing before setting the list to null empties it in place, which also empties a list the
     * caller handed to setParams.
     */
    private void reset() {
        url = "";
        if (params != null) {
            params.clear();
        }
        params = null;
    }

    /**
     * Returns the body on status 200 and otherwise {"status":code,"msg":text}: -12 for an empty
     * URL or a non-200 status, -11 for an encoding failure, -13 for a protocol error, and -14 for
     * an I/O error or OutOfMemoryError. msg is "" when StorageUtils.APP_CONTEXT is null.
     */
    private String doPost() {
        String result = "";
        if (url != null && !"".equals(url)) {
            initHttpParams();

            DefaultHttpClient client = null;
            try {
                HttpPost httpPost = new HttpPost(url);

                // These fields are appended after the caller's, so a caller key with the same name
                // is sent twice rather than replaced, and addParam drops any whose value is null,
                // such as an unset subscriberId.
                addParam("hdr.str_client_imsi", UserSession.subscriberId);
                addParam("hdr.str_client_imei", UserSession.deviceId);
                addParam("hdr.str_client_model_type", Build.MODEL);
                addParam("hdr.str_client_app_pk_name", "com.pelnevio.zone.bar");
                // Unlike FBLV below, this field is sent even when the sizes are zero, giving
                // "0*0".
                addParam("hdr.str_client_screen_resolution", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
                addParam("hdr.str_client_os", "android");
                addParam("hdr.str_client_app_pk_version", StorageUtils.APP_VERSION);
                addParam("hdr.str_client_os_version", Build.VERSION.RELEASE);
                addParam("hdr.str_client_language", Locale.getDefault().toString());
                addParam(StorageUtils.ACCESS_TOKEN_KEY, UserSession.getAccessTokenOrDefault());
                addParam(StorageUtils.PHONE_ID_KEY, UserSession.getMbId());
                // Sent only when both sizes are nonzero; a width of 480 and a height of 800 give
                // "480*800".
                if (StorageUtils.SCREEN_HEIGHT != 0 && StorageUtils.SCREEN_WIDTH != 0) {
                    addParam("FBLV", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
                }
                // addParam above has already recreated the list if reset or setParams left it
                // null, so the entity is always built from a non-null list, encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                // A new client is made for every call and shut down in finally, so no connections
                // are shared between requests.
                client = new DefaultHttpClient(httpParams);
                HttpResponse response = client.execute(httpPost);
                // Any other status falls out of the try to the final -12 object without calling
                // reset, so the URL and the list, now including the header fields added above,
                // stay set.
                if (response.getStatusLine().getStatusCode() == 200) {
                    // 判断服务器上开启gzip
                    Header contentEncodingHeader = response.getLastHeader("Content-Encoding");
                    if (contentEncodingHeader == null) {
                        contentEncodingHeader = response.getLastHeader("content-encoding");
                    }
                    String contentEncoding = contentEncodingHeader == null ? null : contentEncodingHeader.getValue();
                    if (contentEncoding != null && contentEncoding.toLowerCase().indexOf("gzip") != -1) {
                        if (contentEncoding.toLowerCase().indexOf("gzip") >= 0) {
                            result = GzipUtils.readGzipString(response.getEntity().getContent());
                        }
                    } else {
                        byte[] resultByte = EntityUtils.toByteArray(response.getEntity());
                        // A body that is not gzipped is decoded as UTF-8, whatever charset the
                        // response declares.
                        result = new String(resultByte, "UTF-8");
                    }
                    reset();
                    // 格式化返回的字符串中包含换行符，去掉
                    if (result != null)
                        result = result.replace("\r\n", "");
                    return result;
                }
            } catch (UnsupportedEncodingException e) {
                Log.w(getClass().getName(), "UnsupportedEncodingException");
                return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-11",
                        StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.encodingError) : "");
            } catch (ClientProtocolException e) {
                Log.w(getClass().getName(), "ClientProtocolException");
                return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-13",
                        StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.encodingError) : "");
            } catch (IOException e) {
                Log.w("newNetHttpPost", "Io exception or refused");
                return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-14",
                        StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.netAnomalies) : "");
            } catch (OutOfMemoryError e) {
                // Catching OutOfMemoryError turns a body too large to hold into the same -14
                // result as a network failure instead of ending the thread.
                Log.w("newNetHttpPost", "data too big");
                return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-14",
                        StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.netAnomalies) : "");
            } finally {
                if (client != null) {
                    // Runs on every exit, whether a body, an error object or an exception left the
                    // try, so the connection is always released.
                    client.getConnectionManager().shutdown();
                }
            }
        } else {
            return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12",
                    StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
        }
        return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12",
                StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.systemError) : "");
    }

    public final String post() {
        return doPost();
    }

    /**
     * Takes seconds: setTimeout(30) gives a 30000 ms socket timeout, while 0 or a negative value
     * restores the 10000 ms default.
     */
    public final void setTimeout(int timeout) {
        if (timeout > 0) {
            this.socketTimeout = timeout * 1000;
        } else {
            this.socketTimeout = 10 * 1000;
        }
    }

    /**
     * 设置访问的地址,可附带参数{@link #addParam(String,String)}
     * 
     * @param url 请求URL
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 添加POST参数
     * 
     * @param paramKey 参数名
     * @param paramVal 参数名对应的值
     */
    public final void addParam(String paramKey, String paramVal) {
        // Recreates the list after reset or setParams(null); null or empty keys and null values
        // are skipped without notice, but an empty value is kept.
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        if (paramKey != null && !"".equals(paramKey) && paramVal != null) {
            BasicNameValuePair nameValuePair = new BasicNameValuePair(paramKey, paramVal);
            params.add(nameValuePair);
        }
    }

    /**
     * 设置参数集合
     * 
     * @param params
     */
    public final void setParams(List<BasicNameValuePair> params) {
        // Stores the list itself without copying, so later addParam calls and post's header fields
        // are added to the caller's list.
        this.params = params;
    }

    /**
     * 下载文件
     * 
     * @param dir 文件路径
     * @param suffix 文件后缀名
     * @return
     */
    public final String downloadFile(String dir, String suffix) {
        // Returns null when no URL is set, and "1" when the URL has no slash, the status is not
        // 200, the length is zero or less, or any exception occurs. It returns "0" once the body
        // has been written under dir.
        String result = null;
        if (this.url != null && !"".equals(this.url)) {
            String fileName = null;
            int idx = this.url.lastIndexOf("/");
            if (idx != -1) {
                // The directory is created before the request is sent, so it exists even if the
                // download then fails.
                StorageUtils.ensureDir(dir);
                DefaultHttpClient client = null;
                try {
                    // The name is the text after the last slash plus the optional suffix:
                    // "/a/b.mp3" with a null suffix gives "b.mp3", and "/a/pic" with ".jpg" gives
                    // "pic.jpg".
                    fileName = this.url.substring(idx + 1);
                    if (suffix != null) {
                        fileName = fileName + suffix;
                    }
                    // 创建 http get 对象
                    HttpGet httpGet = new HttpGet(url);
                    initHttpParams();
                    // 发送
                    client = new DefaultHttpClient(httpParams);
                    HttpResponse response = client.execute(httpGet);
                    // reset runs as soon as any response arrives, so the URL and params are
                    // cleared whatever the status.
                    reset();
                    if (response.getStatusLine().getStatusCode() == 200) {
                        InputStream inputStream = response.getEntity().getContent();
                        long len = response.getEntity().getContentLength();
                        // HttpClient reports -1 when the length is unknown, as with a chunked
                        // response, so such a body is not saved and the call returns "1".
                        if (len <= 0) {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return "1";
                        }
                        if (inputStream != null) {
                            
                            // 写到文件中
                            File file = new File(dir, fileName);
                            // The nested finally blocks close the file before the network stream,
                            // and each is closed even if writing throws; a file that is only
                            // partly written is not removed.
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    byte[] b = new byte[1024];
                                    int i = -3;
                                    while ((i = inputStream.read(b)) != -1) {
                                        fileOutputStream.write(b, 0, i);
                                    }
                                } finally {
                                    fileOutputStream.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                            return "0";
                        } else {
                            return "1";
                        }
                    } else {
                        Log.w(getClass().getName(), "connection is established, however,it is wrong.");
                        return "1";
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.w(getClass().getName(), "Encoding error.");
                    return "1";
                } catch (ClientProtocolException e) {
                    Log.w(getClass().getName(), "ClientProtocol Exception.");
                    return "1";
                } catch (IOException e) {
                    Log.w(getClass().getName(), "io exception.");
                    return "1";
                } catch (Exception e) {
                    Log.w(getClass().getName(), "url exception.");
                    return "1";
                } finally {
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }
            }
            return "1";
        }
        return result;
    }
}
