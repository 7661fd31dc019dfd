package com.pelnevio.zone.net2;

import android.os.Build;
import android.util.Log;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StorageUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class MultipartUploader {

    private String dashes = "--";

    private String lineEnd = "\r\n";

    private String contentType = "multipart/form-data";

    private String url = "";

    private List params = null;

    // 接收数据读取超时时间（毫秒）
    private int readTimeout = 25000;

    // 请求连接超时时间（毫秒）
    private int connectTimeout = 10000;

    // Apache HTTP请求参数设置
    private BasicHttpParams httpParams = null;

    /**
     * 构造器
     */
    public MultipartUploader() {
        super();
    }

    /**
     * 构造器，设置上传服务器地址
     *
     * @param url 上传地址
     */
    public MultipartUploader(final String url) {
        super();

        this.url = url;
    }

    /**
     * 发送二进制图片数据
     */
    private String postBytes(final byte[] imgBytes) throws IOException {
        if (url == null || "".equals(url) || imgBytes == null) {
            return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
        }

        String resultData = null;

        HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
        httpCon.setConnectTimeout(this.connectTimeout);
        httpCon.setReadTimeout(this.readTimeout);
        httpCon.setDoInput(true);
        httpCon.setDoOutput(true);
        httpCon.setUseCaches(false);
        httpCon.setRequestMethod("POST");
        httpCon.setRequestProperty("connection", "keep-alive");
        httpCon.setRequestProperty("Charset", "UTF-8");
        httpCon.setRequestProperty("Content-Type", contentType + ";boundary=" + "----------7d4a6d158c9");

        OutputStream os = httpCon.getOutputStream();
        os.write(buildFormFields().toString().getBytes());

        StringBuilder imgSb = new StringBuilder();
        imgSb.append(dashes);
        imgSb.append("----------7d4a6d158c9");
        imgSb.append(lineEnd);
        imgSb.append("Content-Disposition: form-data; name=\"upload\"; filename=\"photo.png\"" + lineEnd);
        imgSb.append("Content-Type: application/octet-stream; charset=UTF-8" + lineEnd);
        imgSb.append(lineEnd);

        os.write(imgSb.toString().getBytes());

        DataOutputStream dos = new DataOutputStream(os);
        dos.write(imgBytes);

        StringBuilder endSb = new StringBuilder();
        endSb.append(lineEnd);
        endSb.append(dashes);
        endSb.append("----------7d4a6d158c9");
        endSb.append(dashes);
        endSb.append(lineEnd);

        os.write(endSb.toString().getBytes());
        os.flush();

        params = null;

        if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = httpCon.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer("");

            String dataLine = br.readLine();

            while (dataLine != null) {
                buffer.append(dataLine);
                dataLine = br.readLine();
            }

            resultData = buffer.toString();

            httpCon.disconnect();
            httpCon = null;
            is = null;
            isr = null;
            br = null;
            buffer = null;
        } else {
            httpCon.disconnect();
            httpCon = null;
            params = null;
        }

        return resultData;
    }

    // Apache HTTP请求参数设置
    private void initHttpParams() {
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, this.readTimeout); // 连接超时和Socket超时
    }

    /**
     * 创建表单参数
     */
    private StringBuilder buildFormFields() {
        StringBuilder imgSb = new StringBuilder();

        addParam("hdr.str_client_imsi", UserSession.subscriberId);
        addParam("hdr.str_client_imei", UserSession.deviceId);
        addParam("hdr.str_client_model_type", Build.MODEL);
        addParam("hdr.str_client_app_pk_name", "com.pelnevio.zone.bar");
        addParam("hdr.str_client_screen_resolution", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
        addParam("hdr.str_client_os", "android");
        addParam("hdr.str_client_app_pk_version", StorageUtils.APP_VERSION);
        addParam("hdr.str_client_os_version", Build.VERSION.RELEASE);
        addParam("hdr.str_client_language", Locale.getDefault().toString());

        addParam(StorageUtils.ACCESS_TOKEN_KEY, UserSession.getAccessTokenOrDefault());
        addParam(StorageUtils.PHONE_ID_KEY, UserSession.getMbId());

        int len = params.size();
        NameValuePair userParam = null;
        String key = "";
        int allCardCount = 0;

        for (int i = 0; i < len; i++) {
            userParam = (NameValuePair)(params.get(i));
            key = userParam.getName();

            if (StorageUtils.ACCESS_TOKEN_KEY.equals(key)) {
                allCardCount++;
            }

            // 同名的token参数有多个时，只上送第一个
            if (StorageUtils.ACCESS_TOKEN_KEY.equals(key) && allCardCount > 1) {
                continue;
            }

            imgSb.append(dashes);
            imgSb.append("----------7d4a6d158c9");
            imgSb.append(lineEnd);
            imgSb.append("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
            imgSb.append("Content-Type: text/plain; charset=UTF-8" + lineEnd);
            imgSb.append("Content-Transfer-Encoding: 8bit" + lineEnd);
            imgSb.append(lineEnd);
            imgSb.append(userParam.getValue());
            imgSb.append(lineEnd);
        }

        return imgSb;
    }

    /**
     * 发送文件，支持上传图片附带上第二份图片
     *
     * @param url 上传地址
     * @param srcPath 第一份文件路径
     * @param destPath 第二份文件路径
     * @return 返回数据
     */
    public final String uploadFiles(final String url, final String srcPath, final String destPath) {
        if (url == null || "".equals(url)) {
            return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
        }

        String resultData = "-11";

        try {
            initHttpParams();

            this.url = url;

            if (srcPath != null && destPath != null) {
                resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");

                if (this.url != null && !"".equals(this.url) && srcPath != null && !"".equals(srcPath) && destPath != null && !"".equals(destPath)) {
                    HttpURLConnection httpCon = (HttpURLConnection) new URL(this.url).openConnection();
                    httpCon.setConnectTimeout(this.connectTimeout);
                    httpCon.setReadTimeout(this.readTimeout);
                    httpCon.setDoInput(true);
                    httpCon.setDoOutput(true);
                    httpCon.setUseCaches(false);
                    httpCon.setRequestMethod("POST");
                    httpCon.setRequestProperty("connection", "keep-alive");
                    httpCon.setRequestProperty("Charset", "UTF-8");
                    httpCon.setRequestProperty("Content-Type", contentType + ";boundary=" + "----------7d4a6d158c9");

                    OutputStream os = httpCon.getOutputStream();
                    os.write(buildFormFields().toString().getBytes());

                    StringBuilder imgSb = new StringBuilder();
                    imgSb.append(dashes);
                    imgSb.append("----------7d4a6d158c9");
                    imgSb.append(lineEnd);
                    imgSb.append("Content-Disposition: form-data; name=\"upload\"; filename=\"" + srcPath.substring(srcPath.lastIndexOf("/") + 1) + "\"" + lineEnd);
                    imgSb.append("Content-Type: application/octet-stream; charset=UTF-8" + lineEnd);
                    imgSb.append(lineEnd);
                    os.write(imgSb.toString().getBytes());

                    DataOutputStream dos = new DataOutputStream(os);

                    FileInputStream fis = new FileInputStream(srcPath);
                    byte[] buffer = new byte[1024];
                    int len = 0;

                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }

                    // 第二份图片
                    imgSb.delete(0, imgSb.length());
                    imgSb.append(lineEnd);
                    imgSb.append(dashes);
                    imgSb.append("----------7d4a6d158c9");
                    imgSb.append(lineEnd);
                    imgSb.append("Content-Disposition: form-data; name=\"uploadMidd\"; filename=\"" + destPath.substring(destPath.lastIndexOf("/") + 1) + "\"" + lineEnd);
                    imgSb.append("Content-Type: application/octet-stream; charset=UTF-8" + lineEnd);
                    imgSb.append(lineEnd);
                    dos.write(imgSb.toString().getBytes());
                    fis = new FileInputStream(destPath);

                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }

                    imgSb.delete(0, imgSb.length());
                    imgSb.append(lineEnd);
                    imgSb.append(dashes);
                    imgSb.append("----------7d4a6d158c9");
                    imgSb.append(dashes);
                    imgSb.append(lineEnd);
                    os.write(imgSb.toString().getBytes());
                    os.flush();

                    params = null;

                    if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = httpCon.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        StringBuffer buffer2 = new StringBuffer("");

                        String dataLine = br.readLine();

                        while (dataLine != null) {
                            buffer2.append(dataLine);
                            dataLine = br.readLine();
                        }

                        resultData = buffer2.toString();

                        httpCon.disconnect();
                        httpCon = null;
                        is = null;
                        isr = null;
                        br = null;
                        buffer2 = null;
                    } else {
                        httpCon.disconnect();
                        httpCon = null;
                        params = null;
                        resultData = null;
                    }
                }
            }

            if (resultData != null) {
                resultData = resultData.replace(lineEnd, "");
            }
        } catch (UnsupportedEncodingException e) {
            Log.w(this.getClass().getName(), "UnsupportedEncodingException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-11", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.encodingError) : "");
        } catch (ClientProtocolException e) {
            Log.w(this.getClass().getName(), "ClientProtocolException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-13", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.dataError) : "");
        } catch (IOException e) {
            Log.w(this.getClass().getName(), "IOException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-14", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.netAnomalies) : "");
        }

        return resultData;
    }

    /**
     * 发送文件，路径为空时发送字节数据
     *
     * @param url 上传地址
     * @param path 路径
     * @param bytes 发送字节
     * @return 返回数据
     */
    public final String uploadFile(final String url, final String path, final byte[] bytes) {
        if (url == null || "".equals(url)) {
            return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
        }

        String resultData = "-11";

        try {
            initHttpParams();

            this.url = url;

            if (path != null) {
                if (this.url != null && !"".equals(this.url) && path != null && !"".equals(path)) {
                    HttpURLConnection httpCon = (HttpURLConnection) new URL(this.url).openConnection();
                    httpCon.setConnectTimeout(this.connectTimeout);
                    httpCon.setReadTimeout(this.readTimeout);
                    httpCon.setDoInput(true);
                    httpCon.setDoOutput(true);
                    httpCon.setUseCaches(false);
                    httpCon.setRequestMethod("POST");
                    httpCon.setRequestProperty("connection", "keep-alive");
                    httpCon.setRequestProperty("Charset", "UTF-8");
                    httpCon.setRequestProperty("Content-Type", contentType + ";boundary=" + "----------7d4a6d158c9");

                    OutputStream os = httpCon.getOutputStream();
                    os.write(buildFormFields().toString().getBytes());

                    StringBuilder imgSb = new StringBuilder();
                    imgSb.append(dashes);
                    imgSb.append("----------7d4a6d158c9");
                    imgSb.append(lineEnd);
                    imgSb.append("Content-Disposition: form-data; name=\"upload\"; filename=\"" + path.substring(path.lastIndexOf("/") + 1) + "\"" + lineEnd);
                    imgSb.append("Content-Type: application/octet-stream; charset=UTF-8" + lineEnd);
                    imgSb.append(lineEnd);

                    os.write(imgSb.toString().getBytes());

                    DataOutputStream dos = new DataOutputStream(os);

                    FileInputStream fis = new FileInputStream(path);
                    byte[] buffer = new byte[1024];
                    int len = 0;

                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }

                    os.write((lineEnd + dashes + "----------7d4a6d158c9" + dashes + lineEnd).getBytes());
                    os.flush();

                    params = null;

                    if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = httpCon.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        StringBuffer buffer2 = new StringBuffer("");

                        String dataLine = br.readLine();

                        while (dataLine != null) {
                            buffer2.append(dataLine);
                            dataLine = br.readLine();
                        }

                        resultData = buffer2.toString();

                        httpCon.disconnect();
                        httpCon = null;
                        is = null;
                        isr = null;
                        br = null;
                        buffer2 = null;
                    } else {
                        httpCon.disconnect();
                        httpCon = null;
                        params = null;
                        resultData = null;
                    }
                } else {
                    resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
                }
            } else if (bytes != null) {
                resultData = this.postBytes(bytes);
            }

            if (resultData != null) {
                resultData = resultData.replace(lineEnd, "");
            }
        } catch (UnsupportedEncodingException e) {
            Log.w(this.getClass().getName(), "UnsupportedEncodingException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-11", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.encodingError) : "");
        } catch (ClientProtocolException e) {
            Log.w(this.getClass().getName(), "ClientProtocolException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-13", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.dataError) : "");
        } catch (IOException e) {
            Log.w(this.getClass().getName(), "IOException");

            resultData = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-14", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.netAnomalies) : "");
        }

        return resultData;
    }

    /**
     * 设置上传服务器读取超时时间，单位：秒
     *
     * @param seconds 超时时长
     */
    public final void setReadTimeout(final int seconds) {
        if (seconds > 0) {
            this.readTimeout = seconds * 1000;
        } else {
            this.readTimeout = 10000;
        }
    }

    /**
     * 添加参数
     *
     * @param key 键
     * @param value 值
     */
    public final void addParam(final String key, final String value) {
        if (params == null) {
            params = new ArrayList();
        }

        params.add(new BasicNameValuePair(key, value));
    }

    /**
     * 设置参数，并追加客户端公共参数
     */
    public final void setParams(final ArrayList paramList) {
        params = paramList;

        addParam("hdr.str_client_imsi", UserSession.subscriberId);
        addParam("hdr.str_client_imei", UserSession.deviceId);
        addParam("hdr.str_client_model_type", Build.MODEL);
        addParam("hdr.str_client_app_pk_name", "com.pelnevio.zone.bar");
        addParam("hdr.str_client_screen_resolution", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
        addParam("hdr.str_client_os", "android");
        addParam("hdr.str_client_os_version", Build.VERSION.RELEASE);
        addParam("hdr.str_client_language", Locale.getDefault().toString());

        addParam(StorageUtils.ACCESS_TOKEN_KEY, UserSession.getAccessTokenOrDefault());
        addParam(StorageUtils.PHONE_ID_KEY, UserSession.getMbId());

        if (StorageUtils.SCREEN_HEIGHT != 0 && StorageUtils.SCREEN_WIDTH != 0) {
            addParam("FBLV", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
        }
    }
}
