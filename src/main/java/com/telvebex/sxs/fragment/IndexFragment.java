/*
 * Runs the home tab: a banner carousel, a paged order list requested with the current coordinates,
 * a search by the start and end fields, and an app-version check. Location fixes arrive as
 * TagEvents on RxBus while LocationService is bound; MHandler stores the coordinates, uploads them
 * and, while the top bar's city text is still empty, loads page 0. Refresh and load-more go
 * through IndexContract.Presenter, and each list success or failure posts message 0, so MHandler
 * stops the spinners and sets load-more. onCreate subscribes and binds, and onDestroy disposes and
 * unbinds.
 */
package com.telvebex.sxs.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.BannerXSX;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.CardTransformer;
import com.telvebex.sxs.R;
import com.telvebex.sxs.activity.OrderListActivity;
import com.telvebex.sxs.activity.WebActivity;
import com.telvebex.sxs.adapter.HomeAdapter;
import com.telvebex.sxs.base.BaseFragment;
import com.telvebex.sxs.contract.IndexContract;
import com.telvebex.sxs.event.EventTag;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.listener.RecyclerviewOnItemOnClickListener;
import com.telvebex.sxs.listener.VersionDialogListener;
import com.telvebex.sxs.loader.GlideImageLoader;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.network.response.BannerRespBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.OrderList;
import com.telvebex.sxs.presenter.IndexPresenterImpl;
import com.telvebex.sxs.service.LocationService;
import com.telvebex.sxs.tools.CommonUtils;
import com.telvebex.sxs.tools.StatusBarUtil;
import com.telvebex.sxs.tools.StringUtil;
import com.telvebex.sxs.widget.RecyclerViewEmpty;
import com.telvebex.sxs.widget.TopBar;
import com.telvebex.sxs.widget.VersionDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IndexFragment extends BaseFragment<IndexContract.View, IndexContract.Presenter> implements IndexContract.View, OnBannerListener, OnRefreshListener, OnLoadMoreListener, RecyclerviewOnItemOnClickListener, VersionDialogListener {
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.swipe_target)
    RecyclerViewEmpty recyclerViewEmpty;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.banner)
    BannerXSX banner;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.et_start)
    EditText et_start;
    @BindView(R.id.et_end)
    EditText et_end;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    /**
     * Filled in onCreate with two local drawable ids, paired by index with bannerTitles.
     */
    List<Integer> bannerList;
    HomeAdapter mAdapter;
    LinearLayoutManager manager;
    private Disposable disposable;
    /**
     * Page count from the last successful list response; MHandler compares it with pageNum to turn
     * load-more off on the last page.
     */
    private int totalPage;
    MHandler mHandler;
    /**
     * Zero-based index of the last requested page: refresh sets it to 0, onLoadMore increments it,
     * and listError steps it back.
     */
    int pageNum;
    /**
     * The last location fix; both stay 0.0 until the first location event, so a refresh before
     * that requests with 0.0, 0.0.
     */
    double longitude, latitude;
    List<OrderList> mList;
    /**
     * Server version string kept from appVersionSuccess and passed on to the download.
     */
    private String version;
    VersionDialog versionDialog;

    /**
     * Both callbacks are empty: the binding only keeps LocationService running, and the location
     * data itself arrives through RxBus.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    /**
     * Both parameters are ignored, so the fragment is created without arguments.
     */
    public static IndexFragment newInstance(String param1, String param2) {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initRxBus, because location events are forwarded to it.
        mHandler = new MHandler(this);
        // getActivity is available here because onCreate runs after onAttach; this bind pairs with
        // unbindService in onDestroy.
        location();
        initRxBus();
        bannerList = new ArrayList<>();
        bannerList.add(R.mipmap.banner1);
        bannerList.add(R.mipmap.banner1);
        bannerTitles = new ArrayList<>();
        bannerTitles.add("随行送上线啦！");
        bannerTitles.add("随行送上线啦！");
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_index;
    }

    @Override
    public void initUiAndListener() {
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to its
        // minimum dimensions before it is placed left of the city text.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.location);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        topBar.getTv_left().setCompoundDrawables(drawable, null, null, null);
        int height = StatusBarUtil.getStatusBarHeight(context);
        // Sizes the placeholder view to the real status bar height, so the content starts below
        // it.
        statusBar.getLayoutParams().height = height;

        // These lists are kept across view re-creation and are only created while still null.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        if (titleList == null) {
            titleList = new ArrayList<>();
        }
        banner.setOnBannerListener(this);
        banner.setBannerStyle(1);
        banner.setBannerAnimation2(CardTransformer.class);
        banner.setOffscreenPageLimit(2);
        // bannerSuccess later fills imgList and titleList from this response and starts the
        // carousel.
        presenter.getBanner();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        manager = new LinearLayoutManager(context);
        recyclerViewEmpty.setLayoutManager(manager);
        recyclerViewEmpty.setHasFixedSize(true);
        recyclerViewEmpty.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 asks whether the list can still move down; when scrolling stops at
                // the bottom, the load-more state is switched on from code instead of waiting for
                // a pull.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    /*
                     *   true  -> show swipe view
                     *   false -> hide swipe view
                     */
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        mList = new ArrayList<>();
        mAdapter = new HomeAdapter(context, mList);
        mAdapter.setItemOnClickListener(this);
        recyclerViewEmpty.setAdapter(mAdapter);
        recyclerViewEmpty.setEmptyView(iv_empty);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses, so pull-to-refresh works only with the header fully shown; during a
                // collapse the whole layout is disabled.
                if (verticalOffset >= 0) {
                    swipeToLoadLayout.setEnabled(true);
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setEnabled(false);
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });
        // Runs on each view set-up; appVersionSuccess decides whether to offer the update.
        presenter.getAndroidVersion();
    }

    @Override
    public IndexContract.View createView() {
        return this;
    }

    @Override
    public IndexContract.Presenter createPresenter() {
        return new IndexPresenterImpl(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any spinner left running when the fragment leaves the foreground; a response that
        // arrives later still posts message 0, which checks the same states.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.im_search})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_search:
                OrderListActivity.start(context, StringUtil.convert2Str(et_start.getText()), StringUtil.convert2Str(et_end.getText()));
                break;
        }
    }

    /**
     * Appended in pairs in bannerSuccess, so each index holds one image URL and its title.
     */
    private List<String> imgList;
    private List<String> titleList;
    List<String> bannerTitles;

    @Override
    public void bannerSuccess(BannerRespBean data) {
        for (BannerRespBean.BannerBean bean : data.getHomeList()) {
            // Each picture path is prefixed with NetWorkManager.HTTP_IMG_START to form the URL
            // that GlideImageLoader loads.
            imgList.add(NetWorkManager.HTTP_IMG_START + bean.getPictureUrl());
            titleList.add(bean.getHomeSetName());
        }
        banner.setImages(imgList).setBannerTitles(titleList).setImageLoader(new GlideImageLoader()).start();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page with the last known coordinates.
        pageNum++;
        presenter.getList(pageNum, longitude, latitude);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 0; listSuccess then sees pageNum 0 and replaces the
        // rows instead of appending.
        pageNum = 0;
        presenter.getList(pageNum, longitude, latitude);
    }

    @Override
    public void listSuccess(IndexRespBean data) {
        // Only a page-0 response clears the rows; later pages append. Example: if pages 0 and 1
        // gave 40 rows, a refresh removes all 40 before the new first page is added.
        if (pageNum == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        mList.addAll(data.getOrderList());
        mAdapter.notifyDataSetChanged();
        // Message 0 makes MHandler stop the spinners and set load-more from totalPage; it is only
        // queued here, so when this runs on the main thread, the totalPage assignment below is in
        // place before the handler reads it.
        mHandler.sendEmptyMessage(0);
        totalPage = data.getTotalPage();
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void listError() {
        //加载更多失败时退回页码，下次重新加载这一页
        if (pageNum > 0) {
            pageNum--;
        }
        // The spinners are stopped on failure too; load-more is then judged against the old
        // totalPage.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void appVersionSuccess(String version) {
        this.version = version;
        // Any difference counts, not only a newer server version: installed "1.2.0" against server
        // "1.1.9" still shows the dialog. If the package lookup fails, the empty version name also
        // differs from any non-empty server version.
        if (!getAppVersionName(context).equals(version)) {
            versionDialog = new VersionDialog(getActivity(), "发现新版本，是否更新？");
            versionDialog.setSourceCarDialogItemClickListener(this);
            versionDialog.show(getFragmentManager(), "AppVersionResBean");
        }
    }

    @Override
    public void onItemOnclick(View itemView, int pos) {
        // pos indexes mList, the same list the adapter shows.
        OrderList order = mList.get(pos);
        StringBuffer sb = new StringBuffer();
        // For order id 42 the path is orderList/orderDetail/42/accept, which is handed to
        // WebActivity with an empty second argument.
        sb.append("orderList/orderDetail/").append(order.getOrerId()).append("/accept");
        WebActivity.start(context, sb.toString(), "");
    }

    @Override
    public void clickVersionOK() {
        checkPermissions();
    }

    @Override
    public void clickCancel() {

    }

    private void checkPermissions() {
        // Runtime permissions exist only from Android 6.0 (M); below that both are granted at
        // install, and the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
            if (EasyPermissions.hasPermissions(context, perms)) {
                downLoadApp();
            } else {
                // Request code 100 marks this request; this branch only asks for the permissions
                // and does not start the download.
                EasyPermissions.requestPermissions(this, "需要相应权限，否则应用无法正常运行", 100, perms);
            }
        } else {
            downLoadApp();
        }
    }

    private void downLoadApp() {
        // The APK path is fixed under HTTP_START and the server version goes with it; the dialog
        // is closed once the download has been handed off.
        CommonUtils.downLoadApp(context, NetWorkManager.HTTP_START + "app-download/app-release.apk", version);
        if (versionDialog != null) {
            versionDialog.dismiss();
        }
    }

    private void location() {
        // BIND_AUTO_CREATE creates LocationService if needed and keeps it running while this
        // binding exists.
        Intent locationService = new Intent(getActivity(), LocationService.class);
        getActivity().bindService(locationService, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 把定位结果（经度,纬度）通知给宿主
     *
     * @param address
     */
    public void onLocationPressed(String address) {
        // mListener is set only when the host activity implements OnFragmentInteractionListener;
        // otherwise the coordinates are dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(address);
        }
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String str);
    }

    private void initRxBus() {
        // Only TagEvents reach this consumer; the subscription lives from onCreate until onDestroy
        // disposes it.
        disposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer<TagEvent>() {
            @Override
            public void accept(TagEvent tagEvent) {
                if (tagEvent.getTag().equals(EventTag.LOCATION_SUCCCESS)) {
                    // The location bundle, with address, city, longitude and latitude keys, is
                    // moved into a what = 2 message so MHandler applies it.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.setData(tagEvent.getData());
                    mHandler.sendMessage(msg);
                } else if (tagEvent.getTag().equals(EventTag.WEB_VIEW_CLOSE) && isVisible()) {
                    pageNum = 0;
                    presenter.getList(pageNum, longitude, latitude);
                }
            }
        });
    }

    /**
     * Public entry point that reloads from page 0 with the current coordinates.
     */
    public void getData() {
        pageNum = 0;
        presenter.getList(pageNum, longitude, latitude);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable was assigned in onCreate; disposing it stops the RxBus consumer before the
        // fragment goes away.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        // Pairs with bindService in location(), on the same activity.
        getActivity().unbindService(mConnection);
    }

    /**
     * 获取app版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Returns an empty string when the lookup throws.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment in memory; a
     * message for a fragment that has been collected is dropped.
     */
    static class MHandler extends Handler {

        WeakReference<IndexFragment> mFragment;

        MHandler(IndexFragment mFragment) {
            this.mFragment = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            IndexFragment mFragment = this.mFragment.get();
            if (mFragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    //停止刷新和加载更多数据
                    if (mFragment.swipeToLoadLayout.isRefreshing()) {
                        mFragment.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (mFragment.swipeToLoadLayout.isLoadingMore()) {
                        mFragment.swipeToLoadLayout.setLoadingMore(false);
                    }
                    // pageNum is zero-based and totalPage is a count: with totalPage 3, finishing
                    // page 2 gives 3 == 2 + 1 and turns load-more off; any other pair turns it
                    // back on, so totalPage 0 leaves it on at page 0.
                    if (mFragment.totalPage == mFragment.pageNum + 1) {
                        mFragment.swipeToLoadLayout.setLoadMoreEnabled(false);
                    } else {
                        mFragment.swipeToLoadLayout.setLoadMoreEnabled(true);
                    }
                    break;
                case 1:
                    // Code 1 just forwards to code 0.
                    sendEmptyMessage(0);
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    String address = bundle.getString("address");
                    String cityString = bundle.getString("city");
                    // The new coordinates replace the old ones, so the next refresh or load-more
                    // uses them.
                    mFragment.longitude = bundle.getDouble("longitude");
                    mFragment.latitude = bundle.getDouble("latitude");
                    // The host receives the fix as "longitude,latitude" text, each part formatted
                    // by StringUtil.double2Str.
                    mFragment.onLocationPressed(StringUtil.double2Str(mFragment.longitude) + "," + StringUtil.double2Str(mFragment.latitude));
                    // Every fix is uploaded with its address, not only the first one.
                    mFragment.presenter.upLocation(mFragment.longitude, mFragment.latitude, address);
                    // The city label also serves as a first-fix flag: while it is empty, the list
                    // is loaded with this fix and the label is filled, so later fixes only update
                    // the coordinates.
                    if (StringUtil.isEmpty(mFragment.topBar.getTv_left().getText())) {
                        mFragment.presenter.getList(mFragment.pageNum, mFragment.longitude, mFragment.latitude);
                        mFragment.topBar.setLeftText(cityString);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
