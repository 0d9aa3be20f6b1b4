package com.telvebex.sxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.server.BackendServer;
import com.telvebex.sxs.service.LocationService;
import com.telvebex.sxs.tools.SPUserInfo;
import com.telvebex.sxs.widget.MyDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * The device's location stand-in: starts the bound LocationService, as Android would, and gives it
     * a fix at People's Square, Shanghai, which the geocoder resolves to an address and city.
     */
    protected static void giveFix() {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区人民大道200号");
        address.setLocality("上海市");
        shadowOf((Geocoder) ReflectionHelpers.getField(service, "geocoder")).setFromLocation(Collections.singletonList(address));
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.4737);
        location.setLatitude(31.2304);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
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
