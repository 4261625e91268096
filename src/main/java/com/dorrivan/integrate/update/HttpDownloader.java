/*
 * Downloads the update package over HTTP on the calling thread and reports every outcome through a
 * Handler. A 200 response first sends a start message with the size in whole megabytes, then hands
 * the stream to FileUtils to save. A 302 is followed by calling the method again with the Location
 * header. Any other status, or any exception, sends a failure message.
 */
package com.dorrivan.integrate.update;

import android.os.Handler;
import android.os.Message;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    public void downloadUpdateFile(final String path, Handler handler) {
        HttpURLConnection urlConnection = null;
        try {
            FileUtils fileUtils = new FileUtils();
            URL url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(HttpConnectionUtil.CONN_TIMEOUT);
            final int httpCode = urlConnection.getResponseCode();
            LogUtil.printLog("apk download httpCode: " + httpCode);

            if (httpCode == 200) { //200文件下载成功
                InputStream inputStream = urlConnection.getInputStream();
                // getContentLength returns -1 when the server sends no length. FileUtils then
                // sends no percentages, and calculateSize reports 0.
                final int contentLength = urlConnection.getContentLength();
                Message msg = Message.obtain();
                msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_START;//将文件大小传递过去
                msg.arg1 = calculateSize(contentLength);
                handler.sendMessage(msg);
                fileUtils.saveUpdateApk(inputStream, contentLength, handler);
            } else if (httpCode == 302) {//302跳转
                String redirectUrl = urlConnection.getHeaderField("Location");
                LogUtil.printLog("redirect apk download url: " + redirectUrl);
                // The nested call opens its own connection. This connection is only disconnected
                // in finally, after the nested download returns.
                downloadUpdateFile(redirectUrl, handler);//重定向下载
            } else {
                Message msg = Message.obtain();
                msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
                // obj holds the status code as an Integer, for example 404. The handler turns it
                // into text with String.valueOf.
                msg.obj = httpCode;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private int calculateSize(int contentSize) {
       // Integer division truncates. 5,767,168 bytes (5.5 MB) gives 5, and any size under 1 MB, or
       // -1, gives 0.
       return contentSize / 1024 / 1024;
    }
}
