/*
 * Downloads an APK and launches the installer. The request runs on an IO thread, and the body is
 * streamed into the app's external Downloads folder under a name built from the version. Back on
 * the main thread, an install intent opens the file through a FileProvider URI. Any error along
 * the chain shows a toast instead.
 */
package com.telvebex.sxs.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.widget.ToastWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 下载新版本apk并调起安装
     */
    public static void downLoadApp(final Context context, String url, final String version) {
        // Uses a client built with the stored token; the Range value bytes=0- asks for the whole
        // file from its first byte.
        NetWorkManager.getHttpServer(SPUserInfo.getToken(context)).download("bytes=0-", url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // For version 1.2, the file is named sxs_1.2.apk. getExternalFilesDir
                        // needs no storage permission but can return null when storage is
                        // unavailable.
                        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                "sxs_" + version + ".apk");
                        // Removes any earlier file of the same name before it is written again.
                        if (file.exists()) {
                            file.delete();
                        }
                        // try-with-resources closes both streams even if copying fails, and the
                        // error then reaches the toast handler.
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The authority must match a declared FileProvider, or getUriForFile
                        // throws IllegalArgumentException, which also ends in the toast.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // NEW_TASK allows starting from a non-activity context, and the read grant
                        // lets the installer open the content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastWidget.show(context, "下载失败");
                    }
                });
    }
}
