/*
 * Uploads a local image file through BaseModel's server as one multipart part, delivering the
 * UploadResulte to the callback on the main thread.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.WebViewContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.UploadResulte;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebViewModelImpl extends WebViewContract.Model {

    public WebViewModelImpl(Context context) {
        this.context = context;
    }

    /**
     * 图片以multipart的file字段上传
     */
    @Override
    public void upload(String filePath, MyObserver<UploadResulte> callback) {
        File file = new File(filePath);
        // The media type is fixed to image/jpeg and not taken from the file. OkHttp reads the
        // file's bytes when it writes the body during the request.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The part's filename is the file's own name, not its full path.
        subscribe(httpServer().uploadImage(MultipartBody.Part.createFormData("file", file.getName(), body)), callback);
    }
}
