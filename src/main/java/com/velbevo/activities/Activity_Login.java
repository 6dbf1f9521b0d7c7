/*
 * Runs the phone-and-password login screen: it checks the two fields locally, sends the login
 * request, and on a successful reply stores the phone, uid and token in the private preferences
 * file uc.login.info before closing. widgetClick routes the submit button to isSuccessLogin, and
 * the reply to every request lands in loginCallBack. A local receiver for uc.login.again,
 * registered in initWidget and removed in onDestroy, lets Activity_Register start the same request
 * with the credentials it has just registered. The tag value read in getIntents decides whether a
 * global uc.login broadcast goes out after login.
 */
package com.velbevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.bases.BaseActivity;
import com.velbevo.entities.Bean_Login_Info;
import com.velbevo.http.SimpleCallback;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

public class Activity_Login extends BaseActivity {

    private Button activity_login_submit;
    private EditText activity_login_username;
    private EditText activity_login_userpwd;
    private RelativeLayout activity_back;
    private TextView activity_login_forgetpwd;
    private TextView nouser_toregister;
    /**
     * Set from the caller's bundle and left at 0 when no bundle is given; a value of 1 skips the
     * uc.login broadcast after login.
     */
    private int tag = 0;
    private boolean isSuccess;
    private TextView activity_login_username_error;
    private TextView login_userpwd_error;
    /**
     * Hold the credentials of the latest request, set either by isSuccessLogin or by mReceiver;
     * onSuccess reads userPhone back as the login name it stores.
     */
    private String userPhone;
    private String userPassword;
    private String uid;
    private String token;

    @Override
    protected void initWidget() {
        // Registered here and released in onDestroyView through onDestroy, so a login started by
        // Activity_Register can arrive while this screen exists.
        registReceiver();

        // Uses the views looked up in findViewById, so that method must have run first or these
        // calls fail on null fields.
        activity_back.setOnClickListener(this);
        activity_login_forgetpwd.setOnClickListener(this);
        nouser_toregister.setOnClickListener(this);
        activity_login_submit.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
        activity_login_username = (EditText) findViewById(R.id.activity_login_username);
        activity_login_username_error = (TextView) findViewById(R.id.activity_login_username_error);
        activity_login_username_error.setVisibility(View.GONE);
        activity_login_userpwd = (EditText) findViewById(R.id.activity_login_userpwd);
        login_userpwd_error = (TextView) findViewById(R.id.login_userpwd_error);
        login_userpwd_error.setVisibility(View.GONE);
        activity_login_forgetpwd = (TextView) findViewById(R.id.activity_login_forgetpwd);
        nouser_toregister = (TextView) findViewById(R.id.nouser_toregister);
        activity_login_submit = (Button) findViewById(R.id.activity_login_submit);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.activity_login_forgetpwd:
                startActivity(new Intent(this, Activity_Forget_password.class));
                break;
            case R.id.nouser_toregister:
                startActivity(new Intent(this, Activity_Register.class));
                break;
            case R.id.activity_login_submit:
                isSuccessLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getIntents(Bundle bundle) {
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so only an explicit 1 changes what happens
            // after login.
            tag = bundle.getInt("tag");
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_login);
    }

    /**
     * The checks run in sequence and stop at the first failure, whose message is shown under its
     * field; each passing step hides its message again. The request is sent only when phone
     * format, non-empty phone, non-empty password and password length all pass; the length failure
     * message states 4 to 16 characters.
     */
    private void isSuccessLogin() {
        userPhone = activity_login_username.getText().toString();
        userPassword = activity_login_userpwd.getText().toString();

        if (!(StringUtils.isPhone(userPhone))) {
            activity_login_username_error.setVisibility(View.VISIBLE);
            activity_login_username_error.setText("请输入正确格式的电话号码");
        } else {
            activity_login_username_error.setVisibility(View.GONE);
            if (StringUtils.isEmpty(userPhone)) {
                activity_login_username_error.setVisibility(View.VISIBLE);
                activity_login_username_error.setText("电话号码不能为空!");
            } else {
                activity_login_username_error.setVisibility(View.GONE);
                if (StringUtils.isEmpty(userPassword)) {
                    login_userpwd_error.setText("密码不能为空!");
                    login_userpwd_error.setVisibility(View.VISIBLE);
                } else {

                    login_userpwd_error.setVisibility(View.GONE);
                    if (!(StringUtils.isPwdLength(userPassword))) {
                        login_userpwd_error.setText("密码长度应该是4-16位字符!");
                        login_userpwd_error.setVisibility(View.VISIBLE);
                    } else {
                        login_userpwd_error.setVisibility(View.GONE);
                        // The reply is handled asynchronously by loginCallBack.
                        xUtilsParams.userLoginReq(userPhone, userPassword, loginCallBack);
                    }
                }
            }
        }
    }

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("uc.login.again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Shared by manual logins and by mReceiver, so both paths store the credentials and close the
     * screen in the same way.
     */
    private Callback.CacheCallback loginCallBack = new SimpleCallback() {
        @Override
        public boolean onCache(String result) {
            // Returning false means a cached result is not accepted as the answer, so the network
            // reply decides the login.
            return false;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Gson gson = new Gson();
            // The reply is parsed with Gson into Bean_Login_Info; its isSuccess flag picks the
            // branch, and its data part carries uid and token.
            Bean_Login_Info info = gson.fromJson(result, Bean_Login_Info.class);
            if (info.isSuccess()) {
                Bean_Login_Info.DataEntity loginInfo = info.getData();
                uid = loginInfo.getUid();
                token = loginInfo.getToken();
                login_userpwd_error.setVisibility(View.GONE);
                Toast.makeText(Activity_Login.this, "登录成功", Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences = getSharedPreferences("uc.login.info", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("uc.login.name", userPhone);
                editor.remove("uc.login.password"); // 不保存明文密码，也清掉旧版本存下的
                editor.putString("uc.login.uid", uid);
                editor.putString("uc.login.token", token);
                // commit writes synchronously, so the values are in the preferences file before
                // the uc.login broadcast goes out and before the screen closes.
                editor.commit();
                // Example: opened with tag 1, the screen just closes; with tag 0 or no bundle, a
                // system-wide uc.login broadcast is sent first, through sendBroadcast rather than
                // the local manager used for uc.login.again.
                if (tag == 1) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("uc.login");
                    sendBroadcast(intent);
                    finish();
                }
                finish();
                activity_login_username.setText("");
                activity_login_userpwd.setText("");
            } else {
                // On refusal the raw reply is logged and the server's msg text is shown; the
                // stored preferences are left unchanged.
                Log.i("Login1", result.toString());
                UIToast.showToastshort(info.getMsg().toString());
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };

    // Logs in again with the credentials sent after a successful registration
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras go straight to the request without passing through isSuccessLogin's local
            // checks.
            if (intent.getAction().equals("uc.login.again")) {
                // userPhone has to be set before the request because onSuccess stores it as the
                // login name.
                userPhone = intent.getStringExtra("phone");
                userPassword = intent.getStringExtra("password");
                xUtilsParams.userLoginReq(userPhone, userPassword, loginCallBack);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyView();
    }

    /**
     * Public and called from onDestroy; it removes the receiver added in registReceiver.
     */
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

}
