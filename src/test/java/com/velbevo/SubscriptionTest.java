/*
 * Exercises subscriptions under Robolectric against the UsedCarServer backend. Subscriptions are
 * added from the list's add sheet, the car tab's filter sheet and the car search's sheet. The
 * tests cover the limit of ten, deleting through a confirm dialog, a subscription's cars with
 * sort, paging and grid mode, and the red dot for unseen cars. resetSubscriptionState clears the
 * static Contacts fields, the details screen's sort statics and the three popup singletons before
 * each test. Most tests begin with loggedIn, which opens MainActivity and logs in through
 * Activity_Login, then openList; add, openRow, rows and cars drive and read the screens, while
 * waitFor and settle let the server's replies arrive.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.activities.Activity_Car_Details;
import com.velbevo.activities.Activity_Car_System;
import com.velbevo.activities.Activity_Login;
import com.velbevo.activities.Activity_Search_Car;
import com.velbevo.activities.Activity_Substcribe;
import com.velbevo.activities.Activity_Substcribe_details;
import com.velbevo.utils.Contacts;
import com.velbevo.view.PopupWindow_Car;
import com.velbevo.view.PopupWindow_Screen;
import com.velbevo.view.PopupWindow_Sub;
import com.velbevo.view.PopupWindow_public;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Subscriptions (订阅): the list, adding (at most ten), deleting, a subscription's cars, the red dot. */
public class SubscriptionTest extends AppTest {

    /**
     * Set by loggedIn or by the test itself; logIn, openCarSearch and openList act on it.
     */
    private MainActivity main;

