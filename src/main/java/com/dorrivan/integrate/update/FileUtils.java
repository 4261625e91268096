/*
 * Owns the one fixed location of the downloaded update package, under the app's external files
 * directory. deleteOldApk clears that file before a version check. saveUpdateApk streams a
 * download into it and reports each outcome through a Handler, using the status codes declared in
 * UpdateDlgFragment. Progress comes as percentages, completion carries the file path, and failure
 * carries a text message.
 */
package com.dorrivan.integrate.update;

import android.os.Handler;
import android.os.Message;

import com.dorrivan.integrate.api.SDKDYB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    private String mUpdateApkFilePath;//升级apk 全路径
    private String mExternalFilesPath;//sd卡路径

    public FileUtils() {
        // The path is resolved from SDKDYB's context, not from a caller's context. Every instance
        // built anywhere therefore points at the same file.
        mExternalFilesPath = SDKDYB.getInstance().getContext().getExternalFilesDir(null) + File.separator;
        mUpdateApkFilePath = mExternalFilesPath + "dyb_update.apk";
    }

    //删除旧的文件
    public void deleteOldApk() {
        try {
            File oldFile = new File(mUpdateApkFilePath);
            // The delete result is ignored and any exception is swallowed, so a failed cleanup
            // never blocks the update check.
            if (oldFile.exists())
                oldFile.delete();
        } catch (Exception e) {
        }
    }


    /**
     * 保存文件，并通过handler通知下载进度、完成或失败
     */
    public String saveUpdateApk(InputStream inputStream, int contentLength, Handler handler) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(mUpdateApkFilePath);
            fileOutputStream = new FileOutputStream(file);
            // Reads in 4 KB chunks and sends one progress message per chunk read.
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            int downloadedBytes = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                downloadedBytes += bytesRead;
                // Without a content length (-1) the percentage is unknown, and none is sent.
                if (contentLength > 0) {
                    Message msg = Message.obtain();
                    // Float division keeps the fraction from truncating to zero. For example,
                    // 2,048 of 8,192 bytes gives 0.25 × 100 = 25.
                    msg.obj = (int) ((downloadedBytes / (float) contentLength) * 100);//转成百分数
                    msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_PROCESS;
                    handler.sendMessage(msg);
                }
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.flush();

            // The completion message carries the file path in obj. DownloadHandler stores it as
            // apkPath and installs from it.
            Message msg = Message.obtain();
            msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_COMPLETE;
            msg.obj = mUpdateApkFilePath;
            handler.sendMessage(msg);
            return mUpdateApkFilePath;
        } catch (Exception e) {
            // On failure, obj holds a fixed text, which DownloadHandler passes through
            // String.valueOf to downloadFailed.
            final Message msg = Message.obtain();
            msg.obj = "\u65b0\u7248apk\u4e0b\u8f7d\u5931\u8d25~";
            msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
            handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
            }
        }
        // The path is returned after a failure as well. The Handler message, not the return value,
        // is what tells success from failure.
        return mUpdateApkFilePath;
    }
}
