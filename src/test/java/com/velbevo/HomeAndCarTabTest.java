/*
 * Drives MainActivity under Robolectric through its tabs, the home tab's shortcuts and the
 * certified-car tab. On that tab it covers the list, drop-downs, filter sheet, paging and brand
 * pick, and checks each screen against the cars the UsedCarServer backend returns. freshFilters
 * runs before every test and blanks the static query strings, condition maps and sheet singleton
 * that the list screens share. carTab opens MainActivity, switches to the car tab and keeps its
 * Fragment_Public_Car in cars, which pick then uses to reach the sort and condition drop-down.
 * rows, column, find and click read and click views by their text rather than by position.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.activities.Activity_Car_System;
import com.velbevo.activities.Activity_Event;
import com.velbevo.activities.Activity_Login;
import com.velbevo.activities.Activity_Search_Car;
import com.velbevo.adapters.Adapter_Frag_Public_Car;
import com.velbevo.entities.Bean_Car_Info;
import com.velbevo.fragments.Fragment_AuthenticationCar;
import com.velbevo.fragments.Fragment_HomePage;
import com.velbevo.fragments.Fragment_Me;
import com.velbevo.fragments.Fragment_Public_Car;
import com.velbevo.fragments.Fragment_QueryMechanism;
import com.velbevo.fragments.Fragment_car;
import com.velbevo.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.velbevo.utils.Contacts;
import com.velbevo.view.PopupWindow_Screen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.UsedCarServer;

/** MainActivity's tabs, the home tab and the certified-car tab against the backend stand-in. */
public class HomeAndCarTabTest extends AppTest {

