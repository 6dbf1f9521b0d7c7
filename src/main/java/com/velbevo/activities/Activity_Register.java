/*
 * Runs the sign-up form: name, sex, phone, verification code, password, repeated password and an
 * agreement checkbox. Asking for a code first checks with the server whether the phone is free;
 * only then is the code requested, the code button disabled and a one-second Timer started, whose
 * ticks reach the UI thread through handler and count down from 60. Submitting runs a chain of
 * local checks in isRegisterSuccess and then sends the registration. On success a local
 * uc.login.again broadcast carries phone and password to Activity_Login, which logs in with them.
 * A RESULT_OK from Activity_Protocol ticks the agreement box.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.R;
import com.velbevo.bases.BaseActivity;
import com.velbevo.http.SimpleCallback;
import com.velbevo.utils.JsonUtils;
import com.velbevo.utils.StringUtils;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_Register extends BaseActivity {

    private RadioGroup activity_register_sex_group;
    private RadioButton activity_register_sex_man;
    private RadioButton activity_register_sex_woman;
    private TextView activity_register_code_error;
    private TextView register_tv_server_protocal;
    private Button activity_register_submit;
    private TextView activity_register_recode_error;
    private Button activity_register_code_btn;
    private RelativeLayout activity_back;
    private EditText register_edit_name;
    private EditText register_edit_tel;
    private EditText register_edit_code;
    private EditText register_edit_pwd;
    private EditText register_edit_repwd;
    private TextView activity_register_name_error;
    private TextView activity_register_tel_error;
    private TextView activity_register_pwd_error;
    private CheckBox register_check;
    /**
     * sex starts as 男, so a form sent without touching the radio group uses that value; sexRadio
     * updates it, and isRegisterSuccess fills the other fields with trimmed text.
     */
    private String name, sex = "男", phone, password, repassword, active_code;
    /**
     * Set true only by getActionCodeCallBack when the code request reports status 1;
     * isRegisterSuccess will not submit before that.
     */
    private boolean get_active_code;// 已发送验证码，验证码由服务器校验
    /**
     * The number the code was requested for, read when the code button is pressed; phone is read
     * separately at submit time.
     */
    private String getCodePhone;
    Timer timer;
    /**
     * The what value that marks countdown messages so handleMessage can tell them apart.
     */
    int TIMER_HANDLER = 0;

    @Override
    protected void initWidget() {

        activity_back.setOnClickListener(this);
        activity_register_sex_group.setOnCheckedChangeListener(sexRadio);
        activity_register_code_btn.setOnClickListener(this);
        register_tv_server_protocal.setOnClickListener(this);
        activity_register_submit.setOnClickListener(this);

    }

    @Override
    protected void findViewById() {
        activity_back = (RelativeLayout) findViewById(R.id.activity_back);
        register_edit_name = (EditText) findViewById(R.id.register_edit_name);
        activity_register_name_error = (TextView) findViewById(R.id.activity_register_name_error);
        activity_register_sex_group = (RadioGroup) findViewById(R.id.activity_register_sex_group);
        activity_register_sex_man = (RadioButton) findViewById(R.id.activity_register_sex_man);
        activity_register_sex_woman = (RadioButton) findViewById(R.id.activity_register_sex_woman);
        register_edit_tel = (EditText) findViewById(R.id.register_edit_tel);
        activity_register_code_btn = (Button) findViewById(R.id.activity_register_code_btn);
        activity_register_tel_error = (TextView) findViewById(R.id.activity_register_tel_error);
        register_edit_code = (EditText) findViewById(R.id.register_edit_code);
        activity_register_code_error = (TextView) findViewById(R.id.activity_register_code_error);
        register_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        activity_register_pwd_error = (TextView) findViewById(R.id.activity_register_pwd_error);
        register_edit_repwd = (EditText) findViewById(R.id.register_edit_repwd);
        activity_register_recode_error = (TextView) findViewById(R.id.activity_register_recode_error);
        register_check = (CheckBox) findViewById(R.id.register_check);
        register_tv_server_protocal = (TextView) findViewById(R.id.register_tv_server_protocal);
        activity_register_submit = (Button) findViewById(R.id.activity_register_submit);
    }

    /**
     * Left empty; this screen routes its clicks in onClick below.
     */
    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listeners set in initWidget lead here, after super.onClick has run.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.activity_register_code_btn:

                getIdentifyingCode();

                break;
            case R.id.register_tv_server_protocal:
                // Request code 0; the returned result is handled in onActivityResult.
                startActivityForResult(new Intent(Activity_Register.this, Activity_Protocol.class), 0);
                break;

            case R.id.activity_register_submit:
                isRegisterSuccess();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, and the protocol screen is the only one started for a result
        // here, so its RESULT_OK ticks the box; cancelling leaves the box as it was.
        switch (resultCode) {
            case RESULT_OK:
                register_check.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Maps the checked button to the value sent as sex; any other id, including -1 when the group
     * is cleared, falls back to 男.
     */
    private RadioGroup.OnCheckedChangeListener sexRadio = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == activity_register_sex_man.getId()) {
                sex = "男";
            } else if (checkedId == activity_register_sex_woman.getId()) {
                sex = "女";
            } else {
                sex = "男";
            }
        }
    };

    /**
     * Only a well-formed phone goes to the server; otherwise the phone error view is shown with
     * whatever text it last held.
     */
    private void getIdentifyingCode() {
        getCodePhone = register_edit_tel.getText().toString();
        if (!StringUtils.isPhone(getCodePhone)) {
            activity_register_tel_error.setVisibility(View.VISIBLE);
        } else {
            xUtilsParams.UserRegisterPhoneReq(getCodePhone, isRegisteredCallBack);
        }
    }

    // Requests a verification code only if the number is not registered yet
    private Callback.CacheCallback isRegisteredCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // A success of true means the number is free; the code request then passes "2" as
            // given, and the button stays disabled until the countdown ends in cancelTimer.
            if (JsonUtils.getStringFromJson(result, "success").equals("true")) {
                xUtilsParams.activeCodeReq(getCodePhone, "2", getActionCodeCallBack);
                activity_register_code_btn.setEnabled(false);
                timer = new Timer();
                // The first tick runs at once, then every 1000 ms on the Timer's own thread.
                timer.schedule(new MyTask(), 0, 1000);
            } else {
                Toast.makeText(Activity_Register.this, "号码已经注册，请您直接登录", Toast.LENGTH_SHORT).show();
                // Clearing the field makes the user enter a different number before asking again.
                register_edit_tel.setText("");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };

    private Callback.CacheCallback getActionCodeCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Only status 1 unlocks submission; on failure the countdown that has already started
            // keeps running, so the button stays disabled until it ends.
            if (JsonUtils.getStringFromJson(result, "status").equals("1")) {
                get_active_code = true;
                UIToast.showToastlong("发送验证码成功");
            } else {
                UIToast.showToastlong("发送验证码失败！");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };

    /**
     * Runs on the UI thread from handleMessage. PERIOD goes back to 60 because MyTask counts down
     * from whatever value is left, so the next countdown starts from the full value.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        PERIOD = 60;
        activity_register_code_btn.setEnabled(true);
        activity_register_code_btn.setText("获取验证码");

    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止倒计时
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Seconds left in the countdown; MyTask writes it on the Timer thread and cancelTimer resets
     * it on the UI thread.
     */
    int PERIOD = 60;

    class MyTask extends TimerTask {
        @Override
        public void run() {

            // Example: the first tick turns 60 into 59, shown as 59s后重新获取; the 60th tick, 59
            // seconds later, sends 0, and handleMessage calls cancelTimer.
            PERIOD--;
            Message msg = handler.obtainMessage();
            // 剩余秒数
            msg.obj = PERIOD;
            // 消息的标识
            msg.what = TIMER_HANDLER;
            // 发送消息
            handler.sendMessage(msg);
            if (PERIOD <= 0) {
            }
        }
    }

    /**
     * Created when the activity is built, so it is bound to that thread's looper, and
     * handleMessage can update the views that MyTask must not touch from its own thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_HANDLER) {
                // Uses the value carried in the message rather than the field, which the Timer
                // thread may already have changed again.
                int PERIOD = (Integer) msg.obj;
                if (PERIOD <= 0) {
                    cancelTimer();
                } else {
                    activity_register_code_btn.setText(PERIOD + "s后重新获取");
                }
            }
        }
    };


    /**
     * Checks run top to bottom and stop at the first failure, showing that field's message; each
     * passing field check hides its own message. The order is: name not empty and without digits,
     * phone format and then non-empty phone, code already sent, code not empty and at most 6
     * characters, password of 4 to 16 characters, an equal repeat, agreement ticked. Example: code
     * 1234567 (7 characters) stops at the code check; password abc (3) fails the length check,
     * while abcd passes.
     */
    void isRegisterSuccess() {
        name = register_edit_name.getText().toString().trim();
        phone = register_edit_tel.getText().toString().trim();
        active_code = register_edit_code.getText().toString().trim();
        password = register_edit_pwd.getText().toString().trim();
        repassword = register_edit_repwd.getText().toString().trim();
        // 用户注册按钮点击事件
        // 姓名验证
        if (StringUtils.isEmpty(name)) {
            activity_register_name_error.setText("姓名必须由2-10位中文或英文组成!");
            activity_register_name_error.setVisibility(View.VISIBLE);
        } else {
            activity_register_name_error.setVisibility(View.GONE);
            if (StringUtils.hasDigit(name)) {
                activity_register_name_error.setText("姓名必须由2-10位中文或英文组成！");
                activity_register_name_error.setVisibility(View.VISIBLE);
            } else {
                activity_register_name_error.setVisibility(View.GONE);
                if (!(StringUtils.isPhone(phone))) {
                    activity_register_tel_error.setText("请输入正确格式的电话号码！");
                    activity_register_tel_error.setVisibility(View.VISIBLE);
                } else {
                    activity_register_tel_error.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(phone)) {
                        activity_register_tel_error.setText("电话号码不能为空！");
                        activity_register_tel_error.setVisibility(View.VISIBLE);
                    } else {
                        activity_register_tel_error.setVisibility(View.GONE);
                        if (!get_active_code) {
                            activity_register_code_error.setText("请获取并填写正确的验证码！");
                            activity_register_code_error.setVisibility(View.VISIBLE);
                        } else {
                            activity_register_code_error.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(active_code)) {
                                activity_register_code_error.setText("验证码不能为空！");
                                activity_register_code_error.setVisibility(View.VISIBLE);
                            } else {
                                activity_register_code_error.setVisibility(View.GONE);
                                if (!(active_code.length() <= 6)) {
                                    activity_register_code_error.setText("验证码为6位数字！");
                                    activity_register_code_error.setVisibility(View.VISIBLE);
                                } else {
                                    activity_register_code_error.setVisibility(View.GONE);
                                    if (StringUtils.isEmpty(password)) {
                                        activity_register_pwd_error.setText("密码不能为空！");
                                        activity_register_pwd_error.setVisibility(View.VISIBLE);
                                    } else {
                                        activity_register_pwd_error.setVisibility(View.GONE);
                                        if (!(password.length() >= 4 && password.length() <= 16)) {
                                            activity_register_pwd_error.setText("请输入4-16位密码，请尽量使用字母加数字的组合！");
                                            activity_register_pwd_error.setVisibility(View.VISIBLE);
                                        } else {
                                            activity_register_pwd_error.setVisibility(View.GONE);
                                            if (StringUtils.isEmpty(repassword) || !(password.equals(repassword))) {
                                                activity_register_recode_error.setText("请输入和上面一致的密码！");
                                                activity_register_recode_error.setVisibility(View.VISIBLE);
                                            } else {
                                                activity_register_recode_error.setVisibility(View.GONE);
                                                if (!register_check.isChecked()) {
                                                    Toast.makeText(Activity_Register.this, "请选择同意协议", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Both password and repassword are sent, and the
                                                    // reply goes to registerCallBack.
                                                    xUtilsParams.userRegisterReq(name, sex, phone, active_code, password, repassword, registerCallBack);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Callback.CacheCallback registerCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // The broadcast reaches Activity_Login's receiver only while that activity has it
            // registered, between its initWidget and onDestroy; it then logs in with these trimmed
            // values.
            if (JsonUtils.getBooleanFromJson(result, "success")) {
                Intent intent = new Intent();
                intent.setAction("uc.login.again");
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                LocalBroadcastManager.getInstance(Activity_Register.this).sendBroadcast(intent);

                Toast.makeText(Activity_Register.this, "注册成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // On failure the server's msg is shown and the form stays open so the user can
                // correct it.
                UIToast.showToastlong(JsonUtils.getStringFromJson(result, "msg"));
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
        }
    };

}