    @Before
    public void resetSubscriptionState() throws Exception {
        // The sub_ and popup_ brand keys are cleared as well, so a brand picked in one test is not
        // sent by the next.
        Contacts.isupdate = false;
        Contacts.sub_brand_key = Contacts.sub_make_id = Contacts.sub_sid = Contacts.sub_style_id = "";
        Contacts.brand_key = Contacts.make_id = Contacts.sid = Contacts.style_id = "";
        Contacts.popup_brand_key = Contacts.popup_make_id = Contacts.popup_sid = Contacts.popup_style_id = "";
        Contacts.Screen.clear();
        Contacts.Screen_Default_Choice.clear();
        Contacts.Screen_car.clear();
        Contacts.Screen_Default_Choice_car.clear();
        Contacts.popupwindow_is_on = Contacts.popupwindow_sort_on = Contacts.popupwindow_sort_on_car = false;
        Contacts.substrcibe_mode_is_list = true;
        // The details screen keeps its sort choice in static fields, cleared so each details
        // screen starts unsorted.
        Activity_Substcribe_details.sort = Activity_Substcribe_details.method = "";
        // All three sheets are singletons; nulling mInstance keeps a sheet built for the previous
        // test's activity from being returned.
        for (Class<?> popup : new Class<?>[]{PopupWindow_Sub.class, PopupWindow_Screen.class, PopupWindow_Car.class}) {
            Field instance = popup.getDeclaredField("mInstance"); // one popup per process
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void subscribingWithPriceAndBrandListsItAndOpensItsMatchingCars() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        View sheet = PopupWindow_Sub.getInstance().getContentView();
        sheet.findViewById(R.id.price_10).performClick(); // 5-10万
        sheet.findViewById(R.id.view_screen_brand).performClick();
        Activity_All_Car_Brands brands = follow(subs, Activity_All_Car_Brands.class);
        ListView makes = brands.findViewById(R.id.activity_all_car_brands_listview);
        // The server lists eight makes; each row is built by the adapter and clicked directly as a
        // detached view.
        waitFor(() -> makes.getAdapter().getCount() == 8);
        for (int i = 0; i < makes.getAdapter().getCount(); i++) {
            View row = makes.getAdapter().getView(i, null, makes);
            // texts reads every TextView in the row, so a row matches when any of its texts equals
            // the make.
            if (texts(row).contains("大众")) {
                row.performClick();
            }
        }
        follow(brands, Activity_Car_System.class).findViewById(R.id.activity_car_system_no).performClick(); // any series
        waitFor(() -> true);
        // Back from the brand screens, the sheet's brand label shows the make picked.
        assertEquals("大众", ((TextView) sheet.findViewById(R.id.view_screen_brand_text)).getText().toString());
        sheet.findViewById(R.id.view_screen_substcribe).performClick();
        // The new row shows brand and price joined; the sheet closes once the subscription is
        // saved.
        waitFor(() -> rows(subs).size() == 1);
        assertEquals(Arrays.asList("大众 5-10万"), rows(subs));
        assertFalse(PopupWindow_Sub.getInstance().isShowing());

        Activity_Substcribe_details details = openRow(subs, 0);
        // Only two of that make's cars fall in the price range, and the count label agrees.
        assertEquals(Arrays.asList("大众 朗逸 2025款 1.5L 自动新逸版", "大众 朗逸 2020款 1.5L 自动舒适版"), cars(details));
        assertEquals("共2辆认证车", text(details, R.id.substcribe_num));
    }

    @Test
    public void subscriptionCarsSortPageSwitchToGridAndOpenACar() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        add(subs, R.id.way_auto); // 20 cars, six a page
        Activity_Substcribe_details details = openRow(subs, 0);
        assertEquals("共20辆认证车", text(details, R.id.substcribe_num));
        assertEquals(6, cars(details).size());
        RecyclerView list = laidOut(details.findViewById(R.id.recyclerview_substcribe_details));
        // The same 40-pixel upward drag as on the car tab, at the end of the first page, loads
        // page two.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_MOVE, 500, 860, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 500, 860, 0));
        waitFor(() -> cars(details).size() == 12);

        details.findViewById(R.id.activity_sub_details_condition_sort_text).performClick();
        // The sort drop-down is private to the activity, so it is read by reflection; its content
        // view is a RecyclerView of sort names.
        Field field = Activity_Substcribe_details.class.getDeclaredField("popupWindow_public");
        field.setAccessible(true);
        RecyclerView sorts = laidOut((RecyclerView) ((PopupWindow_public) field.get(details)).popupWindow.getContentView());
        // The names are Contacts.fragment_public_car_sort in order, so child 1 is 价格最低.
        assertEquals(Arrays.asList(Contacts.fragment_public_car_sort), texts(sorts));
        sorts.getChildAt(1).performClick(); // 价格最低
        waitFor(() -> list.getAdapter().getItemCount() >= 6);
        // The sort reply refills the list; settle lets any later reply land before the order is
        // read.
        settle();
        assertEquals(Arrays.asList("大众 朗逸 2020款 1.5L 自动舒适版", "别克 英朗 2021款 典范 1.5L 自动精英型",
                "丰田 卡罗拉 2021款 1.2T S-CVT 精英版"), cars(details).subList(0, 3)); // 5.6, 6.5, 8.9 万
        // The sort label shows the choice made.
        assertEquals("价格最低", text(details, R.id.activity_sub_details_condition_sort_text));

        details.findViewById(R.id.mode_cut_btn).performClick();
        laidOut(list);
        // In grid mode the rows no longer carry item_public_car_trim, so cars reads none and the
        // grid ids are read from the children instead.
        assertEquals(0, cars(details).size());
        assertEquals("别克 英朗 2021款 典范 1.5L 自动精英型",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_public_car_grid_trim)).getText().toString());
        // The grid image starts Activity_Car_Details with the car's page address in its URL extra.
        list.getChildAt(1).findViewById(R.id.item_public_car_grid_img).performClick();
        Activity_Car_Details page = follow(details, Activity_Car_Details.class);
        assertEquals("http://www.usedcar.example/car/uc0009.html", page.getIntent().getStringExtra("URL"));
    }

    @Test
    public void deletingAsksAndRemovesThatRowOnly() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        add(subs, R.id.price_10);
        add(subs, R.id.color_white);
        add(subs, R.id.way_hand);
        // Three one-option subscriptions, listed in the order they were added.
        assertEquals(Arrays.asList("5-10万", "白色", "手动"), rows(subs));
        RecyclerView list = laidOut(subs.findViewById(R.id.recyclerview_substcribe));
        // Delete on the middle row asks first; the negative button keeps all three.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定删除吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button deletes only that row.
        waitFor(() -> rows(subs).size() == 2);
        assertEquals(Arrays.asList("5-10万", "手动"), rows(subs));
        pullDown(subs); // the stand-in keeps the same two
        assertEquals(Arrays.asList("5-10万", "手动"), rows(subs));

        ShadowToast.reset();
        for (int row = 0; row < 2; row++) { // both, the second confirmed before the first's reply
            list.getChildAt(row).findViewById(R.id.tv_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> rows(subs).isEmpty());
        settle();
        assertEquals(0, ShadowToast.shownToastCount()); // no "网络请求失败" from a row index gone by the second reply
    }

    @Test
    public void theEleventhIsRefused() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        // Ten distinct options give ten subscriptions, the limit.
        int[] options = {R.id.price_5, R.id.price_10, R.id.price_15, R.id.price_20, R.id.price_25, R.id.price_30,
                R.id.price_40, R.id.price_45, R.id.way_hand, R.id.way_auto};
        for (int option : options) {
            add(subs, option);
        }
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        // The eleventh add does not open the sheet; a dialog states the limit instead.
        assertFalse(PopupWindow_Sub.getInstance().isShowing());
        assertEquals("您最多只能添加10条订阅!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        // the certified-car tab's filter sheet: the stand-in refuses it too
        main.findViewById(R.id.main_rb_car).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View screen = PopupWindow_Screen.getInstance().getContentView();
        screen.findViewById(R.id.color_white).performClick();
        screen.findViewById(R.id.view_screen_substcribe).performClick();
        // The server refuses the car tab's subscription too, and its message comes back as a
        // toast.
        waitFor(() -> "您最多只能添加10条订阅".equals(ShadowToast.getTextOfLatestToast()));
        pullDown(subs);
        // Reloaded, the list still holds ten.
        assertEquals(10, rows(subs).size());
    }

    @Test
    public void notLoggedInSubscribingSaysSoThenBothFilterSheetsAddToTheList() throws Exception {
        // Built without logIn, so no user is logged in.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_car).performClick();
        waitFor(() -> true);
        View screenToggle = main.findViewById(R.id.fragment_public_car_condition_screen_text);
        screenToggle.performClick();
        View screen = PopupWindow_Screen.getInstance().getContentView();
        screen.findViewById(R.id.color_white).performClick();
        screen.findViewById(R.id.view_screen_substcribe).performClick();
        // The car tab's sheet refuses with a toast while logged out.
        assertEquals("用户登录之后才可以订阅", ShadowToast.getTextOfLatestToast());
        screenToggle.performClick(); // closed

        Activity_Search_Car search = openCarSearch();
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View car = PopupWindow_Car.getInstance().getContentView();
        car.findViewById(R.id.price_10).performClick();
        // The toast is reset so the next assertion sees the car sheet's own toast, not the car
        // tab's.
        ShadowToast.reset();
        car.findViewById(R.id.view_screen_substcribe).performClick();
        assertEquals("用户登录之后才可以订阅", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick(); // closed
        search.finish();

        // logIn acts on the same main, so the two later subscriptions belong to the logged-in
        // user.
        logIn();
        search = openCarSearch();
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        car = PopupWindow_Car.getInstance().getContentView();
        car.findViewById(R.id.price_15).performClick();
        car.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        main.findViewById(R.id.main_rb_car).performClick();
        waitFor(() -> true);
        screenToggle.performClick();
        screen = PopupWindow_Screen.getInstance().getContentView();
        screen.findViewById(R.id.color_white).performClick();
        screen.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.main_rb_me).performClick();
        waitFor(() -> true);
        assertEquals(Arrays.asList("10-15万", "白色"), rows(openList(main))); // nothing from before the login
    }

    @Test
    public void addSheetSendsOnlyTheChoicesShownAfterALoginAndAReset() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        // Logs out from the Me tab while the subscription list stays open behind it.
        visible(main).getView().findViewById(R.id.mine_tv_logout).performClick();
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        View sheet = PopupWindow_Sub.getInstance().getContentView();
        sheet.findViewById(R.id.price_10).performClick();
        sheet.findViewById(R.id.view_screen_substcribe).performClick();
        // The sheet left open from before the logout now refuses.
        assertEquals("用户登录之后才可以订阅", ShadowToast.getTextOfLatestToast());
        logIn();
        sheet.findViewById(R.id.view_screen_brand).performClick();
        // A brand is picked after the login, then 重置 clears it with the rest, so only 10-15万 is
        // sent.
        pickMake(subs, "大众");
        sheet.findViewById(R.id.view_screen_reset).performClick();
        sheet.findViewById(R.id.price_15).performClick();
        sheet.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("10-15万"), rows(openList(main))); // not 5-10万 from before the login, nor 大众
    }

    @Test
    public void addSheetOpenedAgainSendsNoBrandUntilOneIsPicked() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        View sheet = PopupWindow_Sub.getInstance().getContentView();
        sheet.findViewById(R.id.view_screen_brand).performClick();
        pickMake(subs, "大众");
        // view_screen_sure closes the sheet without subscribing.
        sheet.findViewById(R.id.view_screen_sure).performClick();
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        View again = PopupWindow_Sub.getInstance().getContentView(); // its label says 请选择品牌
        again.findViewById(R.id.price_15).performClick();
        again.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("10-15万"), rows(openList(main)));
    }

    @Test
    public void carSheetSubscribesTheBrandItShowsEachTimeAndNoneAfterReset() throws Exception {
        loggedIn();
        Activity_Search_Car search = openCarSearch();
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View car = PopupWindow_Car.getInstance().getContentView();
        car.findViewById(R.id.view_screen_brand).performClick();
        pickMake(search, "奥迪");
        for (int tap = 0; tap < 2; tap++) { // the label still shows 奥迪
            ShadowToast.reset();
            car.findViewById(R.id.view_screen_substcribe).performClick();
            // Any toast counts here: the list checked at the end shows what was sent.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // After 重置 the brand is dropped and only the price is subscribed.
        car.findViewById(R.id.view_screen_reset).performClick();
        car.findViewById(R.id.price_15).performClick();
        ShadowToast.reset();
        car.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        main.findViewById(R.id.main_rb_me).performClick();
        waitFor(() -> true);
        // Two 奥迪 rows: each tap sent a subscription and the server kept both.
        assertEquals(Arrays.asList("奥迪", "奥迪", "10-15万"), rows(openList(main)));
    }

    @Test
    public void aNewSubscriptionLightsTheRedDotUntilItIsOpened() throws Exception {
        Activity_Substcribe subs = openList(loggedIn());
        add(subs, R.id.price_10);
        subs.findViewById(R.id.activity_back).performClick();

        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app started again
        View dot = main.findViewById(R.id.red_code);
        // The new subscription has cars not yet seen, so the check at startup shows the dot.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_rb_me).performClick(); // the tab asks the stand-in again
        dot.setVisibility(View.GONE); // its reply shows the dot again; it must come before the list clears the flag
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The Me tab's own dot on its subscription row is lit as well.
        assertEquals(View.VISIBLE, visible(main).getView().findViewById(R.id.mine_iv_red_code).getVisibility());

        subs = openList(main);
        RecyclerView list = laidOut(subs.findViewById(R.id.recyclerview_substcribe));
        // hongdian marks the row whose subscription has cars not yet seen.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.hongdian).getVisibility());
        Activity_Substcribe_details details = openRow(subs, 0);
        details.findViewById(R.id.activity_sub_details_back).performClick();
        laidOut(list);
        // Opening that subscription's cars and coming back hides the row's dot.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.hongdian).getVisibility());
        subs.findViewById(R.id.activity_back).performClick();

        main.findViewById(R.id.main_rb_home).performClick(); // asks the stand-in again
        settle();
        main.findViewById(R.id.main_rb_me).performClick();
        settle();
        // Once opened, the next check finds nothing new, so both dots stay hidden.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, visible(main).getView().findViewById(R.id.mine_iv_red_code).getVisibility());
    }

    /** Lets a reply that changes nothing visible arrive (the stand-in answers within milliseconds). */
    private static void settle() throws InterruptedException {
        // Waits by time, not by condition, since the reply changes no view; a reply slower than
        // 300 ms would land after settle returns.
        Thread.sleep(300);
        waitFor(() -> true);
    }

    /** Pulls the list down (the layout spins and calls its listener) and waits for the reply that stops it. */
    private static void pullDown(Activity_Substcribe subs) throws InterruptedException {
        SwipeRefreshLayout pull = subs.findViewById(R.id.swipeRefreshLayout_substcribe);
        // Set first because the reply handler stops the spinner, which is what the wait watches;
        // calling onRefresh directly stands in for the gesture.
        pull.setRefreshing(true);
        subs.onRefresh();
        waitFor(() -> !pull.isRefreshing());
    }

    /** MainActivity on the Me tab, logged in the way the app does it. */
    private MainActivity loggedIn() throws Exception {
        // Builds a new MainActivity each time and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn();
        return main;
    }

    private void logIn() throws Exception {
        // Needs main built and no user logged in: the Me tab's login icon opens Activity_Login,
        // the account is typed and submitted, and the login screen finishing marks success.
        main.findViewById(R.id.main_rb_me).performClick();
        waitFor(() -> true);
        visible(main).getView().findViewById(R.id.mine_iv_login).performClick();
        Activity_Login login = follow(main, Activity_Login.class);
        ((EditText) login.findViewById(R.id.activity_login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.activity_login_userpwd)).setText("123456");
        login.findViewById(R.id.activity_login_submit).performClick();
        waitFor(login::isFinishing);
    }

    /** Picks a make, any of its series, in the brand screen that the given screen opened. */
    private static void pickMake(android.app.Activity from, String make) throws Exception {
        Activity_All_Car_Brands brands = follow(from, Activity_All_Car_Brands.class);
        ListView makes = brands.findViewById(R.id.activity_all_car_brands_listview);
        // Waits for all eight makes so a partly filled list is never searched.
        waitFor(() -> makes.getAdapter().getCount() == 8);
        // Rows are built by the adapter outside the ListView and clicked directly; every row whose
        // texts include the make is clicked.
        for (int i = 0; i < makes.getAdapter().getCount(); i++) {
            View row = makes.getAdapter().getView(i, null, makes);
            if (texts(row).contains(make)) {
                row.performClick();
            }
        }
        // Picks any series of the make, which leads back to the screen that opened the brand list.
        follow(brands, Activity_Car_System.class).findViewById(R.id.activity_car_system_no).performClick();
        waitFor(() -> true);
    }

    /** The home tab's "更多" button: all cars in the car search. */
    private Activity_Search_Car openCarSearch() throws Exception {
        main.findViewById(R.id.main_rb_home).performClick();
        waitFor(() -> true);
        // The home tab's more button opens the car search with no price range.
        visible(main).getView().findViewById(R.id.frag_home_more_btn).performClick();
        Activity_Search_Car search = follow(main, Activity_Search_Car.class);
        waitFor(() -> true);
        return search;
    }

    /**
     * The first visible fragment of MainActivity, that is the current tab, or null if none is
     * visible.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The Me tab's subscription row, with the list loaded. */
    private static Activity_Substcribe openList(MainActivity main) throws Exception {
        visible(main).getView().findViewById(R.id.mine_rl_substcribe).performClick();
        Activity_Substcribe subs = follow(main, Activity_Substcribe.class);
        // Returns once activity_emtylayout is hidden, taken as the sign the first reply was
        // handled.
        waitFor(() -> subs.findViewById(R.id.activity_emtylayout).getVisibility() == View.GONE);
        return subs;
    }

    /** Adds a subscription through the add button's sheet with the given options checked. */
    private static void add(Activity_Substcribe subs, int... options) throws Exception {
        // The row count before the add is the baseline; the add succeeds only when exactly one
        // more row shows, so a refused add would not see it.
        int before = rows(subs).size();
        subs.findViewById(R.id.bt_add_substcribe).performClick();
        View sheet = PopupWindow_Sub.getInstance().getContentView();
        for (int option : options) {
            // Each option is clicked by id, so an id that toggles off an earlier option would
            // change what is sent.
            sheet.findViewById(option).performClick();
        }
        sheet.findViewById(R.id.view_screen_substcribe).performClick();
        waitFor(() -> rows(subs).size() == before + 1);
        settle(); // the sheet's closing reloads the list once more
    }

    private static Activity_Substcribe_details openRow(Activity_Substcribe subs, int row) throws Exception {
        RecyclerView list = laidOut(subs.findViewById(R.id.recyclerview_substcribe));
        // Clicks a laid-out child, so row must be among those on screen; returns once the details
        // list shows at least one car.
        list.getChildAt(row).performClick();
        Activity_Substcribe_details details = follow(subs, Activity_Substcribe_details.class);
        waitFor(() -> cars(details).size() > 0);
        return details;
    }

    private static List<String> rows(Activity_Substcribe subs) {
        // Each row's tv_sub_content text, top to bottom.
        return column(subs.findViewById(R.id.recyclerview_substcribe), R.id.tv_sub_content);
    }

    private static List<String> cars(Activity_Substcribe_details details) {
        // Car names in list mode only; in grid mode the rows have no item_public_car_trim and this
        // comes back empty.
        return column(details.findViewById(R.id.recyclerview_substcribe_details), R.id.item_public_car_trim);
    }



    /** Every text under a view, shown on screen or not (rows made by an adapter are not attached). */
    private static List<String> texts(View view) {
        // Depth-first, a TextView's own text before its children's, with hidden views included.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(android.app.Activity a, int id) {
        // Reads a TextView's text by id; a missing id or a non-TextView throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