    /**
     * Static fields keep their values from one test to the next in the same JVM, so all of this
     * must run before openMain builds a new activity.
     */
    @Before
    public void freshFilters() throws Exception {
        // Every static String field of the two list fragments is set to the empty string by
        // reflection, whatever its name, so a newly added static query string is reset too;
        // statics of other types are left as they are.
        for (Class<?> c : new Class<?>[]{Fragment_Public_Car.class, Fragment_car.class}) {
            for (Field f : c.getDeclaredFields()) { // the lists' static query fields
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    // A null receiver is what Field.set takes for a static field.
                    f.set(null, "");
                }
            }
        }
        // Both filter sheets' condition maps are emptied, or a sheet would open with the previous
        // test's choices checked.
        Contacts.Screen.clear();
        Contacts.Screen_Default_Choice.clear();
        Contacts.Screen_car.clear();
        Contacts.Screen_Default_Choice_car.clear();
        // The chained assignment gives all four brand keys the same empty string.
        Contacts.brand_key = Contacts.make_id = Contacts.sid = Contacts.style_id = "";
        Contacts.popupwindow_is_on = Contacts.popupwindow_sort_on = Contacts.isupdate = false;
        // The car list starts in list mode, which rows relies on: in grid mode the rows carry
        // item_public_car_grid_trim instead of item_public_car_trim.
        Contacts.fragment_public_car_mode_is_list = true;
        // PopupWindow_Screen keeps one sheet in its static mInstance; nulling it keeps the sheet
        // from the previous test's activity from being returned by getInstance.
        Field sheet = PopupWindow_Screen.class.getDeclaredField("mInstance");
        sheet.setAccessible(true);
        sheet.set(null, null);
    }

    /**
     * Set by openMain; every test calls openMain or carTab before touching it.
     */
    private MainActivity main;

    private void openMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true waitFor gives the activity's first requests a chance to be handled before
        // the test reads its views.
        waitFor(() -> true);
    }

    /**
     * Clicks the tab button with the given id and returns the first fragment the support manager
     * reports visible, or null; this assumes only one top-level fragment is visible at a time.
     */
    private Fragment tab(int id) throws Exception {
        main.findViewById(id).performClick();
        waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Set by carTab; pick reads its popupWindow_public to reach the drop-down's rows.
     */
    private Fragment_Public_Car cars;

    /** The certified-car tab, opened from MainActivity, with its first page loaded. */
    private View carTab() throws Exception {
        openMain();
        // The car tab shows a container fragment whose first child is the list fragment; the cast
        // fails if another child comes first.
        cars = (Fragment_Public_Car) tab(R.id.main_rb_car).getChildFragmentManager().getFragments().get(0);
        View car = cars.getView();
        // Returns only once the first page has rows, so callers can count them at once.
        waitFor(() -> rows(car).size() > 0);
        return car;
    }

    /** The car names in a car list, top to bottom. */
    private static List<String> rows(View root) {
        return column(root, R.id.item_public_car_trim);
    }

    private static List<String> column(View root, int id) {
        // Narrows the root to the car list's RecyclerView and reads the given TextView id from
        // each of its rows.
        return column((RecyclerView) root.findViewById(R.id.frag_public_car_recyclerview), id);
    }


    /** A finger drags the list up and lets go: at the end of the list this loads the next page. */
    private static void swipeUp(View root) {
        // The list is laid out first so its rows exist to take the touches.
        RecyclerView list = laidOut(root.findViewById(R.id.frag_public_car_recyclerview));
        // Down at y 900, a move to 860 and up at 860: a 40-pixel upward drag with event times of
        // 0, 3000 and 6000 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_MOVE, 500, 860, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 500, 860, 0));
    }

    /** Opens a condition drop-down of the car tab by its label and picks a row. */
    private void pick(View car, int label, String row) {
        car.findViewById(label).performClick();
        // The label click opens the drop-down; its content view is laid out before searching so
        // the adapter has built its rows.
        click(laidOut(cars.popupWindow_public.popupWindow.getContentView()), row);
    }

    /** Clicks the view that shows the text (or the row holding it) inside root. */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("not shown: " + text, v != null);
        // Climbs from the matching TextView to the nearest ancestor that is a CompoundButton or
        // has a click listener, because sheet and drop-down rows take the click on the row, not on
        // the text.
        while (!(v instanceof CompoundButton) && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View root, String text) {
        // Depth-first, children in order, returning the first TextView whose whole text equals the
        // argument; partial matches don't count, and hidden views are searched as well.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if no
        // such view exists.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceLeaves() throws Exception {
        openMain();
        // The car tab shows Fragment_AuthenticationCar, whose first child fragment is the list
        // that carTab reads.
        assertTrue(tab(R.id.main_rb_car) instanceof Fragment_AuthenticationCar);
        assertTrue(tab(R.id.main_rb_mechanism) instanceof Fragment_QueryMechanism);
        assertTrue(tab(R.id.main_rb_me) instanceof Fragment_Me);
        assertTrue(tab(R.id.main_rb_home) instanceof Fragment_HomePage);
        // The first back press only shows the exit toast and keeps the activity; the second
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePriceButtonSearchesThatRangeAndEventImageOpensEvent() throws Exception {
        openMain();
        View home = tab(R.id.main_rb_home).getView();
        click(home, "5-10万");
        // The price button starts Activity_Search_Car already filtered; the four rows are the
        // server's cars in that range, in its order.
        Activity_Search_Car search = follow(main, Activity_Search_Car.class);
        View results = search.getWindow().getDecorView();
        waitFor(() -> rows(results).size() > 0);
        assertEquals(Arrays.asList("大众 朗逸 2025款 1.5L 自动新逸版", "别克 英朗 2021款 典范 1.5L 自动精英型",
                "丰田 卡罗拉 2021款 1.2T S-CVT 精英版", "大众 朗逸 2020款 1.5L 自动舒适版"), rows(results));
        search.onBackPressed(); // the phone's back key clears the range as 返回 does
        assertTrue(search.isFinishing());
        home.findViewById(R.id.frag_home_more_btn).performClick();
        View all = follow(main, Activity_Search_Car.class).getWindow().getDecorView();
        // The more button opens the search with no range: all six cars of the first page, with the
        // price label at its default.
        waitFor(() -> rows(all).size() == 6);
        assertEquals("价格", text(all, R.id.frag_home_condition_price));
        home.findViewById(R.id.event).performClick();
        Activity_Event event = follow(main, Activity_Event.class);
        // The event image starts Activity_Event, whose WebView loads the fixed events page.
        assertEquals("http://www.autoevents.example/APP/Active",
                shadowOf((WebView) event.findViewById(R.id.activity_event_webview)).getLastLoadedUrl());
    }

    @Test
    public void carTabListsOpensACarAndSheetColourNarrowsIt() throws Exception {
        View car = carTab();
        assertEquals(6, rows(car).size());
        // The screen label opens the PopupWindow_Screen sheet; a choice takes effect only on 确定.
        car.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View sheet = PopupWindow_Screen.getInstance().getContentView();
        click(sheet, "黑色");
        click(sheet, "确定");
        // The count label changing is the sign the filtered reply arrived: five of the cars are
        // black.
        waitFor(() -> text(car, R.id.frag_public_car_num).equals("共5辆认证车"));
        assertEquals("黑色", text(car, R.id.frag_home_condition_color));
        // screen_num counts the sheet conditions in force, one here.
        assertEquals("1", text(car, R.id.screen_num));
        assertEquals(Arrays.asList("奔驰 C级 2025款 C 260 L 皓夜运动版", "大众 途观L 2022款 330TSI 自动两驱智享版",
                "奥迪 A4L 2022款 40 TFSI 时尚动感型", "大众 帕萨特 2019款 330TSI 精英版",
                "丰田 凯美瑞 2018款 2.5G 豪华版"), rows(car));
        click(car, "奔驰 C级 2025款 C 260 L 皓夜运动版");
        // Clicking a row starts the details screen with that car's UUID as an extra.
        assertEquals("uc0002", shadowOf(main).getNextStartedActivity().getStringExtra("UUID"));
        car.findViewById(R.id.mode_cut_btn).performClick(); // the grid shows the same cars
        assertEquals(5, column(car, R.id.item_public_car_grid_trim).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void carListSwitchedToGridInPlaceBuildsGridRows() throws Exception {
        View car = carTab();
        RecyclerView list = car.findViewById(R.id.frag_public_car_recyclerview);
        Adapter_Frag_Public_Car adapter = (Adapter_Frag_Public_Car)
                ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The adapter keeps its cars in the private field list, read by reflection so the very
        // same list can be handed back.
        Field shown = Adapter_Frag_Public_Car.class.getDeclaredField("list");
        shown.setAccessible(true);
        // Passing mode 1 with the cars already shown must rebuild the rows as grid rows.
        adapter.getCarList(main, (List<Bean_Car_Info.DataBean>) shown.get(adapter), 1); // same cars, grid mode
        assertEquals(6, column(car, R.id.item_public_car_grid_trim).size()); // not the list rows rebound
    }

    @Test
    public void sheetRemembersDisplacementAndResetClearsEveryCondition() throws Exception {
        View car = carTab();
        View toggle = car.findViewById(R.id.fragment_public_car_condition_screen_text);
        toggle.performClick();
        // Each click fetches getInstance again, since the sheet is one shared instance.
        click(PopupWindow_Screen.getInstance().getContentView(), "2.0-2.6");
        click(PopupWindow_Screen.getInstance().getContentView(), "黑色");
        click(PopupWindow_Screen.getInstance().getContentView(), "确定");
        // Displacement 2.0-2.6 together with black leaves four cars.
        waitFor(() -> text(car, R.id.frag_public_car_num).equals("共4辆认证车"));
        assertEquals("2.0-2.6", text(car, R.id.frag_home_condition_output));
        toggle.performClick();
        View sheet = PopupWindow_Screen.getInstance().getContentView();
        // output_25 is the button for the 2.0-2.6 range; being checked shows the sheet restored
        // the confirmed choice.
        assertTrue(((CompoundButton) sheet.findViewById(R.id.output_25)).isChecked());
        sheet.findViewById(R.id.output_no).performClick(); // any displacement again
        click(sheet, "确定");
        waitFor(() -> text(car, R.id.frag_public_car_num).equals("共5辆认证车"));
        assertEquals("排量", text(car, R.id.frag_home_condition_output));
        toggle.performClick(); // reopened, the sheet shows the choices in force
        View again = PopupWindow_Screen.getInstance().getContentView();
        assertTrue(((CompoundButton) again.findViewById(R.id.output_no)).isChecked());
        // Clearing the displacement kept the colour, so black is still checked.
        assertTrue(((CompoundButton) again.findViewById(R.id.color_back)).isChecked());
        click(again, "重置");
        click(again, "确定");
        // a reply to the confirm before may still be on its way: wait for the unfiltered page
        waitFor(() -> text(car, R.id.frag_public_car_num).isEmpty() && rows(car).size() == 6);
        // After 重置 the colour label is back at its default and the condition-count badge is
        // hidden.
        assertEquals("车身颜色", text(car, R.id.frag_home_condition_color));
        assertEquals(View.GONE, car.findViewById(R.id.relative_screen_num).getVisibility());
    }

    @Test
    public void sheetSubscribesOnlyWhenLoggedInAndTheRedDotShowsNewCars() throws Exception {
        View car = carTab();
        car.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View sheet = PopupWindow_Screen.getInstance().getContentView();
        click(sheet, "黑色");
        for (int tap = 0; tap < 2; tap++) { // logged out, every tap asks for a login
            click(sheet, "订阅");
            assertEquals("用户登录之后才可以订阅", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // The login is done in its own Activity_Login; the logged-in state is then seen by the
        // sheet already open in main.
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.activity_login_userpwd)).setText("123456");
        login.findViewById(R.id.activity_login_submit).performClick();
        waitFor(login::isFinishing);
        click(sheet, "订阅");
        // The subscribe reply comes back as a toast, so the test waits for its text.
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        tab(R.id.main_rb_me); // shows the login
        tab(R.id.main_rb_home); // logged in now: the tabs ask whether a subscription has cars not yet seen
        // Contacts.isupdate is the static flag set when a subscription has cars not yet seen; once
        // it is set, opening the car tab shows red_code.
        waitFor(() -> Contacts.isupdate);
        tab(R.id.main_rb_car);
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_code).getVisibility());
    }

    @Test
    public void vehicleClassFiltersToTheLastEntryAndNoMatchShowsTheEmptyState() throws Exception {
        View car = carTab();
        pick(car, R.id.frag_home_condition_rank, "小型轿车");
        // Only one of the server's cars is of that class; comparing the whole list keeps a stale
        // page from passing.
        waitFor(() -> rows(car).equals(Arrays.asList("福特 福克斯 2016款 两厢 1.6L 手动舒适型")));
        pick(car, R.id.frag_home_condition_rank, "轻型普通客车"); // no car of this class
        waitFor(() -> shownTexts(car).contains("暂无数据"));
        assertEquals("共0辆认证车", text(car, R.id.frag_public_car_num)); // not the total before
        // The drop-down label keeps the chosen class even when nothing matches.
        assertEquals("轻型普通客车", text(car, R.id.frag_home_condition_rank));
    }

    @Test
    public void countComesBackAfterAFailedRefresh() throws Exception {
        View car = carTab();
        // With the server stopped the pull-down refresh fails, and the failure hides the count
        // label.
        UsedCarServer.stop();
        cars.onRefresh(); // pulled down without the server
        waitFor(() -> car.findViewById(R.id.frag_public_car_num).getVisibility() == View.GONE);
        UsedCarServer.start();
        // The next successful query must show the label again, not just set its text.
        pick(car, R.id.frag_home_condition_rank, "小型轿车");
        waitFor(() -> rows(car).size() == 1);
        assertTrue(car.findViewById(R.id.frag_public_car_num).isShown());
        assertEquals("共1辆认证车", text(car, R.id.frag_public_car_num));
    }

    @Test
    public void searchBeforeTheListExistsIsSentByItsFirstLoad() throws Exception {
        // The keyword ends up in the list fragment's shared static state, which freshFilters
        // cleared before, so the later tab's first request carries it.
        new Fragment_Public_Car().searchData("宝马"); // no view yet, so no list to fill
        View car = carTab();
        assertEquals(3, rows(car).size());
        // All three rows on the first page are of that make.
        assertTrue(rows(car).stream().allMatch(n -> n.startsWith("宝马 ")));
    }

    @Test
    public void ageSortOrdersByRegistrationDate() throws Exception {
        View car = carTab();
        pick(car, R.id.fragment_public_car_condition_sort_text, "车龄最小");
        // Newest registration first across the six cars of the first page; the second pick
        // reverses the order.
        waitFor(() -> column(car, R.id.item_public_car_time).equals(Arrays.asList(
                "2026-07-20", "2026-04-10", "2026-02-05", "2025-09-01", "2025-06-30", "2025-03-15")));
        pick(car, R.id.fragment_public_car_condition_sort_text, "车龄最大");
        waitFor(() -> column(car, R.id.item_public_car_time).equals(Arrays.asList(
                "2015-05-20", "2016-08-08", "2018-11-11", "2019-09-03", "2020-05-16", "2021-04-02")));
        // The sort label shows the last choice made.
        assertEquals("车龄最大", text(car, R.id.fragment_public_car_condition_sort_text));
    }

    @Test
    public void pagingRefreshAndBrandPickStartAgainAtPageOne() throws Exception {
        View car = carTab();
        swipeUp(car);
        // One swipe at the end of the list appends the second page of six.
        waitFor(() -> rows(car).size() == 12);
        cars.onRefresh(); // pulled down
        // A refresh drops the appended page and shows page one again.
        waitFor(() -> rows(car).size() == 6);
        swipeUp(car);
        waitFor(() -> rows(car).size() == 12);
        car.findViewById(R.id.frag_home_condition_brand).performClick();
        Activity_All_Car_Brands brands = follow(main, Activity_All_Car_Brands.class);
        ListView makes = brands.findViewById(R.id.activity_all_car_brands_listview);
        waitFor(() -> makes.getAdapter().getCount() > 0);
        // The makes are in a ListView, so it is laid out before the make's text is looked for.
        click(laidOut(makes), "丰田");
        follow(brands, Activity_Car_System.class).findViewById(R.id.activity_car_system_no).performClick(); // any series
        // Choosing a make and then any series returns to the car tab with that brand's filter,
        // starting again at page one: three cars.
        waitFor(() -> text(car, R.id.frag_public_car_num).equals("共3辆认证车"));
        assertEquals("丰田", text(car, R.id.frag_home_condition_brand));
        assertEquals(Arrays.asList("丰田 RAV4荣放 2023款 2.0L CVT两驱都市版", "丰田 卡罗拉 2021款 1.2T S-CVT 精英版",
                "丰田 凯美瑞 2018款 2.5G 豪华版"), rows(car));
    }
}
