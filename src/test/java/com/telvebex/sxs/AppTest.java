package com.telvebex.sxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.server.BackendServer;
import com.telvebex.sxs.tools.SPUserInfo;
import com.telvebex.sxs.widget.MyDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend replacement once, points the app's server setting at it, and plays the
 * host's part: starting the activities the app asks for and idling the main looper.
 */
public abstract class AppTest {
    protected static final BackendServer server = startServer();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static BackendServer startServer() {
        BackendServer backend = new BackendServer(0).start();
        System.setProperty("sxs.server", backend.baseUrl());
        return backend;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (replies arrive on io threads). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The activity the app asked for last, started as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchNext(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return launch(expected, intent);
    }

    /** Logs in through the backend and stores the token as the app does. */
    protected static LoginRespBean loginAs(String phone, String password) {
        LoginRespBean user = NetWorkManager.getHttpServer("").login(new LoginReqBean(phone, password)).blockingFirst().getData();
        SPUserInfo.saveUser(app(), user.getToken(), user.getUserId());
        return user;
    }

    /** The app keeps one Retrofit service per token until a call without one: start each test from none. */
    @Before
    public void forgetCachedServer() {
        NetWorkManager.getHttpServer("");
    }

    @After
    public void destroyActivities() {
        MyDialogUtil.dismisLoading(); // a reply still in flight leaves its loading dialog
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }
}
