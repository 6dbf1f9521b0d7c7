/*
 * Lets the user reset the password for the phone number stored under uc.login.name. A verification
 * code is requested from the server, and a Timer-driven countdown locks the request button for
 * about 60 seconds. Submitting runs an ordered chain of form checks before calling userAlterPwReq.
 * On success the new phone and password are broadcast locally under uc.login.again, and the form
 * is swapped for a success panel. The Timer thread only posts messages, and the Handler updates
 * the button on the main thread.
 */
package com.velbevo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;

/**
 * 修改密码
 */
public class Activity_Alter_Password extends BaseActivity {

    private LinearLayout activity_alter_formlist;
    private LinearLayout activity_alter_success;
    private RelativeLayout activity_back;
    private TextView tv_alter_phone;//手机号
    private Button activity_alter_code_btn;//验证码
    private EditText alter_edit_code;//验证码
    private EditText alter_edit_pwd;//密码
    private EditText alter_edit_repwd;//确认密码
    private TextView activity_alter_code_error;
    private TextView activity_alter_pwd_error;
    private TextView activity_alter_recode_error;
    private Button activity_alter_submit;
    private Button activity_alter_suer;

    private String phone;
    private String active_code;
    private String password;
    private String repassword;
    private boolean get_active_code;//已发送验证码，验证码由服务器校验
    @Override
    protected void initWidget() {
        // Uses the views from findViewById and the phone from getIntents, so both must have run
        // before this. The form panel is shown and the success panel hidden at start.
        activity_alter_formlist.setVisibility(View.VISIBLE);
        activity_alter_success.setVisibility(View.GONE);
        tv_alter_phone.setText(phone);

        activity_back.setOnClickListener(this);
        activity_alter_code_btn.setOnClickListener(this);
        activity_alter_submit.setOnClickListener(this);
        activity_alter_suer.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        activity_alter_formlist = (LinearLayout)findViewById(R.id.activity_alter_formlist);
        activity_back = (RelativeLayout)findViewById(R.id.activity_back);
        tv_alter_phone = (TextView)findViewById(R.id.tv_alter_phone);
        activity_alter_code_btn = (Button)findViewById(R.id.activity_alter_code_btn);
        alter_edit_code = (EditText)findViewById(R.id.alter_edit_code);
        activity_alter_code_error = (TextView)findViewById(R.id.activity_alter_code_error);
        alter_edit_pwd = (EditText)findViewById(R.id.alter_edit_pwd);
        activity_alter_pwd_error = (TextView)findViewById(R.id.activity_alter_pwd_error);
        alter_edit_repwd = (EditText)findViewById(R.id.alter_edit_repwd);
        activity_alter_recode_error = (TextView)findViewById(R.id.activity_alter_recode_error);
        activity_alter_submit = (Button)findViewById(R.id.activity_alter_submit);
        activity_alter_success = (LinearLayout)findViewById(R.id.activity_alter_success);
        activity_alter_suer = (Button)findViewById(R.id.activity_alter_suer);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.activity_alter_code_btn:
                //验证码
                getIdentifyingCode();
                break;
            case R.id.activity_alter_submit:
                //提交修改密码
                isAlterPassword();
                break;
            case R.id.activity_alter_suer:
                //成功
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void getIntents(Bundle savedInstanceState) {
        // The phone number comes from the login preferences, not from the launching intent. If
        // nothing is stored it is an empty string and the field shows blank.
        SharedPreferences sp = getSharedPreferences("uc.login.info",MODE_PRIVATE);
        phone = sp.getString("uc.login.name","");

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_alter_password);
    }



