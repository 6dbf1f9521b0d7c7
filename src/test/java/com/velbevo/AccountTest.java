/*
 * Robolectric tests that walk the account screens through their views. They click by id, type into
 * fields and follow the started intents into new activities. They check toasts, error lines, the
 * token kept in preferences and what UsedCarServer recorded. Screens opened with open() keep their
 * controller so close() can end their lifecycle once they finish themselves. A login screen left
 * alive keeps its login-broadcast receiver, so each test starts with a fresh
 * LocalBroadcastManager. Results that arrive later, such as toasts and finishing screens, are
 * awaited with waitFor.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velbevo.activities.Activity_About_us;
import com.velbevo.activities.Activity_Alter_Password;
import com.velbevo.activities.Activity_Forget_password;
import com.velbevo.activities.Activity_Login;
import com.velbevo.activities.Activity_Protocol;
import com.velbevo.activities.Activity_Register;
import com.velbevo.activities.Activity_Suggest_Feedback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.UsedCarServer;

/** Login and logout, register, forgotten and changed password, feedback, the Me tab. */
public class AccountTest extends AppTest {

    /**
     * Controllers of screens opened with open(), keyed by activity; close() only works on these,
     * since a screen reached through follow() has no entry and the lookup gives null.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** One LocalBroadcastManager per process: drops the receivers of login screens that earlier tests left open. */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        // LocalBroadcastManager keeps its single instance in this static field; clearing it makes
        // the next getInstance build a manager with no receivers from earlier tests.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    private static String token() {
        // Mode 0 is MODE_PRIVATE; the empty default lets tests treat an empty token as logged out.
        return RuntimeEnvironment.getApplication().getSharedPreferences("uc.login.info", 0).getString("uc.login.token", "");
    }

    /** Whether an intent with the action reached other apps: a global receiver, or a global broadcast sent. */
    private static boolean global(String action) {
        // Only receivers registered on the application and intents sent with sendBroadcast show up
        // here, so LocalBroadcastManager traffic leaves both checks false.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        return app.hasReceiverForIntent(new Intent(action))
                || app.getBroadcastIntents().stream().anyMatch(sent -> action.equals(sent.getAction()));
    }

    /** MainActivity with its Me tab open. */
    private static MainActivity meTab() throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_rb_me);
        // The Me tab's views may not exist right after the click, so this waits until ll_login can
        // be found.
        waitFor(() -> main.findViewById(R.id.ll_login) != null);
        return main;
    }

    private static boolean loggedIn(MainActivity main) {
        // isShown also needs every ancestor visible, so a block inside a hidden tab reads as not
        // shown.
        return main.findViewById(R.id.ll_logined).isShown() && !main.findViewById(R.id.ll_login).isShown();
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener directly, without touch events.
        a.findViewById(id).performClick();
    }

    /** Types into the fields: id, text, id, text, ... */
    private static void fill(Activity a, Object... idText) {
        // Arguments alternate id then text, e.g. fill(a, R.id.x, "1", R.id.y, "2"); an odd count
        // makes idText[i + 1] throw.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the button and asserts the error line shown (null: hidden). */
    private static void refused(Activity a, int button, int errorLine, String error) {
        click(a, button);
        // A hidden error line compares as null, so passing null asserts that the field passed its
        // check.
        assertEquals(error, a.findViewById(errorLine).isShown() ? text(a, errorLine) : null);
    }

    private static void toast(String text) throws Exception {
        // Returns at once when the latest toast already has this text, even if it came from an
        // earlier step.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Like follow(), keeping the controller so that close() can destroy the screen as Android would. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new screen.
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Waits until the screen finishes itself, then destroys it (a finished login screen stops listening). */
    private void close(Activity screen) throws Exception {
        // finish() alone doesn't move a Robolectric activity through its lifecycle; pause, stop
        // and destroy run the callbacks Android would run after it.
        waitFor(screen::isFinishing);
        screens.get(screen).pause().stop().destroy();
    }

    private Activity_Login openLogin(MainActivity main) {
        click(main, R.id.mine_iv_login);
        return open(main, Activity_Login.class);
    }

    private static void submitLogin(Activity_Login login, String phone, String password) {
        fill(login, R.id.activity_login_username, phone, R.id.activity_login_userpwd, password);
        click(login, R.id.activity_login_submit);
    }

    /** Clicks the code button and waits until the stand-in's code has reached the screen. */
    private static String requestCode(Activity a, int button, String phone) throws Exception {
        // The toast shows the request was answered. The code itself is read from UsedCarServer by
        // phone number, which gives null for a number that got none.
        click(a, button);
        toast("发送验证码成功");
        return UsedCarServer.lastCode(phone);
    }

    private static String wrong(String code) {
        // Example: wrong("123456") is "654321" and wrong("000111") is "123456", so the result
        // never equals the code.
        return code.equals("123456") ? "654321" : "123456";
    }

    @Test
    public void loginFromMeTabThenLogout() throws Exception {
        MainActivity main = meTab();
        assertFalse(loggedIn(main));
        Activity_Login login = openLogin(main);
        submitLogin(login, "13800138000", "123456");
        // close waits for the login screen to finish itself after a good login, so the toast below
        // is checked without waiting.
        close(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(token().isEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("uc.login.info", 0)
                .contains("uc.login.password")); // the token is kept, not the password
        assertTrue(loggedIn(main));
        assertTrue(loggedIn(meTab())); // a Me tab opened later reads the kept token

        // Logout is answered later, so the toast is awaited before checking that the token is
        // empty again and the Me tab shows logged out.
        click(main, R.id.mine_tv_logout);
        toast("退出成功");
        assertEquals("", token());
        assertFalse(loggedIn(main));
        // Every path UsedCarServer saw over plain HTTP is checked, so a request under /app/ sent
        // that way fails the test.
        assertFalse(UsedCarServer.askedPlain().stream().anyMatch(p -> p.startsWith("/app/"))); // password, token: TLS
    }

    @Test
    public void logoutReplyAfterTheScreenClosedStillLogsOut() throws Exception {
        // The controller is kept so the main screen can be destroyed before logout is answered.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main, R.id.main_rb_me);
        waitFor(() -> main.findViewById(R.id.ll_login) != null);
        Activity_Login login = openLogin(main);
        submitLogin(login, "13800138000", "123456");
        close(login);
        click(main, R.id.mine_tv_logout);
        screen.pause().stop().destroy(); // left before the reply came
        // The toast and the cleared token must still come although no screen is left.
        toast("退出成功");
        assertEquals("", token());
    }

    @Test
    public void registerWithSentCodeEndsLoggedIn() throws Exception {
        MainActivity main = meTab();
        Activity_Login login = openLogin(main);
        click(login, R.id.nouser_toregister);
        Activity_Register register = follow(login, Activity_Register.class);
        // The login screen stays open under the register screen, so it can still hear the register
        // broadcast.
        assertFalse(login.isFinishing());

        click(register, R.id.register_tv_server_protocal);
        // peek leaves the intent queued for follow; the test keeps it to pass back with the
        // result.
        Intent toProtocol = shadowOf(register).peekNextStartedActivity();
        Activity_Protocol protocol = follow(register, Activity_Protocol.class);
        assertEquals("服务协议", text(protocol, R.id.title));
        click(protocol, R.id.sure);
        assertTrue(protocol.isFinishing());
        // Hands the protocol screen's result code back to the register screen as its activity
        // result, with no data intent; that result ticks the agreement box.
        shadowOf(register).receiveResult(toProtocol, shadowOf(protocol).getResultCode(), null);
        assertTrue(((CheckBox) register.findViewById(R.id.register_check)).isChecked());

        fill(register, R.id.register_edit_name, "王小明", R.id.register_edit_tel, "13700137000");
        String code = requestCode(register, R.id.activity_register_code_btn, "13700137000");
        fill(register, R.id.register_edit_code, code, R.id.register_edit_pwd, "qwer1234", R.id.register_edit_repwd, "qwer1234");
        click(register, R.id.activity_register_submit);
        // The register screen finishes on its own after a good registration.
        waitFor(register::isFinishing);
        close(login); // the login screen logs in with the credentials the register screen broadcast
        assertFalse(token().isEmpty());
        assertTrue(loggedIn(main));

        click(main, R.id.mine_tv_alter_pw); // the change-password screen knows the new number
        assertEquals("13700137000", text(follow(main, Activity_Alter_Password.class), R.id.tv_alter_phone));
    }

    @Test
    public void forgottenPasswordResetLogsInWithNewPassword() throws Exception {
        MainActivity main = meTab();
        Activity_Login login = openLogin(main);
        click(login, R.id.activity_login_forgetpwd);
        Activity_Forget_password forget = follow(login, Activity_Forget_password.class);
        fill(forget, R.id.et_alter_phone, "13900139000");
        String code = requestCode(forget, R.id.activity_alter_code_btn, "13900139000");
        fill(forget, R.id.alter_edit_code, code, R.id.alter_edit_pwd, "newpass1", R.id.alter_edit_repwd, "newpass1");
        click(forget, R.id.activity_alter_submit);
        // The forget screen shows success in place, so the test waits for that view.
        waitFor(() -> forget.findViewById(R.id.activity_alter_success).isShown());
        assertFalse(global("uc.login.again")); // number and new password stay inside the app
        close(login); // the app's own broadcast reaches the login screen
        assertFalse(token().isEmpty());
        assertTrue(loggedIn(main));
    }

    @Test
    public void changedPasswordFromMeTabLogsIn() throws Exception {
        MainActivity main = meTab();
        Activity_Login login = openLogin(main);
        submitLogin(login, "13800138000", "123456");
        close(login);
        click(main, R.id.mine_tv_alter_pw);
        Activity_Alter_Password alter = follow(main, Activity_Alter_Password.class);
        String code = requestCode(alter, R.id.activity_alter_code_btn, "13800138000");
        fill(alter, R.id.alter_edit_code, code, R.id.alter_edit_pwd, "changed9", R.id.alter_edit_repwd, "changed9");
        click(alter, R.id.activity_alter_submit);
        // The password change also shows success in place.
        waitFor(() -> alter.findViewById(R.id.activity_alter_success).isShown());

        click(main, R.id.mine_tv_logout);
        // Logout is awaited through the Me tab's views instead of the toast.
        waitFor(() -> !loggedIn(main));
        Activity_Login again = openLogin(main);
        // The old password must now be refused and the new one accepted on the same login screen.
        submitLogin(again, "13800138000", "123456");
        toast("用户名或密码错误");
        submitLogin(again, "13800138000", "changed9");
        close(again);
        assertTrue(loggedIn(main));
    }

    @Test
    public void feedbackKeepsTypeAndRatingsChosen() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.mine_rl_suggestion);
        Activity_Suggest_Feedback feedback = follow(main, Activity_Suggest_Feedback.class);
        // The consult type is sent as 2. In each rating group the child at index i sends score i +
        // 1, so indexes 3, 1 and 4 send 4, 2 and 5.
        click(feedback, R.id.rb_sf_consult);
        ((RadioGroup) feedback.findViewById(R.id.rg_sf_platform)).getChildAt(3).performClick();  // 平台满意度 4分
        ((RadioGroup) feedback.findViewById(R.id.rg_sf_operation)).getChildAt(1).performClick(); // 操作满意度 2分
        ((RadioGroup) feedback.findViewById(R.id.rg_sf_find)).getChildAt(4).performClick();      // 找车满意度 5分
        fill(feedback, R.id.et_sf_content, "希望增加更多车源", R.id.et_user_name, "李四", R.id.et_user_phone, "13600136000");
        click(feedback, R.id.bt_submit);
        // The test treats the alert dialog as the sign that the submit was answered.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, UsedCarServer.feedback().size());
        Map<String, String> kept = UsedCarServer.feedback().get(0);
        // Joining the fields with spaces checks all five in one assert and shows them together on
        // failure.
        assertEquals("2 4 2 5 希望增加更多车源", kept.get("type") + " " + kept.get("platform_sat") + " "
                + kept.get("operation_sat") + " " + kept.get("search_sat") + " " + kept.get("content"));
    }

    @Test
    public void meTabClearsCacheAndOpensAboutUs() throws Exception {
        // A 2048-byte file in the app's cache directory sets the size the Me tab shows; the
        // expected 2KB holds only if the cache holds nothing else.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MainActivity main = meTab();
        // 2KB is 2048 / 1024 with no fraction shown, and 0B below is the emptied cache.
        assertEquals("2KB", text(main, R.id.mine_tv_clean));
        click(main, R.id.mine_rl_clean);
        assertEquals("0B", text(main, R.id.mine_tv_clean));
        assertFalse(cached.exists());

        click(main, R.id.mine_rl_about_us);
        Activity_About_us about = follow(main, Activity_About_us.class);
        // The About screen must show exactly these two texts, in this order.
        assertEquals("[返回, 关于我们]", shownTexts(about.getWindow().getDecorView()).toString());
    }

    @Test
    public void loginWithoutExtrasChecksFieldsAndShowsRefusal() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.mine_rl_substcribe); // logged out: the login screen, without extras
        // open is used, not openLogin, since this login screen is reached through the subscribe
        // row.
        Activity_Login login = open(main, Activity_Login.class);
        int submit = R.id.activity_login_submit, phoneError = R.id.activity_login_username_error;
        // Each step fixes one field and expects the next check to fail: empty number, ten digits,
        // then a good number with an empty, a three-character and finally a valid password.
        refused(login, submit, phoneError, "请输入正确格式的电话号码");
        fill(login, R.id.activity_login_username, "1380013800", R.id.activity_login_userpwd, "123456");
        refused(login, submit, phoneError, "请输入正确格式的电话号码");
        fill(login, R.id.activity_login_username, "13800138000", R.id.activity_login_userpwd, "");
        // A good number hides the phone error line while the password error shows.
        refused(login, submit, phoneError, null);
        refused(login, submit, R.id.login_userpwd_error, "密码不能为空!");
        fill(login, R.id.activity_login_userpwd, "123");
        refused(login, submit, R.id.login_userpwd_error, "密码长度应该是4-16位字符!");
        fill(login, R.id.activity_login_userpwd, "654321");
        refused(login, submit, R.id.login_userpwd_error, null);
        // Once every local check passes, the login is sent; the refusal then comes as a toast, and
        // the screen stays open with no token kept.
        toast("用户名或密码错误"); // the stand-in's msg
        assertFalse(login.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void registerChecksFields() throws Exception {
        Activity_Login login = openLogin(meTab());
        click(login, R.id.nouser_toregister);
        Activity_Register r = follow(login, Activity_Register.class);
        int submit = R.id.activity_register_submit;
        refused(r, submit, R.id.activity_register_name_error, "姓名必须由2-10位中文或英文组成!");
        fill(r, R.id.register_edit_name, "王5");
        // The empty-name message ends with an ASCII '!' and the invalid-name one with a full-width
        // '！'; both are asserted as written.
        refused(r, submit, R.id.activity_register_name_error, "姓名必须由2-10位中文或英文组成！");
        fill(r, R.id.register_edit_name, "王小明", R.id.register_edit_tel, "2370013700");
        refused(r, submit, R.id.activity_register_name_error, null);
        refused(r, submit, R.id.activity_register_tel_error, "请输入正确格式的电话号码！");
        fill(r, R.id.register_edit_tel, "13800138000"); // a number the stand-in already has
        click(r, R.id.activity_register_code_btn);
        toast("号码已经注册，请您直接登录");
        // A registered number is cleared from its field, and no code is recorded for it.
        assertEquals("", text(r, R.id.register_edit_tel));
        assertEquals(null, UsedCarServer.lastCode("13800138000"));

        fill(r, R.id.register_edit_tel, "13700137000");
        // Without a requested code, submit stops at the code check.
        refused(r, submit, R.id.activity_register_code_error, "请获取并填写正确的验证码！");
        String code = requestCode(r, R.id.activity_register_code_btn, "13700137000");
        fill(r, R.id.register_edit_code, code, R.id.register_edit_pwd, "abc");
        refused(r, submit, R.id.activity_register_pwd_error, "请输入4-16位密码，请尽量使用字母加数字的组合！");
        fill(r, R.id.register_edit_pwd, "qwer1234", R.id.register_edit_repwd, "qwer12345");
        refused(r, submit, R.id.activity_register_recode_error, "请输入和上面一致的密码！");
        fill(r, R.id.register_edit_repwd, "qwer1234");
        click(r, submit); // the protocol box is not ticked
        // The protocol toast is checked without waiting, so it must be shown during the click.
        assertEquals("请选择同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) r.findViewById(R.id.register_check)).setChecked(true);
        // A wrong code with every other field valid passes the screen's checks, so only the
        // server's reply refuses it.
        fill(r, R.id.register_edit_code, wrong(code));
        click(r, submit);
        toast("验证码错误"); // the stand-in checks the code; the reply to the code request doesn't carry it
        assertFalse(r.isFinishing());
    }

    @Test
    public void forgottenPasswordChecksFields() throws Exception {
        Activity_Login login = openLogin(meTab());
        click(login, R.id.activity_login_forgetpwd);
        Activity_Forget_password f = follow(login, Activity_Forget_password.class);
        int submit = R.id.activity_alter_submit, codeError = R.id.activity_alter_code_error;
        fill(f, R.id.et_alter_phone, "13700137000"); // not registered: the stand-in sends no code
        click(f, R.id.activity_alter_code_btn);
        toast("发送验证码失败！");
        fill(f, R.id.et_alter_phone, "1390013900");
        // The forget screen's phone error uses the activity_register_tel_error id.
        refused(f, submit, R.id.activity_register_tel_error, "请输入正确格式的电话号码！");
        fill(f, R.id.et_alter_phone, "13900139000");
        refused(f, submit, R.id.activity_register_tel_error, null);
        refused(f, submit, codeError, "验证码不能为空！");
        // A code typed before one was requested is refused by the screen.
        fill(f, R.id.alter_edit_code, "123456");
        refused(f, submit, codeError, "请获取并填写正确的验证码！");
        String code = requestCode(f, R.id.activity_alter_code_btn, "13900139000");
        fill(f, R.id.alter_edit_code, code, R.id.alter_edit_pwd, "abc");
        refused(f, submit, R.id.activity_alter_pwd_error, "密码长度应该是4-16位,请尽量使用4-16位字母和数字组成的字符！");
        fill(f, R.id.alter_edit_pwd, "newpass1", R.id.alter_edit_repwd, "newpass2");
        refused(f, submit, R.id.activity_alter_recode_error, "请输入与上面一致的密码！");
        // A wrong code together with matching passwords leaves only the server check to fail.
        fill(f, R.id.alter_edit_code, wrong(code), R.id.alter_edit_repwd, "newpass1");
        click(f, submit);
        toast("验证码错误"); // the stand-in checks the code
        // The form list is still shown, so the screen did not switch to success.
        assertTrue(f.findViewById(R.id.activity_alter_formlist).isShown());
    }

    @Test
    public void feedbackChecksFields() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.mine_rl_suggestion);
        Activity_Suggest_Feedback f = follow(main, Activity_Suggest_Feedback.class);
        int submit = R.id.bt_submit, error = R.id.tv_error;
        // The content is six characters with its spaces but two without, and the 4-200 check
        // refuses it.
        fill(f, R.id.et_sf_content, "  好车  ", R.id.et_user_name, "李四", R.id.et_user_phone, "13600136000");
        refused(f, submit, error, "请输入4-200范围内反馈字符");
        fill(f, R.id.et_sf_content, "希望增加更多车源", R.id.et_user_name, "");
        refused(f, submit, error, "联系人名称不能为空");
        fill(f, R.id.et_user_name, "李4");
        refused(f, submit, error, "请输入正确的联系人姓名(由中文或英文字母组成)");
        fill(f, R.id.et_user_name, "李四", R.id.et_user_phone, "");
        refused(f, submit, error, "联系电话不能为空");
        fill(f, R.id.et_user_phone, "136001360");
        refused(f, submit, error, "联系电话格式不正确");
        waitFor(() -> true);
        // None of the five refused submits may reach UsedCarServer.
        assertTrue(UsedCarServer.feedback().isEmpty());
    }
}
