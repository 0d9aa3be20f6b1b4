/*
 * Covers login, registration, the personal page, session expiry and network error toasts against
 * the backend replacement. Clicks run the activities' own handlers. A check made right after a
 * click covers work done without the network. Server replies arrive on other threads, so the test
 * idles the main looper until the expected toast, finish or view appears. Each started activity is
 * taken with launchNext right after the click that started it.
 */
package com.telvebex.sxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvebex.sxs.AppTest;
import com.telvebex.sxs.R;
import com.telvebex.sxs.fragment.IndexFragment;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.base.BaseRespBean;
import com.telvebex.sxs.tools.SPUserInfo;

import java.io.IOException;
import java.net.ConnectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Polls only the latest toast, so a later toast hides the one being awaited.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksFieldsShowsServerErrorAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.btn_login).performClick();
        // Asserted with no wait, because the empty-field check runs before any request.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        login.et_phone.setText("13800000001");
        login.et_password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password reaches the backend, and its error message comes back as a toast.
        waitForToast("手机号或密码错误");
        login.findViewById(R.id.tv_register).performClick();
        launchNext(RegisterActivity.class);
        login.findViewById(R.id.tv_findback).performClick();
        assertEquals("bizUser/findback", launchNext(WebActivity.class).getIntent().getStringExtra("url"));

        login.et_password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen. The tabs must then be the next started
        // activity, and a token must be stored.
        waitFor(login::isFinishing);
        launchNext(TabActivity.class);
        assertFalse(SPUserInfo.getToken(app()).isEmpty());
    }

    @Test
    public void registerSendsChecksCodeAndOpensMain() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        register.et_phone.setText("13900000009");
        register.findViewById(R.id.btn_send_code).performClick();
        waitForToast("验证码已发送");
        // codeFor reads the code the backend issued for this phone.
        String code = server.codeFor("13900000009");
        // Chooses a code that is sure to be wrong. If the issued code is "000000" the test types
        // "111111"; otherwise it types "000000".
        register.et_code.setText(code.equals("000000") ? "111111" : "000000");
        register.et_password.setText("secret");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");
        register.et_code.setText(code);
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        launchNext(TabActivity.class);
        assertFalse(SPUserInfo.getToken(app()).isEmpty());
    }

    @Test
    public void personalCentreShowsUserDataAndPageHooksCacheAndClearTheUser() {
        // Logging in first stores a token, so the person tab shows its page instead of opening
        // login.
        loginAs("13800000001", "123456");
        TabActivity tabs = launch(TabActivity.class, null);
        tabs.findViewById(R.id.tabPerson).performClick();
        // The order count view exists only once the page's fragment is created, and its text reads
        // "已接订单：3" only after the backend replies, so both conditions are polled.
        waitFor(() -> tabs.findViewById(R.id.tv_order_count) != null
                && "已接订单：3".equals(((TextView) tabs.findViewById(R.id.tv_order_count)).getText().toString()));
        assertEquals("13800000001", ((TextView) tabs.findViewById(R.id.tv_phone)).getText().toString());

        WebActivity web = launch(WebActivity.class, new Intent().putExtra("url", "userCenter"));
        // Gets the page's script bridge from the web view by the name JSInterface and calls it
        // directly, as page script would.
        WebActivity.JavaScriptInterface page = (WebActivity.JavaScriptInterface)
                shadowOf((WebView) web.findViewById(R.id.mWebView)).getJavascriptInterface("JSInterface");
        page.cacheUser("page-token", "1002");
        assertEquals("page-token", SPUserInfo.getToken(app()));
        // loginOut clears the token to an empty string, and the tabs switch back to the index
        // page.
        page.loginOut();
        assertEquals("", SPUserInfo.getToken(app()));
        waitFor(() -> GuideAndTabsTest.visible(tabs, IndexFragment.class));
    }

    @Test
    public void expiredSessionClearsUserClosesActivitiesAndOpensLogin() {
        // The backend rejects this token, so the person page's first request reports an expired
        // session.
        SPUserInfo.saveUser(app(), "expired", "1001");
        TabActivity tabs = launch(TabActivity.class, null);
        tabs.findViewById(R.id.tabPerson).performClick();
        // Expiry finishes the tabs, clears the stored token and opens the login screen.
        waitFor(tabs::isFinishing);
        assertEquals("", SPUserInfo.getToken(app()));
        launchNext(LoginActivity.class);
    }

    @Test
    public void networkErrorsToastTheirMessage() {
        // The hooks are empty because onError shows the toast itself. Only the mapping from
        // exception type to message is checked.
        MyObserver<Object> observer = new MyObserver<Object>(app()) {
            @Override
            protected void onSuccess(BaseRespBean<Object> t) {
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        };
        // onError is called directly, so each toast is there at once. A refused connection gives
        // the timeout text, a NetworkErrorException gives the no-connection text, and a plain
        // IOException gives the server-error text.
        observer.onError(new ConnectException());
        assertEquals("请求超时或服务端异常", ShadowToast.getTextOfLatestToast());
        observer.onError(new NetworkErrorException());
        assertEquals("网络无法连接，请检查网络", ShadowToast.getTextOfLatestToast());
        observer.onError(new IOException());
        assertEquals("服务端异常错误", ShadowToast.getTextOfLatestToast());
    }
}