    /**
     * 获取修改密码的验证码
     */
    private void getIdentifyingCode() {
        // The number is read from the displayed text view, which initWidget filled from the stored
        // preference.
        String phone_number=tv_alter_phone.getText().toString();
        // The button is disabled and the countdown started right after sending, whatever the
        // server answers. Only cancelTimer re-enables it.
        activity_alter_code_btn.setEnabled(false);
        xUtilsParams.activeCodeReq(phone_number, "1", getActionCodeCallBack);
        // A new Timer is created per request. With delay 0 and a 1000 ms period the first tick
        // runs at once, so the button shows 59 immediately and the count reaches 0 about 59
        // seconds later.
        timer = new Timer();
        timer.schedule(new MyTask(), 0, 1000);

    }

    
    //获取验证码回调接口
    private Callback.CacheCallback getActionCodeCallBack = new SimpleCallback() {
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            // Only a status of 1 sets get_active_code, which isAlterPassword requires before
            // checking any field. Nothing here resets the flag, so one successful send covers
            // later submits.
            if (JsonUtils.getStringFromJson(json,"status").equals("1")){
                get_active_code = true;
                UIToast.showToastlong("发送验证码成功");
            }else{
                UIToast.showToastlong("发送验证码失败！");
            }
        }
        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            super.onError(throwable, isOnCallback);
        }
    };

    //验证码的倒计时
    Timer timer;
    /**
     * Message code used by the countdown; the handler ignores messages with any other code.
     */
    int TIMER_HANDLER = 0;
    /**
     * Seconds remaining. It is decremented on the Timer thread at each tick and reset to 60 by
     * cancelTimer, so the next request starts a full countdown.
     */
    int PERIOD = 60;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can safely change the button, which the Timer thread must not touch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_HANDLER) {
                // Reads the count carried in the message, shadowing the field. At 0 or below the
                // countdown ends; otherwise the label shows e.g. 42s后重新获取.
                int PERIOD = (Integer) msg.obj;
                if (PERIOD <= 0) {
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
            // Runs on the Timer's background thread, so the new count is sent as a message for the
            // handler to display.
            PERIOD--;
            Message msg = handler.obtainMessage();
            msg.obj = PERIOD;
            msg.what = TIMER_HANDLER;
            handler.sendMessage(msg);
            if (PERIOD <= 0) {
            }
        }
    }

    //取消定时器
    private void cancelTimer() {
        // Cancelling stops further ticks; a null timer is skipped.
        if (timer != null) {
            timer.cancel();
        }
        PERIOD = 60;
        activity_alter_code_btn.setEnabled(true);
        activity_alter_code_btn.setText("重新获取验证码");

    }

    //离开页面时停止倒计时
    @Override
    protected void onDestroy() {
        // Cancels the countdown so its thread stops posting to the handler once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //提交修改密码
    void isAlterPassword(){
        // All four values are re-read from the screen on every submit. Phone and password are kept
        // in fields because alterCallBack puts them in its broadcast.
        phone = tv_alter_phone.getText().toString();
        active_code = alter_edit_code.getText().toString();
        password = alter_edit_pwd.getText().toString();
        repassword = alter_edit_repwd.getText().toString();

        // Checks run in a fixed order and stop at the first failure, showing its message: code
        // requested, code entered, password entered, password length per StringUtils.isPwdLength,
        // then the repeated password matching. The request is sent only when all of them pass.
        if(!get_active_code){
            activity_alter_code_error.setText("请获取并填写正确的验证码");
            activity_alter_code_error.setVisibility(View.VISIBLE);
        }else{
            activity_alter_code_error.setVisibility(View.GONE);
            if (StringUtils.isEmpty(active_code)) {
                activity_alter_code_error.setText("验证码不能为空！");
                activity_alter_code_error.setVisibility(View.VISIBLE);
            } else {
                activity_alter_code_error.setVisibility(View.GONE);
                if (StringUtils.isEmpty(password)) {
                    activity_alter_pwd_error.setText("密码不能为空！");
                    activity_alter_pwd_error.setVisibility(View.VISIBLE);
                } else {
                    activity_alter_pwd_error.setVisibility(View.GONE);
                    if (!StringUtils.isPwdLength(password)) {
                        activity_alter_pwd_error.setText("密码长度应该是4-16位字符！");
                        activity_alter_pwd_error.setVisibility(View.VISIBLE);
                    } else {
                        activity_alter_pwd_error.setVisibility(View.GONE);
                        if (!password.equals(repassword)) {
                            activity_alter_recode_error.setText("请输入和上面一致的密码！");
                            activity_alter_recode_error.setVisibility(View.VISIBLE);
                        }else {
                            activity_alter_recode_error.setVisibility(View.GONE);
                            xUtilsParams.userAlterPwReq(phone, active_code, password, repassword,alterCallBack);
                        }
                    }
                }
            }
        }
    }

    private Callback.CacheCallback alterCallBack = new SimpleCallback(){
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            // Success is judged by the boolean success field, unlike the code request, which
            // checks status. On failure the server's msg is shown as a toast.
            if (JsonUtils.getBooleanFromJson(json, "success")) {
                //再次登陆
                Intent intent = new Intent();
                // Sent through LocalBroadcastManager, so only receivers inside this app registered
                // for uc.login.again get the new phone and password.
                intent.setAction("uc.login.again");
                intent.putExtra("phone",phone);
                intent.putExtra("password",password);
                LocalBroadcastManager.getInstance(Activity_Alter_Password.this).sendBroadcast(intent);

                activity_alter_formlist.setVisibility(View.GONE);
                activity_alter_success.setVisibility(View.VISIBLE);

            }else{
                UIToast.showToastlong(JsonUtils.getStringFromJson(json,"msg"));
            }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            super.onError(throwable, isOnCallback);
        }


    };
}
