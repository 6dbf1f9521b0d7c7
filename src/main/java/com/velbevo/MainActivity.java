/*
 * Hosts the app's four tabs, swapping fragments inside one frame as radio buttons are clicked, and
 * shows a red dot when the server reports new subscription content. onCreate reads a login token
 * from preferences to set the shared islogin flag, starts automatic update checking for the app's
 * package through UpdateHelper, and adds or shows the home fragment. Each tab click hides every
 * known fragment, refreshes the red-dot state when logged in, and shows the chosen fragment,
 * creating it on first use, while the Me tab is rebuilt on each click. The red dot follows the
 * shared isupdate flag, set by the subscription callback and reapplied on resume.
 */
package com.velbevo;

import static com.velbevo.utils.Contacts.islogin;
import static com.velbevo.utils.Contacts.isupdate;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.qihoo.updatesdk.lib.UpdateHelper;
import com.velbevo.entities.Bean_ISnew;
import com.velbevo.fragments.Fragment_AuthenticationCar;
import com.velbevo.fragments.Fragment_HomePage;
import com.velbevo.fragments.Fragment_Me;
import com.velbevo.fragments.Fragment_QueryMechanism;
import com.velbevo.http.XUtilsParams;
import com.velbevo.utils.AppManager;
import com.velbevo.utils.FragTools;
import com.velbevo.utils.GsonUtils;
import com.velbevo.utils.UIToast;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.main_rb_home)
    private RadioButton main_rb_home;
    @ViewInject(R.id.main_rb_car)
    private RadioButton main_rb_car;
    @ViewInject(R.id.main_rb_mechanism)
    private RadioButton main_rb_mechanism;
    @ViewInject(R.id.main_rb_me)
    private RadioButton main_rb_me;
    private Fragment_HomePage homepagefrag;
    private Fragment_AuthenticationCar Carfrag;
    private Fragment_Me Mefrag;
    private Fragment_QueryMechanism QueryMechanismfrag;
    private String token;
    private XUtilsParams xUtilsParams;
    @ViewInject(R.id.red_code)
    private ImageView red_code;
    /**
     * True between onResume and onPause; static, so it can be read without an instance of this
     * activity.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView adds content, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields; the listener calls below and every later use of red_code
        // need them non-null.
        x.view().inject(this);
        UpdateHelper.getInstance().autoUpdate("com.velbevo");
        xUtilsParams = XUtilsParams.getInstance();
        main_rb_home.setOnClickListener(this);
        main_rb_car.setOnClickListener(this);
        main_rb_mechanism.setOnClickListener(this);
        main_rb_me.setOnClickListener(this);
        SharedPreferences pref = MainActivity.this.getSharedPreferences(
                "uc.login.info", MODE_PRIVATE);
        token = pref.getString("uc.login.token", "");
        // A missing token comes back as the empty default, so both null and empty count as logged
        // out.
        if (token == null || token.isEmpty()) {
            islogin = false;
        } else {
            islogin = true;
        }
        // When the activity is recreated, super.onCreate can reattach the old home fragment and
        // onAttachFragment stores it, so it is shown here instead of being added a second time.
        if (homepagefrag == null) {
            if (islogin) {
                updata();
            }
            homepagefrag = new Fragment_HomePage();
            FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                    homepagefrag, R.id.main_framelayout);
        } else {
            FragTools.showFragment(getSupportFragmentManager(), homepagefrag);
        }
    }

    /**
     * Hides every fragment created or reattached so far; a null field means that tab was never
     * added and is skipped.
     */
    public void hideFragments() {
        if (homepagefrag != null) {
            FragTools.hideFragmentWithAnim(getSupportFragmentManager(),
                    homepagefrag);
        }
        if (Carfrag != null) {
            FragTools
                    .hideFragmentWithAnim(getSupportFragmentManager(), Carfrag);
        }
        if (QueryMechanismfrag != null) {
            FragTools.hideFragmentWithAnim(getSupportFragmentManager(),
                    QueryMechanismfrag);
        }
        if (Mefrag != null) {
            FragTools.hideFragmentWithAnim(getSupportFragmentManager(), Mefrag);
        }
    }

    /**
     * Re-reads the token, asks the server whether new subscription content exists, and sets
     * isupdate and the red dot from the reply. The request is asynchronous, so the lines after it
     * apply the previous isupdate value at once, and the callback corrects the dot when the reply
     * arrives.
     */
    private void updata() {
        token = getSharedPreferences("uc.login.info", MODE_PRIVATE).getString("uc.login.token", "");
        xUtilsParams.NewSubscribeListReq(token,
                new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        Bean_ISnew isNew = GsonUtils
                                .GsonToBean(arg0, Bean_ISnew.class);
                        // Only the exact string "true" turns the flag on; any other value clears
                        // it and hides the dot.
                        if (isNew.getIs_new().equals("true")) {
                            isupdate = true;
                            red_code.setVisibility(View.VISIBLE);
                        } else {
                            isupdate = false;
                            red_code.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {

                    }

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public boolean onCache(String arg0) {
                        return false;
                    }
                });
        if (isupdate) {
            red_code.setVisibility(View.VISIBLE);
        } else {
            red_code.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homepagefrag == null && fragment instanceof Fragment_HomePage) {
            homepagefrag = (Fragment_HomePage) fragment;
        } else if (Carfrag == null
                && fragment instanceof Fragment_AuthenticationCar) {
            Carfrag = (Fragment_AuthenticationCar) fragment;
        } else if (QueryMechanismfrag == null
                && fragment instanceof Fragment_QueryMechanism) {
            QueryMechanismfrag = (Fragment_QueryMechanism) fragment;
        } else if (Mefrag == null && fragment instanceof Fragment_Me) {
            Mefrag = (Fragment_Me) fragment;
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        MobclickAgent.onResume(MainActivity.this);
        // Reapplies the dot from isupdate, which is shared static state and may have been changed
        // by an update reply while this screen was paused.
        if (isupdate) {
            red_code.setVisibility(View.VISIBLE);
        } else {
            red_code.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        MobclickAgent.onPause(MainActivity.this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        // All tabs are hidden first, so after the switch only the chosen tab's fragment is
        // visible.
        hideFragments();
        switch (arg0.getId()) {
            // Each case refreshes the red dot when logged in, then adds the tab's fragment on
            // first use or shows the one already held.
            case R.id.main_rb_home:
                if (islogin) {
                    updata();
                }
                if (homepagefrag == null) {
                    homepagefrag = new Fragment_HomePage();
                    FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                            homepagefrag, R.id.main_framelayout);
                } else {
                    FragTools.showFragment(getSupportFragmentManager(),
                            homepagefrag);
                }
                break;

            case R.id.main_rb_car:
                if (islogin) {
                    updata();
                }
                if (Carfrag == null) {
                    Carfrag = new Fragment_AuthenticationCar();
                    FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                            Carfrag, R.id.main_framelayout);
                } else {
                    FragTools.showFragment(getSupportFragmentManager(), Carfrag);
                }
                break;

            case R.id.main_rb_mechanism:
                if (islogin) {
                    updata();
                }
                if (QueryMechanismfrag == null) {
                    QueryMechanismfrag = new Fragment_QueryMechanism();
                    FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                            QueryMechanismfrag, R.id.main_framelayout);
                } else {
                    FragTools.showFragment(getSupportFragmentManager(),
                            QueryMechanismfrag);
                }
                break;

            case R.id.main_rb_me:
                if (islogin) {
                    updata();
                }
                // Unlike the other three tabs, Me never reuses an existing fragment once one has
                // been created.
                if (Mefrag == null) {
                    Mefrag = new Fragment_Me();
                    FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                            Mefrag, R.id.main_framelayout);
                } else {
                    // 重新创建以刷新登录状态和红点，先移除旧的
                    getSupportFragmentManager().beginTransaction().remove(Mefrag).commit();
                    Mefrag = new Fragment_Me();
                    FragTools.addFragmetWithAnim(getSupportFragmentManager(),
                            Mefrag, R.id.main_framelayout);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press is
     * always far more than 2000 ms later and shows the toast.
     */
    long exitTime;
    long currentTime;

    @Override
    public void onBackPressed() {
        currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit: a press at t and another at t+1500 gives 1500, not over
        // 2000, so the app exits; at t+2500 the toast shows again and the window restarts from
        // that press.
        if (currentTime - exitTime > 2000) {
            UIToast.showToastshort("再按一次退出程序");
            exitTime = currentTime;
        } else {
            AppManager.getAppManager().AppExit(this);
        }

    }
}
