/*
 * Registration screen that chains three presenter calls. The send-code button asks for a
 * verification code; the register button first has the code checked, and only checkCodeSuccess()
 * goes on to register. registerSuccess() opens the tab screen and closes this one, and failures
 * the presenter reports arrive in postError() and are shown as a toast.
 */
package com.telvebex.sxs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.contract.RegisterContract;
import com.telvebex.sxs.presenter.RegisterPresenterImpl;
import com.telvebex.sxs.tools.StringUtil;
import com.telvebex.sxs.widget.ToastWidget;

/**
 * 注册：发送验证码，校验验证码后注册，成功后进入主页
 */
public class RegisterActivity extends BaseActivity<RegisterContract.View, RegisterContract.Presenter> implements RegisterContract.View,
        View.OnClickListener {
    EditText et_phone;
    EditText et_code;
    EditText et_password;

    @Override
    public int initContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void initUiAndListener() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_send_code and btn_register are given this listener, so any other id here is the
        // register button.
        if (v.getId() == R.id.btn_send_code) {
            presenter.sendCode(text(et_phone));
        } else {
            presenter.checkCode(text(et_phone), text(et_code));
        }
    }

    private String text(EditText editText) {
        return StringUtil.convert2Str(editText.getText());
    }

    @Override
    public void sendCodeSuccess() {
        ToastWidget.show(this, "验证码已发送");
    }

    @Override
    public void checkCodeSuccess() {
        // The fields are read again at this point, so any edits made while the code check was
        // pending go into the registration request.
        presenter.register(text(et_phone), text(et_code), text(et_password));
    }

    @Override
    public void registerSuccess() {
        startActivity(new Intent(this, TabActivity.class));
        // finish() keeps the registration screen off the back stack once the tab screen is open.
        finish();
    }

    @Override
    public void postError(int code, String msg) {
        ToastWidget.show(this, msg);
    }

    @Override
    public RegisterContract.View createView() {
        return this;
    }

    @Override
    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenterImpl(context);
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
