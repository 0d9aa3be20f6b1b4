/*
 * Hosts a bottom tab bar that swaps three fragments inside R.id.id_content and opens web pages for
 * two other tabs. Startup runs initUiAndListener, which creates the handler, subscribes to the
 * event bus and selects tab 0. Clicks, bus events and the handler all lead into setTabSelection.
 * It resets every tab's look, hides the visible fragments, then highlights one tab and adds its
 * fragment on first use or shows it afterwards. The coordinate reported by IndexFragment is kept
 * for the publish page, and a back press exits only when repeated within two seconds.
 */
package com.telvebex.sxs.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.event.EventTag;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;
import com.telvebex.sxs.fragment.IndexFragment;
import com.telvebex.sxs.fragment.MinFragment;
import com.telvebex.sxs.fragment.ReleaseFragment;
import com.telvebex.sxs.tools.SPUserInfo;
import com.telvebex.sxs.tools.StringUtil;
import com.telvebex.sxs.widget.ToastWidget;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class TabActivity extends BaseActivity implements IndexFragment.OnFragmentInteractionListener {
    @BindView(R.id.tabIndex)
    TextView tabIndex;

    @BindView(R.id.tabRelease)
    TextView tabRelease;

    @BindView(R.id.tabPerson)
    TextView tabPerson;
    private FragmentManager fragmentManager;

    /**
     * Each fragment stays null until its tab is first selected; after that the same instance is
     * hidden and shown rather than recreated.
     */
    private IndexFragment indexFragment;

    private ReleaseFragment releaseFragment;

    private MinFragment minFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always fall outside the two-second window.
     */
    private long firstTime = 0;
    private Disposable disposable;
    MHandler mHandler;
    /**
     * Set only by onFragmentInteraction; until IndexFragment calls it, the value is null, and that
     * null is what the publish page receives.
     */
    String currentCoordinate;

    @Override
    public int initContentView() {
        return R.layout.activity_tab;
    }


    @Override
    public void initUiAndListener() {
        // The handler must exist before initRxBus, because bus events post straight to it.
        mHandler = new MHandler(this);
        initRxBus();
        fragmentManager = getSupportFragmentManager();
        resetTabBtn();
        setTabSelection(0);
    }

    @OnClick({R.id.tabIndex, R.id.tabRelease, R.id.tabPerson,R.id.tabCar})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tabIndex:
                setTabSelection(0);
                break;
            case R.id.tabRelease:
                // The publish tab is not selected here; it opens a web page with the coordinate
                // last reported by IndexFragment.
                WebActivity.start(context, "publish",currentCoordinate);
                break;
            case R.id.tabPerson:
                // With no stored token the login screen opens and the current tab stays selected;
                // only a non-empty token reaches the personal tab.
                if (StringUtil.isEmpty(SPUserInfo.getToken(this))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    setTabSelection(2);
                }
                break;
            // tabCar has no field or highlighted state, so a click only opens the real-name page
            // with an empty coordinate.
            case R.id.tabCar:
                WebActivity.start(context, "userCenter/realName", "");
                break;
        }
    }

    /**
     * Puts all three tabs into their unselected look: gray text and the ...02 icons.
     * setCompoundDrawables draws nothing without bounds, so each drawable is first sized to its
     * minimum width and height.
     */
    private void resetTabBtn() {
        tabIndex.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        tabRelease.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        tabPerson.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        Drawable drawableIndex = ContextCompat.getDrawable(this.context, R.mipmap.ico_index02);
        drawableIndex.setBounds(0, 0, drawableIndex.getMinimumWidth(), drawableIndex.getMinimumHeight());
        tabIndex.setCompoundDrawables(null, drawableIndex, null, null);

        Drawable drawableRelease = ContextCompat.getDrawable(this.context, R.mipmap.ico_add02);
        drawableRelease.setBounds(0, 0, drawableRelease.getMinimumWidth(), drawableRelease.getMinimumHeight());
        tabRelease.setCompoundDrawables(null, drawableRelease, null, null);


        Drawable drawablePerson = ContextCompat.getDrawable(this.context, R.mipmap.ico_person02);
        drawablePerson.setBounds(0, 0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
        tabPerson.setCompoundDrawables(null, drawablePerson, null, null);
    }


    /**
     * Selects tab 0, 1 or 2 in one transaction: reset every tab, hide the visible fragments, then
     * colour the chosen tab and add or show its fragment. Any other index leaves all tabs gray and
     * every fragment hidden. Example: calling with 2 while the index fragment is visible hides it
     * and adds MinFragment on the first call, or shows the existing one on later calls.
     */
    public void setTabSelection(int index) {
        resetTabBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                Drawable drawableHome = ContextCompat.getDrawable(this.context, R.mipmap.ico_index01);
                drawableHome.setBounds(0, 0, drawableHome.getMinimumWidth(), drawableHome.getMinimumHeight());
                tabIndex.setCompoundDrawables(null, drawableHome, null, null);
                tabIndex.setTextColor(ContextCompat.getColor(this, R.color.font_default));
                if (indexFragment == null) {
                    indexFragment = IndexFragment.newInstance("", "");
                    transaction.add(R.id.id_content, indexFragment);
                } else {
                    transaction.show(indexFragment);
                    // Only a re-shown index fragment is asked to reload; a freshly added one is
                    // not.
                    indexFragment.getData();
                }
                break;
            case 1:
                Drawable drawableRelease = ContextCompat.getDrawable(this.context, R.mipmap.ico_add01);
                drawableRelease.setBounds(0, 0, drawableRelease.getMinimumWidth(), drawableRelease.getMinimumHeight());
                tabRelease.setCompoundDrawables(null, drawableRelease, null, null);
                tabRelease.setTextColor(ContextCompat.getColor(this, R.color.font_default));
                if (releaseFragment == null) {
                    releaseFragment = ReleaseFragment.newInstance("", "");
                    transaction.add(R.id.id_content, releaseFragment);
                } else {
                    transaction.show(releaseFragment);
                }
                break;
            case 2:
                Drawable drawablePerson = ContextCompat.getDrawable(this.context, R.mipmap.ico_person01);
                drawablePerson.setBounds(0, 0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
                tabPerson.setCompoundDrawables(null, drawablePerson, null, null);
                tabPerson.setTextColor(ContextCompat.getColor(this, R.color.font_default));
                if (minFragment == null) {
                    minFragment = MinFragment.newInstance();
                    transaction.add(R.id.id_content, minFragment);
                } else {
                    transaction.show(minFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when it runs after the activity state has been
        // saved, as when a bus event arrives late, but such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Hides only fragments that exist and are visible, so the add or show that follows in the same
     * transaction leaves just the chosen fragment on screen.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (indexFragment != null && !indexFragment.isHidden()) {
            transaction.hide(indexFragment);
        }
        if (releaseFragment != null && !releaseFragment.isHidden()) {
            transaction.hide(releaseFragment);
        }
        if (minFragment != null && !minFragment.isHidden()) {
            transaction.hide(minFragment);
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return false;
    }

    /*
     *双击退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: with firstTime at 0 the first press is far past 2000 ms, so the toast shows,
        // firstTime is updated and the key is consumed. A second press 1500 ms later ends the
        // process through System.exit, while one 2500 ms later shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastWidget.show(this, "再按一次瑞出程序");
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps bus tags to handler messages: ACCOUNT_SETTING to 2, INDEX to 0 and SIGN_OUT to 4, and
     * ignores other tags. Going through the handler runs the tab switch on the handler's thread
     * rather than on whichever thread delivers the event.
     */
    private void initRxBus() {
        disposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer<TagEvent>() {
            @Override
            public void accept(TagEvent event) {
                if (event.getTag().equals(EventTag.ACCOUNT_SETTING)) {
                    mHandler.sendEmptyMessage(2);
                } else if (event.getTag().equals(EventTag.INDEX)) {
                    mHandler.sendEmptyMessage(0);
                } else if (event.getTag().equals(EventTag.SIGN_OUT)) {
                    mHandler.sendEmptyMessage(4);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so events stop reaching the handler once this activity is
        // gone. disposable is set in initRxBus, so this relies on initUiAndListener having run.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onFragmentInteraction(String coordinate) {
        currentCoordinate=coordinate;
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    static class MHandler extends Handler {
        WeakReference<TabActivity> mActivity;

        MHandler(TabActivity activity) {
            mActivity = new WeakReference<TabActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TabActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Both 0 and 4 return to the index tab, and 2 opens the personal tab without the token
            // check that a tab click makes. Any other value does nothing.
            switch (msg.what) {
                case 0:
                case 4:
                    activity.setTabSelection(0);
                    break;
                case 2:
                    activity.setTabSelection(2);
                    break;
            }
        }
    }

    /**
     * Neither an MVP view nor a presenter is supplied for this screen; both factory methods return
     * null.
     */
    @Override
    public Object createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
