/*
 * Hosts the logged-in H5 pages in a WebView and links them to native features. initUiAndListener
 * reads the url and coordinate extras set by start. It sends users with no stored token to
 * LoginActivity, except for the bizUser/findback url, and otherwise loads the server's logintoh5
 * entry with the token as sid. The WebViewClient catches every navigation and then finishes the
 * screen, posts an RxBus event, hands the url to another app, or reloads it itself with a Referer
 * and device/coordinate parameters. Pages call back through JSInterface: takePhoto keeps its
 * argument in temporary, and the camera or album result goes through onActivityResult and upLoad
 * to the presenter. upLoadSuccess then returns the image url together with temporary to the page,
 * while wxShare stores share fields that onItemOnclick sends through the WeChat SDK.
 */
package com.telvebex.sxs.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.contract.WebViewContract;
import com.telvebex.sxs.event.EventTag;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.listener.DialogImgSearchListener;
import com.telvebex.sxs.listener.RecyclerviewOnItemOnClickListener;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.presenter.WebViewPresenterImpl;
import com.telvebex.sxs.tools.BitMapUtils;
import com.telvebex.sxs.tools.RealPathFromURI;
import com.telvebex.sxs.tools.SDCardUtil;
import com.telvebex.sxs.tools.SPUserInfo;
import com.telvebex.sxs.tools.SdkVersionUtils;
import com.telvebex.sxs.tools.StringUtil;
import com.telvebex.sxs.tools.Util;
import com.telvebex.sxs.widget.DialogImgSearch;
import com.telvebex.sxs.widget.ToastWidget;
import com.telvebex.sxs.widget.WxDialogFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能作用：    APP中任意一个标示进入的页面
 */
