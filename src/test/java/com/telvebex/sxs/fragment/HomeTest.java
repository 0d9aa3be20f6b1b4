/*
 * Robolectric tests that drive the home tab, its version check and the taken-orders list against
 * the backend data held in server, which they change between steps. Each test reaches a state
 * through UI calls or direct fragment calls, then polls with waitFor until the asynchronous
 * requests land before it asserts. The home helper sets the version the server will report, grants
 * location and launches TabActivity, so any server data a test needs must be set before it calls
 * home.
 */
package com.telvebex.sxs.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.telvebex.sxs.AppTest;
import com.telvebex.sxs.R;
import com.telvebex.sxs.activity.LoginActivity;
import com.telvebex.sxs.activity.OrderListActivity;
import com.telvebex.sxs.activity.TabActivity;
import com.telvebex.sxs.activity.WebActivity;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.network.response.OrderList;
import com.telvebex.sxs.tools.SPUserInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * The first fragment of TabActivity is taken as the home tab, so this cast fails if the tab
     * order changes.
     */
    private IndexFragment home(String serverVersion) {
        server.data.version = serverVersion;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TabActivity tabs = launch(TabActivity.class, null);
        return (IndexFragment) tabs.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Null while no dialog is shown under this tag; both version checks poll on it.
     */
    private static DialogFragment versionDialog(IndexFragment home) {
        return (DialogFragment) home.getParentFragmentManager().findFragmentByTag("AppVersionResBean");
    }

    @Test
    public void locationFixLoadsNearestOrdersPagesAndOpensThem() {
        // The address check below needs a login, because savePoint stores a point only for a
        // token's user and ignores requests without one.
        loginAs("13800000001", "123456");
        IndexFragment home = home("1.0.0");
        assertEquals(View.VISIBLE, home.iv_empty.getVisibility());
        giveFix();
        // The server's index case lists untaken orders nearest first, 10 to a page, so the first
        // page fills exactly 10 rows.
        waitFor(() -> home.mList.size() == 10);
        assertEquals("上海市", home.topBar.getTv_left().getText().toString());
        assertEquals("SX0002", home.mList.get(0).getOrerId());
        assertEquals(View.GONE, home.iv_empty.getVisibility());
        // Distances are rounded to one decimal, so ties are allowed and only a rise would fail.
        assertTrue(home.mList.get(0).getDistance() <= home.mList.get(9).getDistance());
        assertEquals("上海市黄浦区人民大道200号", server.data.users.get(0).addr);
        assertNull(versionDialog(home));

        // orders is package-private in the server data, hence the reflection; the value is kept so
        // it can be put back.
        Object orders = ReflectionHelpers.getField(server.data, "orders");
        ReflectionHelpers.setField(server.data, "orders", null); // the server fails the next page
        // With orders null the index case throws, and the handler only prints that, so the
        // exchange closes without a reply and loading must still end.
        home.swipeToLoadLayout.setLoadingMore(true);
        waitFor(() -> !home.swipeToLoadLayout.isLoadingMore());
        ReflectionHelpers.setField(server.data, "orders", orders);
        home.swipeToLoadLayout.setLoadingMore(true);
        // 11 open orders give (11 + 9) / 10 = 2 pages, so after page two load more is expected to
        // be off.
        waitFor(() -> home.mList.size() == 11 && !home.swipeToLoadLayout.isLoadingMore());
        assertFalse(home.swipeToLoadLayout.isLoadMoreEnabled());
        home.swipeToLoadLayout.setRefreshing(true);
        waitFor(() -> home.mList.size() == 10 && !home.swipeToLoadLayout.isRefreshing());
        assertTrue(home.swipeToLoadLayout.isLoadMoreEnabled());

        home.onLoadMore();
        waitFor(() -> home.mList.size() == 11);
        // The close event is expected to reload the first page, dropping the list back to 10 rows.
        RxBus.getDefault().post(new TagEvent("web_view_close"));
        waitFor(() -> home.mList.size() == 10);

        home.recyclerViewEmpty.findViewHolderForAdapterPosition(1).itemView.performClick();
        OrderList second = home.mList.get(1);
        assertEquals("orderList/orderDetail/" + second.getOrerId() + "/accept",
                launchNext(WebActivity.class).getIntent().getStringExtra("url"));
        home.et_start.setText("2024-03-01");
        home.et_end.setText("2024-03-31");
        home.getView().findViewById(R.id.im_search).performClick();
        Intent search = launchNext(OrderListActivity.class).getIntent();
        assertEquals("2024-03-01", search.getStringExtra("stime"));
        assertEquals("2024-03-31", search.getStringExtra("etime"));
    }

    @Test
    public void newVersionAsksThenDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // Unlike 1.0.0 in the first test, 1.0.1 is expected to bring up the update dialog with no
        // login and no location fix.
        IndexFragment home = home("1.0.1");
        waitFor(() -> versionDialog(home) != null);
        ((AlertDialog) versionDialog(home).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> versionDialog(home) == null);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        home.appVersionSuccess("1.0.1");
        // The fragment is found by tag before its dialog is built, and getDialog gives null until
        // then, so both are awaited.
        waitFor(() -> versionDialog(home) != null && versionDialog(home).getDialog() != null);
        ((AlertDialog) versionDialog(home).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An array holds the intent because the lambda may only capture effectively final locals.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.telvebex.sxs.fileprovider", install[0].getData().getAuthority());
        File apk = new File(app().getExternalFilesDir("Download"), "sxs_1.0.1.apk");
        // The server serves app-download/app-release.apk from its files folder, so the saved copy
        // must match that file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app-release.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void myOrdersListTheRangeAndExpiredSessionLeaves() {
        loginAs("13800000001", "123456");
        OrderListActivity orders = launch(OrderListActivity.class,
                new Intent().putExtra("stime", "2024-03-05").putExtra("etime", "2024-03-12"));
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = orders.findViewById(R.id.swipeToLoadLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView binds no view holders before a layout pass; 0 as a measure spec is
        // UNSPECIFIED.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("上海市静安区江宁路500号", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_address)).getText().toString());
        assertFalse(swipe.isLoadMoreEnabled());

        // Clearing the user is expected to drop the token; an empty token is never in the server's
        // token map, so orderList answers 700, and the activity should then finish and open login.
        SPUserInfo.clearUser(app());
        forgetCachedServer();
        swipe.setRefreshing(true);
        waitFor(orders::isFinishing);
        launchNext(LoginActivity.class);
    }
}
