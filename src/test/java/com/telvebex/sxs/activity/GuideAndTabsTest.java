/*
 * Exercises the welcome screen's guide pages, its permission handling and the tab screen's
 * navigation. Each case sets the backend's guide list before launch, and the welcome screen shows
 * that many pages. The tab checks drive clicks and bus events. They read which fragment is visible
 * through the visible helper, which AccountTest also uses.
 */
package com.telvebex.sxs.activity;

import com.telvebex.sxs.AppTest;
import com.telvebex.sxs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telvebex.sxs.activity.LoginActivity;
import com.telvebex.sxs.activity.TabActivity;
import com.telvebex.sxs.activity.WebActivity;
import com.telvebex.sxs.activity.WelcomeActivity;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.fragment.IndexFragment;
import com.telvebex.sxs.fragment.MinFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideAndTabsTest extends AppTest {
    /**
     * The order matters: the results array in the refusal test lines up with it, and index 3 is
     * CAMERA.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE};

    /**
     * Sets the guide pictures and grants all permissions before launch, so the guide loads with no
     * permission request in between.
     */
    private WelcomeActivity guide(String... pictures) {
        server.data.guides = Arrays.asList(pictures);
        shadowOf(app()).grantPermissions(PERMS);
        return launch(WelcomeActivity.class, null);
    }

    @Test
    public void guidePagesShowTheirButtonAndOpenTabs() {
        WelcomeActivity several = guide("guide1.png", "guide2.png");
        // The banner's adapter is set only after the guide reply arrives, so its presence means
        // the guide has loaded.
        waitFor(() -> several.banner.getViewPager().getAdapter() != null);
        assertEquals(2, several.banner.getViewPager().getAdapter().getCount());
        // With two pages, the first page shows the top skip control.
        assertEquals(View.VISIBLE, several.tv_jump.getVisibility());
        several.banner.getViewPager().setCurrentItem(1);
        // Moving to the last page swaps the top control for the bottom button.
        waitFor(() -> several.tv_jump_bottom.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, several.tv_jump.getVisibility());
        // Reaching the last page alone does not leave the welcome screen; the bottom button must
        // be clicked.
        assertTrue(!several.isFinishing());
        several.tv_jump_bottom.performClick();
        launchNext(TabActivity.class);

        WelcomeActivity one = guide("guide1.png");
        waitFor(() -> one.banner.getViewPager().getAdapter() != null);
        // With one picture, the first page is already the last, so the bottom button shows from
        // the start.
        assertEquals(View.VISIBLE, one.tv_jump_bottom.getVisibility());
        assertEquals(View.GONE, one.tv_jump.getVisibility());
        assertTrue(!one.isFinishing());
        // A drag that begins on the last page, followed by scroll callbacks still at page 0,
        // counts as swiping past the end and opens the tabs.
        one.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING); // dragged on past the last page
        one.onPageScrolled(0, 0, 0);
        one.onPageScrolled(0, 0, 0);
        launchNext(TabActivity.class);
        // Two scroll callbacks still start the tabs only once.
        assertNull(shadowOf(app()).getNextStartedActivity());

        WelcomeActivity none = guide();
        // An empty guide list makes the welcome screen finish itself and open the tabs.
        waitFor(none::isFinishing);
        launchNext(TabActivity.class);
    }

    @Test
    public void refusedPermissionsToastAndPermanentRefusalOpensSettingsAndTheGuideStillLoads() {
        // Permissions are not granted here, so the launch starts the system request, and the next
        // line discards it.
        server.data.guides = Arrays.asList("guide1.png", "guide2.png");
        WelcomeActivity activity = launch(WelcomeActivity.class, null);
        shadowOf(app()).getNextStartedActivity(); // the system's permission request
        // Only CAMERA, at index 3, is refused; 0 equals PERMISSION_GRANTED.
        int[] results = {0, 0, 0, PackageManager.PERMISSION_DENIED, 0, 0};
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // While a rationale can still be shown, a refusal only shows a toast and starts nothing.
        activity.onRequestPermissionsResult(100, PERMS, results);
        assertEquals("权限授权失败，无法正常使用.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        waitFor(() -> activity.banner.getViewPager().getAdapter() != null);

        // With no rationale left, the refusal counts as permanent. The toast names the permission,
        // and the welcome activity itself starts the settings dialog activity.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        activity.onRequestPermissionsResult(100, PERMS, results);
        assertEquals("已拒绝权限" + Manifest.permission.CAMERA + "并不再询问", ShadowToast.getTextOfLatestToast());
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsOpenTheirPagesAndFollowTheBus() {
        // At first no one is logged in. The person tab asks for login, while the release and car
        // tabs open web pages by path.
        TabActivity tabs = launch(TabActivity.class, null);
        tabs.findViewById(R.id.tabPerson).performClick();
        launchNext(LoginActivity.class);
        tabs.findViewById(R.id.tabRelease).performClick();
        assertEquals("publish", launchNext(WebActivity.class).getIntent().getStringExtra("url"));
        tabs.findViewById(R.id.tabCar).performClick();
        assertEquals("userCenter/realName", launchNext(WebActivity.class).getIntent().getStringExtra("url"));

        loginAs("13800000001", "123456");
        tabs.findViewById(R.id.tabPerson).performClick();
        waitFor(() -> visible(tabs, MinFragment.class));
        // The bus tags switch tabs: "sign_out" and "Index" show the index page, and
        // "account_setting" shows the personal page.
        RxBus.getDefault().post(new TagEvent("sign_out"));
        waitFor(() -> visible(tabs, IndexFragment.class));
        RxBus.getDefault().post(new TagEvent("account_setting", ""));
        waitFor(() -> visible(tabs, MinFragment.class));
        RxBus.getDefault().post(new TagEvent("Index", ""));
        waitFor(() -> visible(tabs, IndexFragment.class));

        // The first back press is consumed with a toast and does not finish the tabs.
        assertTrue(tabs.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次瑞出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!tabs.isFinishing());
    }

    /**
     * Checks visibility as well as type, because a fragment can be in the manager without being
     * shown.
     */
    static boolean visible(TabActivity tabs, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
