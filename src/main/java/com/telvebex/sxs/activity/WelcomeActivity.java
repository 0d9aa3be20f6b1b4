/*
 * Shows a guide carousel fetched from the server before entering TabActivity. initUiAndListener
 * first checks runtime permissions. Once they are granted, or after the denial callback, doNext
 * asks the presenter for the pages. listSuccess either goes straight to TabActivity when the list
 * is empty or fills the banner with image urls. The skip and try-now buttons, and dragging past
 * the last page, all start TabActivity and finish this screen; page changes decide which of the
 * two buttons is visible.
 */
package com.telvebex.sxs.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.youth.banner.BannerWelcome;
import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.contract.WelcomeContract;
import com.telvebex.sxs.loader.GlideImageLoader;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.network.response.PagerItem;
import com.telvebex.sxs.network.response.PagerResBean;
import com.telvebex.sxs.presenter.WelcomePresenterImpl;
import com.telvebex.sxs.widget.ToastWidget;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能作用： 引导页
 * 1、进入引导页，先检测App的运行权限，权限被允许在进行参数的请求，请求成功，展示引导页
 * 2、点击跳过和立即体验按钮，均跳转至主页面
 */

public class WelcomeActivity extends BaseActivity<WelcomeContract.View, WelcomeContract.Presenter> implements WelcomeContract.View,
        EasyPermissions.PermissionCallbacks, ViewPager.OnPageChangeListener {
    @BindView(R.id.banner)
    BannerWelcome banner;
    //跳过
    @BindView(R.id.tv_jump)
    TextView tv_jump;
    //立即体验
    @BindView(R.id.tv_jump_bottom)
    TextView tv_jump_bottom;
    /**
     * Filled in listSuccess; its size marks the last page for the scroll and selection callbacks.
     */
    private List<String> imgList;
    private List<String> titleList;
    //手指正在拖动引导页
    private boolean dragging;

    @Override
    public int initContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public WelcomeContract.Presenter createPresenter() {
        return new WelcomePresenterImpl(context);
    }

    @Override
    public WelcomeContract.View createView() {
        return this;
    }

    /**
     * 功能作用：    进行权限检测
     * 当进入到当前页面时，对当前页面进行权限检测
     */
    @Override
    public void initUiAndListener() {
        checkPermissions();
        imgList = new ArrayList<>();
        titleList = new ArrayList<>();
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(1);
        // This activity gets the page callbacks that swap the buttons and leave after a drag past
        // the end.
        banner.setOnPageChangeListener(this);
    }

    @Override
    public void listSuccess(PagerResBean pagerResBean) {
        List<PagerItem> list = pagerResBean.getList();
        //若引导页中没有参数配置，则直接进入APP主页面，不加载引导页
        if (pagerResBean.getListSize() == 0) {
            startActivity(new Intent(this, TabActivity.class));
            finish();
        } else {
            for (PagerItem pagerItem : list) {
                // Each image url is HTTP_IMG_START plus the item's picture path; an empty title is
                // added per image so both lists have the same length.
                imgList.add(NetWorkManager.HTTP_IMG_START + pagerItem.getPictureUrl());
                titleList.add("");
            }
            //将图片集合，文字集合，Indicator指示器传递给banner对象
            banner.setImages(imgList).setBannerTitles(titleList)
                    .setImageLoader(new GlideImageLoader()).setOffscreenPageLimit(5).start();
            //若引导页就一页图片，则显示立即体验的button，不显示跳过的button
            if (imgList.size() == 1) {
                tv_jump.setVisibility(View.GONE);
                tv_jump_bottom.setVisibility(View.VISIBLE);
            } else {
                tv_jump.setVisibility(View.VISIBLE);
                tv_jump_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能作用： 请求引导页的数据
     */
    private void doNext() {
        presenter.getList();
    }

    @OnClick({R.id.tv_jump, R.id.tv_jump_bottom})
    public void widgetClick(View view) {
        switch (view.getId()) {
            // Both buttons fall through to the same exit into TabActivity.
            case R.id.tv_jump_bottom:
            case R.id.tv_jump:
                startActivity(new Intent(this, TabActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 功能作用： 检测当前区域的权限列表
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These six permissions are requested together; below Android M they are granted at
            // install time, so doNext runs at once.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                    Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                doNext();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要相应权限，否则应用无法正常运行", 100, perms);
            }
        } else {
            doNext();
        }
    }

    /**
     * 功能作用：    授权后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions sort the results and call onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 功能作用：    允许授权的权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        //若权限允许列表至少6个--所有的权限都允许了
        if (list.size() > 5) {
            // When only some permissions are granted, EasyPermissions also calls
            // onPermissionsDenied, which runs doNext, so the toast here does not leave the screen
            // blank.
            doNext();
        } else {
            ToastWidget.show(this, "权限授权失败，无法正常使用.");
        }
    }

    /**
     * 功能作用：    拒绝授权的权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        StringBuffer permissionsName = new StringBuffer();
        for (String perm : list) {
            permissionsName.append(perm);
            permissionsName.append("\n");
        }
        // Drops the trailing newline, e.g. "A\nB\n" becomes "A\nB", before the names go into the
        // toast and dialog.
        permissionsName.replace(permissionsName.length() - 1, permissionsName.length(), "");
        // 判断是否拒绝  拒绝后要怎么处理 这里进行回调，这里是跳转到权限设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            ToastWidget.show(this, "已拒绝权限" + permissionsName + "并不再询问");
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + permissionsName + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build().show();
        }
        //有权限被拒绝也继续请求引导页数据，不停在空白页
        doNext();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //在最后一页继续向左拖动时进入主页面
        if (dragging && position == imgList.size() - 1 && !isFinishing()) {
            startActivity(new Intent(this, TabActivity.class));
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Last page shows try-now and hides skip; every other page shows the reverse.
        if (position == imgList.size() - 1) {
            tv_jump.setVisibility(View.GONE);
            tv_jump_bottom.setVisibility(View.VISIBLE);
        } else {
            tv_jump.setVisibility(View.VISIBLE);
            tv_jump_bottom.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than SCROLL_STATE_DRAGGING, such as settling after release, clears the
        // flag that onPageScrolled checks.
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
}
