/*
 * Login screen that takes a phone number and password and hands them to the presenter, then opens
 * the tab screen when the presenter calls startMain(). BaseActivity builds the screen in order: it
 * sets the layout from initContentView(), attaches this activity as the presenter's view, then
 * calls initUiAndListener(). Because of that order, presenter is already set before any click can
 * reach onClick().
 */
package com.telvebex.sxs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.contract.LoginContract;
import com.telvebex.sxs.presenter.LoginPresenterImpl;
import com.telvebex.sxs.tools.StringUtil;
import com.telvebex.sxs.widget.ToastWidget;

/**
 * 登录：手机号+密码，成功后进入主页；可去注册或找回密码
 */
public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View,
        View.OnClickListener {
    EditText et_phone;
    EditText et_password;

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initUiAndListener() {
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_findback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = StringUtil.convert2Str(et_phone.getText());
                String password = StringUtil.convert2Str(et_password.getText());
                // Both fields are checked before any request is made. If either one is empty, a
                // toast is shown and nothing is sent to the presenter.
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(password)) {
                    ToastWidget.show(this, "请输入手机号和密码");
                } else {
                    presenter.getData(phone, password);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_findback:
                // Password recovery is a web page: WebActivity is opened with the relative path
                // and an empty second argument.
                WebActivity.start(context, "bizUser/findback", "");
                break;
        }
    }

    @Override
    public void startMain() {
        startActivity(new Intent(this, TabActivity.class));
        // finish() takes the login screen off the back stack, so pressing Back on the tab screen
        // does not return here.
        finish();
    }

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenterImpl(context);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return true;
    }
}