public class WebActivity extends BaseActivity<WebViewContract.View, WebViewPresenterImpl> implements WebViewContract.View,
        RecyclerviewOnItemOnClickListener {

    /**
     * Intent extra keys; start writes them and initUiAndListener reads them back, so both must use
     * the same names.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_CURRENTCOORDINATE = "currentCoordinate";
    /**
     * 微信相关
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in regToWx, which initContentView calls, so it exists before any share request
     * reaches wxFX.
     */
    private IWXAPI api;

    /**
     * activity_web.xml--pBar---显示H5加载进度条
     */
    ProgressBar pBar;
    /**
     * 浏览器主体
     */
    private WebView mWebView;
    /**
     * 登录后跳转H5的完整地址
     */
    String BASE_URL = "";
    /**
     * Holds the compressed bitmap of the latest upload so onDestroy can recycle it; each upload
     * replaces the reference.
     */
    Bitmap bm;
    /**
     * temporary WebView传过来的参数
     * 从相册选择 照相返回的参数 跟WebView想对应
     */
    String temporary;
    /**
     * Kept as a field so the instance registered with the WebView stays reachable from the
     * activity.
     */
    JavaScriptInterface JSInterface;
    // 调用照相机返回图片文件
    // 调用系统相册相关
    private static final int ACTIVITY_GET_IMAGE = 1;// 相册请求
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    private static final int OPEN_CARNERA = 2;// 照相
    /**
     * For the camera, openCarmera sets this to the output file's uri before launching, and
     * onActivityResult reuses it for the media scan. For an album pick it is replaced by the uri
     * the picker returns.
     */
    private Uri imageUri;
    private String filename;
    /**
     * File path that upLoad decodes; set beforehand by openCarmera for photos, or after the fact
     * from the picked uri for album images.
     */
    String image_path;
    // 保存拍照图片的位置
    public static final String IMAGE_PATH = "image_path";

    private String MIME_TYPE_IMAGE = "image/jpeg";
    boolean hasInstalledApp;
    /**
     * Appended as a query parameter to every same-host url that shouldOverrideUrlLoading reloads.
     */
    String currentCoordinate = "";

    /**
     * url is the relative page that gets appended after url= in the logintoh5 address;
     * currentCoordinate is carried along to later page loads.
     */
    public static void start(Context context, String uri, String currentCoordinate) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, uri);
        intent.putExtra(KEY_CURRENTCOORDINATE, currentCoordinate);
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        // Registering here, before the layout is returned, makes api usable for the rest of the
        // activity's life.
        regToWx();
        return R.layout.activity_web;
    }

    /**
     * 功能作用：    控件的数据显示
     * 1、获取微信客户端的信息
     * 2、获取页面属性，定位当前坐标
     * 3、获取并加载url
     * 4、进入页面同步Cookie
     */
    @Override
    public void initUiAndListener() {
        //获取微信客户端的信息
        hasInstalledApp = isWeixinAvilible(context);
        //控件的显示
        pBar = findViewById(R.id.pBar);
        mWebView = findViewById(R.id.mWebView);
        // Settings and the JavaScript bridge must be in place before loadUrl runs at the end of
        // this method, or the first page would load without them.
        initWebViewSettings();
        //页面属性
        String url = getIntent().getStringExtra(KEY_URL);
        currentCoordinate = getIntent().getStringExtra(KEY_CURRENTCOORDINATE);
        //判断token是否存在，若不存在跳转登录页重新登录
        if (StringUtil.isEmpty(SPUserInfo.getToken(this))) {
            // With no token, only "bizUser/findback" still loads; any other url opens
            // LoginActivity and returns early so nothing is loaded.
            if (!"bizUser/findback".equals(url)) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
        }
        String sid = SPUserInfo.getToken(this);
        StringBuffer sb = new StringBuffer();
        // The url is appended as given, e.g. HTTP_START + "logintoh5?sid=" + token + "&url=" +
        // "order/detail", so any ? or & inside url becomes part of the outer query.
        BASE_URL = sb.append(NetWorkManager.HTTP_START).append("logintoh5?sid=").append(sid).append("&url=").append(url).toString();
        // Cookies are reset and written before loadUrl so the first request already carries them.
        syncCookie(this, BASE_URL);
        mWebView.loadUrl(BASE_URL);
    }

    @Override
    public WebViewPresenterImpl createPresenter() {
        return new WebViewPresenterImpl(this);
    }

    @Override
    public void upLoadSuccess(String imageUrl) {
        // JSONObject.quote wraps each value in double quotes and escapes it, making it a valid
        // JavaScript string literal inside the call.
        String script = "upLoadSuccess(" + JSONObject.quote(imageUrl) + "," + JSONObject.quote(temporary) + ")";
        // evaluateJavascript exists from KitKat; older versions run the same call as a javascript:
        // url.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script);
        }
    }

    /**
     * 功能作用：    WebView的基本配置信息
     */
    private void initWebViewSettings() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole default user agent with this fixed string.
        mWebView.getSettings().setUserAgentString("User-Agent:Android");
        // LOAD_NO_CACHE makes each page request go to the network rather than the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        //给webView-JavaScript绑定了一个接口--Android与Js交互的地方
        JSInterface = new JavaScriptInterface(this);
        // Pages reach these methods as the global object JSInterface, e.g.
        // JSInterface.takePhoto(arg); from API 17 only methods marked @JavascriptInterface are
        // callable.
        mWebView.addJavascriptInterface(JSInterface, "JSInterface");
        // 为WebView设置客户端
        mWebView.setWebViewClient(new WebViewClient() {

            // Sent as the Referer header on the wx.tenpay.com, /recharge/return and same-host
            // reloads below.
            String referer = "http://app-server.example";

            @Override
            /**
             * 功能作用：     控制浏览器页面加载时，该页面是否跳转
             */
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);

                //这是登出处理
                if (url.contains("logout")) {
                    finish();
                }
                //在这里处理Js返回的Url，根据不同的Url进行跳转
                else if (url.contains("app/login")) {
                    // 重新登录
                    SPUserInfo.clearUser(context);
                    startActivity(new Intent(WebActivity.this, LoginActivity.class));
                    finish();
                } else if (url.contains("/taskListApk")) {
                    //我的订单
                    OrderListActivity.start(WebActivity.this, "", "");
                    WebActivity.this.finish();
                } else if (url.contains("/personalCenterApk")) {
                    //个人中心
                    RxBus.getDefault().post(new TagEvent(EventTag.ACCOUNT_SETTING, ""));
                    finish();
                } else if (url.contains("/indexApk")) {
                    //主页
                    RxBus.getDefault().post(new TagEvent(EventTag.INDEX, ""));
                    finish();
                } else if (url.contains("alipays://platformapi")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // The try/catch turns a missing handler app into a toast instead of a crash.
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastWidget.show(context, "未检测到支付宝客户端.");
                    }
                } else if (url.contains("/loginApk")) {
                    finish();
                } else if (url.contains("wx.tenpay.com")) {
                    // 带Referer加载微信支付页面
                    webView.loadUrl(url, extraHeaders);
                } else if (url.startsWith("weixin://")) { //判断是否是微信
                    // Uses the flag computed on entry, so a WeChat install made while this screen
                    // is open is not seen.
                    if (hasInstalledApp) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        WebActivity.this.startActivity(intent);
                    } else {
                        ToastWidget.show(context, "未检测到微信客户端.");
                    }
                } else if (url.startsWith("tel:")) {
                    //拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // ACTION_VIEW on a tel: uri hands the number to the dialer instead of calling
                    // directly.
                    WebActivity.this.startActivity(intent);
                } else if (url.contains("/recharge/return")) {
                    webView.loadUrl(url, extraHeaders);
                } else if (!Uri.parse(NetWorkManager.HTTP_START).getHost().equals(Uri.parse(url).getHost())) {
                    //站外链接交给浏览器打开，不带当前坐标
                    WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.contains("?")) {
                    //当前坐标
                    webView.loadUrl(url + "&device=android&currentCoordinate=" + currentCoordinate, extraHeaders);
                } else {
                    webView.loadUrl(url + "?device=android&currentCoordinate=" + currentCoordinate, extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Drops every existing cookie, session and persistent, then writes one JSESSIONID cookie with
     * domain and path attributes for url. It logs the values before and after, and swallows any
     * exception so the page still loads.
     */
    private void syncCookie(Context context, String url) {
        try {
            // 只记录不含查询参数的地址，避免把sid写进日志
            Log.d("webView.syncCookie.url", url.split("\\?")[0]);
            // CookieSyncManager.getInstance further down needs this createInstance call to have
            // run first.
            CookieSyncManager.createInstance(context);// 创建一个Cookie实例的管理类
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 删除会话cookie
            cookieManager.removeAllCookie();

            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                Log.d("oldCookie", oldCookie);
            }

            StringBuilder sbCookie = new StringBuilder();
            // The cookie string takes the form JSESSIONID=value;domain=value;path=value, which
            // CookieManager parses into one cookie.
            sbCookie.append(String.format("JSESSIONID=%s", "INPUT YOUR JSESSIONID STRING"));
            sbCookie.append(String.format(";domain=%s", "INPUT YOUR DOMAIN STRING"));// 设置到域名下
            sbCookie.append(String.format(";path=%s", "INPUT YOUR PATH STRING"));// 设置路径
            String cookieValue = sbCookie.toString();
            cookieManager.setCookie(url, cookieValue);
            CookieSyncManager.getInstance().sync();

            // 验证设置后的cookie
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                Log.d("newCookie", newCookie);
            }
        } catch (Exception e) {
            Log.e("failed", e.toString());
        }
    }

    /**
     * 功能作用：    按键事件交由父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能作用：    微信相关的操作
     */
    private int mTargetScene = 0;
    /**
     * Filled by JSInterface.wxShare and read by onItemOnclick when the user picks a share target.
     */
    private String wxURL;
    private String wxTitle;
    private String wxDescription;

    @Override
    public void onItemOnclick(View view, int position) {
        // Position 0 shares to a chat session and any other position to the timeline; e.g.
        // position 1 gives WXSceneTimeline.
        if (0 == position) {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
        } else {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Sends whatever wxShare stored last; if wxShare never ran, the three fields are still
        // null.
        wxFX(wxURL, wxTitle, wxDescription);
    }

    /**
     * 功能作用：    WebAtivity与Js交互的接口的界面
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void loginOut() {
            SPUserInfo.clearUser(mContext);
            RxBus.getDefault().post(new TagEvent(EventTag.SIGN_OUT));
        }

        @JavascriptInterface
        public void cacheUser(String token, String userId) {
            // Stored token is what initUiAndListener later reads with SPUserInfo.getToken on the
            // next start.
            SPUserInfo.saveUser(mContext, token, userId);
        }

        @JavascriptInterface
        public void takePhoto(final String str) {
            //JS在后台线程调用，回到主线程处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // temporary is handed back as the second argument of upLoadSuccess so the page
                    // can tell which request the image belongs to; a later takePhoto overwrites
                    // it.
                    temporary = str;
                    //类似于IOS里的action sheet 选择从相册还是照相返回照片
                    DialogImgSearch dialogImgSearch = new DialogImgSearch(WebActivity.this);
                    dialogImgSearch.setDialogImgSearchListener(new DialogImgSearchListener() {
                        @Override
                        public void clickCamera() {
                            openCarmera();
                        }

                        @Override
                        public void clickPic() {
                            openAlbum();
                        }
                    });
                    // Either choice leads to a startActivityForResult whose result comes back in
                    // onActivityResult and ends in upLoad.
                    dialogImgSearch.show(getSupportFragmentManager(), "WebActivity");
                }
            });
        }

        @JavascriptInterface
        public void wxShare(final String url, final String title, final String description) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before the dialog shows so that onItemOnclick finds them when it
                    // runs.
                    wxURL = url;
                    wxTitle = title;
                    wxDescription = description;
                    // android与Js交互--弹出微信分享对话框
                    WxDialogFragment wxDialogFragment = WxDialogFragment.newInstance();
                    wxDialogFragment.show(getSupportFragmentManager(), "WxDialogFragment");
                }
            });
        }

        @JavascriptInterface
        public void appPay(String payType) {

            try {
                new JSONObject(payType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 功能作用：    Activity的销毁
     */
    @Override
    protected void onDestroy() {
        // Null check covers a session with no upload; nulling avoids recycling the same bitmap
        // twice.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
        // Posted before super.onDestroy so subscribers hear of the close while the activity is
        // still being torn down.
        RxBus.getDefault().post(new TagEvent(EventTag.WEB_VIEW_CLOSE));
        super.onDestroy();
    }

    /**
     * 功能作用：    Activity的返回结果
     * 对选择或拍摄的照片进行处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or camera returns here without uploading anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case ACTIVITY_GET_IMAGE:
                // An album result without data has no uri to read, so it is ignored.
                if (intent == null) {
                    return;
                }
                imageUri = intent.getData();
                // 获取照片路径
                image_path = RealPathFromURI.getRealPathFromURI(this, imageUri);
                Log.e(null, "选择照片获得路径：" + image_path);
                upLoad();
                break;
            case OPEN_CARNERA:
                // The camera result carries no data because EXTRA_OUTPUT was set; image_path and
                // imageUri from openCarmera are used instead.
                Intent intentBC = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intentBC.setData(imageUri);
                Log.e(null, "拍照获得路径：" + image_path);
                //通知媒体库扫描新拍的照片
                sendBroadcast(intentBC);
                upLoad();
                break;
        }

    }

    /**
     * 调用图片上传
     */
    private void upLoad() {
        // Decodes the chosen image, recompresses it, writes it to the cache directory and passes
        // the file path to the presenter; the upload url later comes back to the page through
        // upLoadSuccess.
        bm = BitMapUtils.getLoacalBitmapFromPath(image_path, this, 500);
        bm = BitMapUtils.compressQuality(bm, 50);
        File file = saveBitmapFile(bm, context);
        presenter.upLoad(file.getPath());
    }


    /**
     * Names the file after the current time in milliseconds, e.g. "1712345678901.jpg", and writes
     * it as a JPEG at quality 100. An IOException is only printed, and the File is still returned
     * even if it is empty or missing.
     */
    public static File saveBitmapFile(Bitmap bitmap, Context context) {
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(getDiskCacheDir(context), filename);//将要保存图片的路径
        try {
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            //把位图按照压缩成指定格式输出到指定的流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Uses external storage when it is mounted or not removable: from Android Q the app's Pictures
     * directory, below that the external cache. Otherwise it falls back to the internal cache
     * directory.
     */
    public static String getDiskCacheDir(Context context) {
        File file;
        Context applicationContext = context.getApplicationContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (SdkVersionUtils.checkedAndroid_Q()) {
                file = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                file = applicationContext.getExternalCacheDir();
            }
        } else {
            file = applicationContext.getCacheDir();
        }
        return file.getPath();
    }

    /**
     * 功能作用：    照相功能
     */
    private void openCarmera() {
        // Needs mounted external storage with free space and shows a toast otherwise. It creates
        // an empty file in the public DCIM folder named by a 14-digit yyyyMMddHHmmss stamp and
        // records its path in image_path for upLoad.
        String sdState = Environment.getExternalStorageState();
        // 判断sd卡是否存在
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            if (SDCardUtil.isSDCardFull()) {
                ToastWidget.show(WebActivity.this, "SD卡，满了");
                return;
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                filename = dateFormat.format(date);

                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File file = new File(path, filename + ".jpg");
                image_path = file.getPath();
                try {
                    // Any existing file with the same name is replaced by an empty one; two shots
                    // in the same second share one name.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    imageUri = Uri.fromFile(file);
                }

                // EXTRA_OUTPUT makes the camera write the full image to this uri instead of
                // returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, OPEN_CARNERA);
            }
        } else {
            ToastWidget.show(WebActivity.this, "无内存卡");
        }
    }


    /**
     * 功能作用：    从相册选图片的功能
     * 回调调用onActivityResult(int requestCode, int resultCode, Intent intent)方法
     */
    private void openAlbum() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
        // stream, filtered to the JPEG type in MIME_TYPE_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_IMAGE);
        startActivityForResult(intent, ACTIVITY_GET_IMAGE);
    }

    /**
     * 检测手机是否安装微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed package list for "com.tencent.mm" and stops at the first match; from
        // Android 11 the list only holds packages visible to this app.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Edge length in pixels of the square thumbnail attached to each share.
     */
    private static final int THUMB_SIZE = 150;

    //微信分享
    private void wxFX(String url, String title, String subsection) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = subsection;
        // The launcher icon is scaled to 150x150 and the full-size decode is recycled straight
        // away, since only the scaled copy is sent.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // mTargetScene was set in onItemOnclick, so the position the user picked decides between
        // chat and timeline.
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    //时间戳
    private String buildTransaction(final String type) {
        // Joins the type with the current milliseconds, e.g. "webpage" gives
        // "webpage1712345678901"; a null type yields just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 功能作用：    View与Presenter的关系
     */
    @Override
    public WebViewContract.View createView() {
        return this;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}
