package com.pelnevio.zone.net2;

import android.os.Build;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StorageUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 基于HttpPost的表单请求
 */
public final class FormPostClient {
    // 请求URL
    private String url;

    // HTTP连接超时(单位毫秒，默认6秒)
    private int connectTimeout = 6000;

    // HTTP请求超时(单位毫秒，默认10秒)
    private int readTimeout = 10000;

    // 请求的表单参数
    private List params = new ArrayList();

    // HTTP请求参数设置
    private BasicHttpParams httpParams = null;

    /**
     * 构造器，在创建HttpPost对象前初始化连接超时时间和读取超时时间
     */
    public FormPostClient() {
        super();

        httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, this.readTimeout); // 连接超时和Socket超时
    }

    /**
     * 设置超时时间
     */
    public final void useShortTimeout() {
        // 8秒
        this.readTimeout = 8000;
        HttpConnectionParams.setSoTimeout(httpParams, this.readTimeout);
    }

    /**
     * 设置请求URL
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * 添加请求参数，键为空或值为null时忽略
     */
    public final void addParam(final String key, final String value) {
        if (key != null && !"".equals(key) && value != null) {
            params.add(new BasicNameValuePair(key, value));
        }
    }

    public final String post() {
        String result = "";

        if (url == null || "".equals(url)) {
            return String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-12", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.connectError) : "");
        }

        DefaultHttpClient httpClient = null;
        try {
            HttpPost httpPost = new HttpPost(url);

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

            addParam("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
            addParam("osName", "Android");

            if (StorageUtils.SCREEN_HEIGHT != 0 && StorageUtils.SCREEN_WIDTH != 0) {
                addParam("FBLV", StorageUtils.SCREEN_WIDTH + "*" + StorageUtils.SCREEN_HEIGHT);
            }

            // 组装数据
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			/* 主动释放资源 */
            url = "";
            params.clear();

            // 执行查询得到返回数据
            httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResp = httpClient.execute(httpPost);

            if (httpResp.getStatusLine().getStatusCode() == 200) {
                byte[] tempByte = EntityUtils.toByteArray(httpResp.getEntity());
                result = new String(tempByte, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            result = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-11", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.encodingError) : "");
        } catch (ClientProtocolException e) {
            result = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-13", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.dataError) : "");
        } catch (IOException e) {
            e.printStackTrace();

            result = String.format("{\"status\":%1$s,\"msg\":\"%2$s\"}", "-14", StorageUtils.APP_CONTEXT != null ? StorageUtils.APP_CONTEXT.getString(R.string.netAnomalies) : "");
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }
}
