/*
 * Drives the in-app web page: how it builds and loads its URL, how it routes the links the page
 * opens, and how it serves page script through the bridge. Each page is launched with a url path
 * and a fixed coordinate. The test answers the page's dialogs through chooseItem, and feeds back
 * the results of the album, the camera and the share API.
 */
package com.telvebex.sxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvebex.sxs.AppTest;
import com.telvebex.sxs.R;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.tools.SPUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest extends AppTest {

    private WebActivity page(String url) {
        // Every page gets the coordinate "121.47,31.23", which later appears in the query of links
        // the page follows.
        return launch(WebActivity.class, new Intent().putExtra("url", url).putExtra("currentCoordinate", "121.47,31.23"));
    }

    private static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    /** Picks an item of the dialog the page opened and waits until it has closed. */
    private static void chooseItem(WebActivity activity, String tag, int item) {
        // Showing a dialog fragment commits a transaction that runs later, so the tag is polled
        // before the dialog is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // performItemClick on the dialog's list runs its item listener as a tap would.
        dialog.getListView().performItemClick(null, item, item);
        // Waiting for the tag to disappear means the chosen action has run before the test goes
        // on.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    @Test
    public void pageNeedsTokenExceptFindbackAndRoutesItsLinks() {
        WebActivity noToken = page("userCenter/realName");
        // With no token, a page other than find-back finishes and sends the user to login.
        assertTrue(noToken.isFinishing());
        launchNext(LoginActivity.class);
        WebActivity findback = page("bizUser/findback");
        assertFalse(findback.isFinishing());
        // Pages load through logintoh5 with the token as sid; find-back loads with an empty sid.
        assertEquals(NetWorkManager.HTTP_START + "logintoh5?sid=&url=bizUser/findback", shadowOf(webView(findback)).getLastLoadedUrl());
        // A link to bizUser/logout closes the page.
        shadowOf(webView(findback)).getWebViewClient().shouldOverrideUrlLoading(webView(findback), NetWorkManager.HTTP_START + "bizUser/logout");
        assertTrue(findback.isFinishing());

        String token = loginAs("13800000001", "123456").getToken();
        WebActivity web = page("publish");
        WebView view = webView(web);
        assertEquals(NetWorkManager.HTTP_START + "logintoh5?sid=" + token + "&url=publish", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Links under the app's server get device=android and the current coordinate appended, and
        // load with a Referer header. The parameters join with "?", or with "&" when a query is
        // already there, as for list?page=2.
        client.shouldOverrideUrlLoading(view, NetWorkManager.HTTP_START + "order/detail");
        assertEquals(NetWorkManager.HTTP_START + "order/detail?device=android&currentCoordinate=121.47,31.23", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://app-server.example", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(view, NetWorkManager.HTTP_START + "list?page=2");
        assertEquals(NetWorkManager.HTTP_START + "list?page=2&device=android&currentCoordinate=121.47,31.23", shadowOf(view).getLastLoadedUrl());
        // A link outside the server starts a viewing activity and leaves the page where it was.
        client.shouldOverrideUrlLoading(view, "https://news.example/today");
        assertEquals(Uri.parse("https://news.example/today"), shadowOf(app()).getNextStartedActivity().getData());
        assertEquals(NetWorkManager.HTTP_START + "list?page=2&device=android&currentCoordinate=121.47,31.23", shadowOf(view).getLastLoadedUrl());
        // checkActivities(true) makes startActivity throw when no activity can handle an intent.
        // The page turns that failure into a toast for the alipays link.
        shadowOf(app()).checkActivities(true); // no Alipay app on this device
        client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=20000067");
        assertEquals("未检测到支付宝客户端.", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);
        // A tel: link starts an activity with the number as its data, and the page stays open.
        client.shouldOverrideUrlLoading(view, "tel:10086");
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Uri.parse("tel:10086"), call.getData());
        assertFalse(web.isFinishing());

        List<String> tags = new ArrayList<>();
        // Records every tag posted on the bus from here on, in order.
        RxBus.getDefault().toFlowable(TagEvent.class).subscribe(event -> tags.add(event.getTag()));
        // personalCenterApk and indexApk post "account_setting" and "Index". taskListApk opens the
        // order list and closes the page instead.
        client.shouldOverrideUrlLoading(view, "http://h5.example/personalCenterApk");
        client.shouldOverrideUrlLoading(view, "http://h5.example/indexApk");
        client.shouldOverrideUrlLoading(view, "http://h5.example/taskListApk");
        launchNext(OrderListActivity.class);
        assertTrue(web.isFinishing());
        // app/login clears the token and opens login without posting a tag.
        client.shouldOverrideUrlLoading(view, "http://h5.example/app/login");
        assertEquals("", SPUserInfo.getToken(app()));
        launchNext(LoginActivity.class);
        assertEquals(List.of("account_setting", "Index"), tags);
        // Destroying the page posts "web_view_close" as its last event.
        destroyActivities();
        assertEquals("web_view_close", tags.get(tags.size() - 1));
    }

    @Test
    public void photoFromAlbumIsCompressedUploadedAndHandedToThePage() throws Exception {
        loginAs("13800000001", "123456");
        WebActivity web = page("userCenter/realName");
        // A 1200x900 JPEG saved at quality 100 is the photo the album returns, so the upload
        // should come out smaller.
        File picture = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ((WebActivity.JavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface("JSInterface")).takePhoto("idCard");
        // takePhoto opens a choice dialog tagged "WebActivity"; item 1 picks from the album.
        chooseItem(web, "WebActivity", 1);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result sets off compression and upload on other threads. The page learns of the
        // upload through evaluated script.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> shadowOf(webView(web)).getLastEvaluatedJavascript() != null);
        // The script names the server's stored file and echoes the page's tag "idCard".
        Matcher script = Pattern.compile("upLoadSuccess\\(\"(upload-[^\"]+\\.jpg)\",\"idCard\"\\)").matcher(shadowOf(webView(web)).getLastEvaluatedJavascript());
        assertTrue(script.matches());
        File stored = new File("target/server-uploads", script.group(1));
        // Because the stored file is smaller than the picked one, the photo was compressed before
        // upload.
        assertTrue(stored.length() > 0 && stored.length() < picture.length());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's card, DCIM on it
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers block counts for the storage root, so size queries on it return values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ((WebActivity.JavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface("JSInterface")).takePhoto("idCard");
        // Item 0 takes a new photo with the camera instead.
        chooseItem(web, "WebActivity", 0);
        Intent capture = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a content URI under the app's FileProvider authority, not
        // through a raw file path.
        assertEquals("com.telvebex.sxs.fileprovider", output.getAuthority());
    }

    @Test
    public void shareBuildsARequestFromThePageForFriendsOrMoments() {
        loginAs("13800000001", "123456");
        WebActivity web = page("publish");
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Replaces the share API with a proxy that records each sendReq request; the proxy returns
        // false for every other call.
        ReflectionHelpers.setField(web, "api", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((SendMessageToWX.Req) args[0])));
        WebActivity.JavaScriptInterface js = (WebActivity.JavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface("JSInterface");
        // wxShare opens the friends-or-moments dialog, and the chosen item decides the request's
        // scene.
        js.wxShare("http://h5.example/share/1", "随行送", "同城急送");
        chooseItem(web, "WxDialogFragment", 0);
        js.wxShare("http://h5.example/share/2", "随行送2", "准时必达");
        chooseItem(web, "WxDialogFragment", 1);
        // Item 0 gives the session scene and item 1 the timeline scene. Each request carries its
        // own call's URL, title and description.
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals("http://h5.example/share/1", ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
        assertEquals("随行送", sent.get(0).message.title);
        assertEquals("同城急送", sent.get(0).message.description);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertEquals("随行送2", sent.get(1).message.title);
    }
}
