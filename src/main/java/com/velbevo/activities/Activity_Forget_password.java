/*
 * Runs a password-reset form. The user requests a verification code for a phone number, then
 * submits the phone, the code and a new password typed twice. Requesting a code disables the code
 * button and starts a Timer. The Timer's background task posts each remaining second to a
 * main-thread Handler, which relabels the button and resets it at zero. Submission walks a chain
 * of field checks and sends the change request only when every check passes and a code request has
 * succeeded. A successful change broadcasts the new credentials inside the app and replaces the
 * form with a success panel whose button closes the screen.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;
import com.velbevo.http.SimpleCallback;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_Forget_password extends BaseActivity {


    private LinearLayout activity_alter_formlist;
    private RelativeLayout activity_back;
    private EditText et_alter_phone;
    private TextView activity_register_tel_error;
    private Button activity_alter_code_btn;
    private EditText alter_edit_code;
    private TextView activity_alter_code_error;
    private EditText alter_edit_pwd;
    private TextView activity_alter_pwd_error;
    private EditText alter_edit_repwd;
    private TextView activity_alter_recode_error;
    private Button activity_alter_submit;
    private LinearLayout activity_alter_success;
    private Button activity_alter_suer;
    private String active_code;//验证码
    private boolean get_active_code;//已发送验证码，验证码由服务器校验
    /**
     * isAlterPassword fills these from the trimmed inputs, and alterCallBack reads them later, so
     * the broadcast carries exactly the values that were submitted.
     */
    private String phone;
    private String password;
    private String repassword;

    @Override
    protected void initWidget() {
        // Starts with the form visible and the success panel hidden; alterCallBack swaps the two
        // after a successful change.
        activity_alter_formlist.setVisibility(View.VISIBLE);
        activity_alter_success.setVisibility(View.GONE);
        // All four listeners route clicks to widgetClick, and the views must already have been
        // bound by findViewById or these calls fail.
        activity_back.setOnClickListener(this);
        activity_alter_code_btn.setOnClickListener(this);
        activity_alter_submit.setOnClickListener(this);
        activity_alter_suer.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        activity_alter_formlist = (LinearLayout) findViewById(R.id.activity_alter_formlist);
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
        et_alter_phone = (EditText) findViewById(R.id.et_alter_phone);
        activity_register_tel_error = (TextView) findViewById(R.id.activity_register_tel_error);
        activity_alter_code_btn = (Button) findViewById(R.id.activity_alter_code_btn);
        alter_edit_code = (EditText) findViewById(R.id.alter_edit_code);
        activity_alter_code_error = (TextView) findViewById(R.id.activity_alter_code_error);
        alter_edit_pwd = (EditText) findViewById(R.id.alter_edit_pwd);
        activity_alter_pwd_error = (TextView) findViewById(R.id.activity_alter_pwd_error);
        alter_edit_repwd = (EditText) findViewById(R.id.alter_edit_repwd);
        activity_alter_recode_error = (TextView) findViewById(R.id.activity_alter_recode_error);
        activity_alter_submit = (Button) findViewById(R.id.activity_alter_submit);
        activity_alter_success = (LinearLayout) findViewById(R.id.activity_alter_success);
        activity_alter_suer = (Button) findViewById(R.id.activity_alter_suer);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.activity_alter_code_btn:
                getIdentifyingCode();
                break;
            case R.id.activity_alter_submit://修改密码
                isAlterPassword();
                break;
            case R.id.activity_alter_suer:
                finish();
                break;
        }
    }

    private void getIdentifyingCode() {
        String phone = et_alter_phone.getText().toString();
        // The button stays disabled until cancelTimer re-enables it, which prevents a second
        // request and a second Timer while a countdown is running.
        activity_alter_code_btn.setEnabled(false);
        // The phone is sent exactly as typed, and the server's reply arrives in
        // getActionCodeCallBack.
        xUtilsParams.activeCodeReq(phone, "1", getActionCodeCallBack);
        timer = new Timer();
        // The first run is immediate and later runs come every 1000 ms. With PERIOD at 60, the
        // button first shows 59 seconds left and reaches 0 on the 60th tick, about 59 seconds
        // later.
        timer.schedule(new MyTask(), 0, 1000);
    }

    /**
     * TIMER_HANDLER tags countdown messages, and PERIOD holds the seconds left; cancelTimer puts
     * it back to 60.
     */
    int TIMER_HANDLER = 0;
    int PERIOD = 60;
    Timer timer;
    /**
     * The Handler is created on the main thread, so it is bound to the main looper and applies the
     * Timer thread's updates to the button there, because views must not be touched from the Timer
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_HANDLER) {
                // This local copy is the value captured when the message was sent, unboxed from
                // the Integer that the task stored, and it shadows the field.
                int PERIOD = (int) msg.obj;
                if (PERIOD <= 0) {
                    // At zero, the timer is stopped and the button gets its normal label back and
                    // becomes clickable again.
                    cancelTimer();
                } else {
                    activity_alter_code_btn.setText(PERIOD + "s后重新获取");
                }
            }
        }
    };

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread; it only changes the counter and hands the new value to
            // the handler rather than updating views itself.
            PERIOD--;
            Message msg = handler.obtainMessage();
            msg.obj = PERIOD;
            msg.what = TIMER_HANDLER;
            handler.sendMessage(msg);
            if (PERIOD <= 0) {
            }
        }
    }

    @Override
    protected void getIntents(Bundle bundle) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_forget_password);
    }

    /**
     * Stops further ticks and resets the counter so the next request counts down from 60 again,
     * then restores the button.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        PERIOD = 60;
        activity_alter_code_btn.setEnabled(true);
        activity_alter_code_btn.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止倒计时
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    private Callback.CacheCallback getActionCodeCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String s) {
            // Only a status of "1" counts as success; any other status shows the failure toast and
            // leaves get_active_code unchanged.
            if (JsonUtils.getStringFromJson(s, "status").equals("1")) {
                // Nothing in this activity resets the flag, and isAlterPassword checks only that a
                // code was sent, not its value.
                get_active_code = true;
                UIToast.showToastlong("发送验证码成功");
            } else {
                UIToast.showToastlong("发送验证码失败！");
            }
            super.onSuccess(s);
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            super.onError(throwable, b);
        }
    };

    /**
     * The checks run in a fixed order, and each one hides its own error label before going deeper,
     * so correcting a field clears its stale message. The first failing check shows its message
     * and stops there. For example, a valid phone with an empty code shows only the code label,
     * and the password checks never run.
     */
    void isAlterPassword() {
        phone = et_alter_phone.getText().toString().trim();
        active_code = alter_edit_code.getText().toString().trim();
        password = alter_edit_pwd.getText().toString().trim();
        repassword = alter_edit_repwd.getText().toString().trim();
        //1验证手机号码
        if (!StringUtils.isPhone(phone)) {
            activity_register_tel_error.setText("请输入正确格式的电话号码！");
            activity_register_tel_error.setVisibility(View.VISIBLE);
        } else {
            activity_register_tel_error.setVisibility(View.GONE);
            if (StringUtils.isEmpty(phone)) {
                activity_register_tel_error.setText("电话号码不能为空！");
                activity_register_tel_error.setVisibility(View.VISIBLE);
            } else {
                activity_register_tel_error.setVisibility(View.GONE);
                if (StringUtils.isEmpty(active_code)) {
                    activity_alter_code_error.setText("验证码不能为空！");
                    activity_alter_code_error.setVisibility(View.VISIBLE);
                } else {
                    activity_alter_code_error.setVisibility(View.GONE);
                    // Blocks submission until a code request has reported success.
                    if (!get_active_code) {
                        activity_alter_code_error.setText("请获取并填写正确的验证码！");
                        activity_alter_code_error.setVisibility(View.VISIBLE);
                    } else {
                        activity_alter_code_error.setVisibility(View.GONE);
                        //2验证密码
                        if (!StringUtils.isPwdLength(password)) {
                            activity_alter_pwd_error.setText("密码长度应该是4-16位,请尽量使用4-16位字母和数字组成的字符！");
                            activity_alter_pwd_error.setVisibility(View.VISIBLE);
                        } else {
                            activity_alter_pwd_error.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(password)) {
                                activity_alter_pwd_error.setText("密码不能为空！");
                                activity_alter_pwd_error.setVisibility(View.VISIBLE);
                            } else {
                                activity_alter_pwd_error.setVisibility(View.GONE);
                                //3验证请再次输入密码
                                if (!password.equals(repassword)) {
                                    activity_alter_recode_error.setText("请输入与上面一致的密码！");
                                    activity_alter_recode_error.setVisibility(View.VISIBLE);
                                } else {
                                    activity_alter_recode_error.setVisibility(View.GONE);
                                    // Sends both the password and its repeat; the reply goes to
                                    // alterCallBack.
                                    xUtilsParams.userAlterPwReq(phone, active_code, password, repassword, alterCallBack);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Callback.CacheCallback alterCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // The reply's boolean success field decides the outcome. On failure, the server's msg
            // text is shown and the form stays visible for another attempt.
            if (JsonUtils.getBooleanFromJson(result, "success")) {
                Intent intent = new Intent();
                // A local broadcast reaches only receivers in this app registered for this action.
                // It carries the phone and new password that isAlterPassword stored.
                intent.setAction("uc.login.again");
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                LocalBroadcastManager.getInstance(Activity_Forget_password.this).sendBroadcast(intent);
                // Hides the form and shows the success panel, whose button finishes the activity.
                activity_alter_formlist.setVisibility(View.GONE);
                activity_alter_success.setVisibility(View.VISIBLE);
            } else {
                UIToast.showToastlong(JsonUtils.getStringFromJson(result, "msg"));
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };
}
