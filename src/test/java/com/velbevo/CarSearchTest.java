/*
 * Drives the car search screens through Robolectric the way a user would: opening the search from
 * the home tab, typing keywords, choosing drop-down and popup conditions, switching between list
 * and grid, keeping and clearing the search history, and walking the make, series and style picker
 * whose choice comes back to the search. Each test builds a fresh MainActivity, follows each
 * activity it starts, and waits on the rows shown rather than on calls, because replies arrive
 * asynchronously. resetSearchState runs around every test because Contacts, the public static
 * String fields of Fragment_car and the PopupWindow_Car instance keep their values across
 * activities and tests. The helpers read a list by laying it out and collecting the visible
 * TextViews with one id from each row. carNames merges list and grid rows, so its assertions hold
 * in either mode.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.activities.Activity_Car_Style;
import com.velbevo.activities.Activity_Car_System;
import com.velbevo.activities.Activity_Input_Search;
import com.velbevo.activities.Activity_Search_Car;
import com.velbevo.fragments.Fragment_car;
import com.velbevo.utils.Contacts;
import com.velbevo.view.PopupWindow_Car;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Car search, its history, and the make/series/style picker. */
public class CarSearchTest extends AppTest {

    @Before
    @After // the search's state is static: leave none to the next test either
    public void resetSearchState() throws Exception {
        // Empties the chosen screen conditions, the default choices and the kept history, so no
        // filter or history entry carries over between tests.
        Contacts.Screen_car.clear();
        Contacts.Screen_Default_Choice_car.clear();
        Contacts.histories.clear();
        // A chained assignment that sets all four popup ids to the empty string in one statement.
        Contacts.popup_brand_key = Contacts.popup_make_id = Contacts.popup_sid = Contacts.popup_style_id = "";
        // Restores the starting display mode. listGridSwitchGoesBothWays relies on it, since its
        // first click must produce grid rows.
        Contacts.fragment_public_car_mode = true;
        Contacts.popupwindow_is_on = Contacts.popupwindow_sort_on_car = false;
        Contacts.sort_index_car = Contacts.price_index_car = Contacts.color_index_car = 0;
        // getFields returns only public fields, inherited ones included. The filter below blanks
        // just the static String ones, which hold the query, and passes null as the target because
        // the fields are static.
        for (Field f : Fragment_car.class.getFields()) { // the query fields
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.set(null, "");
            }
        }
        // getDeclaredField is needed because mInstance is not public. Setting it to null drops the
        // popup the class keeps, so a popup made under an earlier test's activity is not carried
        // over.
        Field popup = PopupWindow_Car.class.getDeclaredField("mInstance"); // one popup per process
        popup.setAccessible(true);
        popup.set(null, null);
    }

    @Test
    public void keywordSearchListsMatchesAndPopupConditionNarrows() throws Exception {
        Activity_Search_Car search = openCarSearch();
        searchFor(search, "大众");
        waitFor(() -> carNames(search).size() == 5);
        assertTrue(carNames(search).stream().allMatch(n -> n.startsWith("大众 ")));

        // Opening the screen popup carries the typed keyword into it, as the next assertion
        // checks.
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View popup = PopupWindow_Car.getInstance().getContentView();
        assertEquals("大众", text(popup, R.id.view_screen_keywords_text));
        popup.findViewById(R.id.color_white).performClick();
        popup.findViewById(R.id.view_screen_sure).performClick();
        // Waits for the row count, not a fixed time, because the filtered reply comes back
        // asynchronously.
        waitFor(() -> carNames(search).size() == 2);
        assertEquals(Arrays.asList("大众 朗逸 2025款 1.5L 自动新逸版", "大众 朗逸 2015款 1.6L 手动风尚版"), carNames(search));
        assertEquals("白色", text(search, R.id.frag_home_condition_color)); // the colour chosen, not the one before
        assertEquals("2", text(search, R.id.screen_num)); // keyword and colour
        assertEquals("共2辆认证车", text(search, R.id.frag_public_car_num));
    }

    @Test
    public void dropDownConditionAndAgeSort() throws Exception {
        Activity_Search_Car search = openCarSearch();
        search.findViewById(R.id.frag_home_condition_price).performClick();
        click(pullDown(search), R.id.popup_item, "5-10万");
        waitFor(() -> carNames(search).size() == 4);
        assertEquals("5-10万", text(search, R.id.frag_home_condition_price));
        search.findViewById(R.id.frag_home_condition_price).performClick();
        click(pullDown(search), R.id.popup_item, "不限");
        waitFor(() -> carNames(search).size() == 6);
        assertEquals("价格", text(search, R.id.frag_home_condition_price));

        search.findViewById(R.id.fragment_public_car_condition_sort_text).performClick();
        click(pullDown(search), R.id.popup_item, "车龄最小");
        // The age sort keeps all six rows, so the wait is on the first row's name instead of on a
        // count.
        waitFor(() -> carNames(search).get(0).startsWith("福特 福克斯 2026款"));
        assertEquals(Arrays.asList("2026-07-20", "2026-04-10", "2026-02-05", "2025-09-01", "2025-06-30", "2025-03-15"),
                texts(list(search), R.id.item_public_car_time)); // youngest first, not nearest mileage first
        assertEquals("车龄最小", text(search, R.id.fragment_public_car_condition_sort_text));
    }

    @Test
    public void listGridSwitchGoesBothWays() throws Exception {
        Activity_Search_Car search = openCarSearch();
        View modeButton = search.findViewById(R.id.mode_cut_btn);
        modeButton.performClick();
        assertEquals(6, texts(list(search), R.id.item_public_car_grid_trim).size());
        modeButton.performClick();
        assertEquals(6, texts(list(search), R.id.item_public_car_trim).size());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) search.findViewById(R.id.frag_public_car_refreshLayout);
        // Robolectric performs no swipe gesture, so the test puts the layout into its refreshing
        // state and calls the fragment's listener itself. The fragment clearing that state marks
        // the reload as done.
        pull.setRefreshing(true); // pulled down: the reloaded page keeps list rows
        carFragment(search).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertEquals(6, texts(list(search), R.id.item_public_car_trim).size());
        assertEquals(0, texts(list(search), R.id.item_public_car_grid_trim).size());
        modeButton.performClick();
        assertEquals(6, texts(list(search), R.id.item_public_car_grid_trim).size());
    }

    @Test
    public void clearNoMatchAndBack() throws Exception {
        Activity_Search_Car search = openCarSearch();
        searchFor(search, "宝马");
        waitFor(() -> carNames(search).size() == 3);
        search.findViewById(R.id.activity_search_clear_edit).performClick();
        waitFor(() -> carNames(search).size() == 6);
        assertEquals("", text(search, R.id.activity_search_car_edit));

        searchFor(search, "特斯拉");
        waitFor(() -> shownTexts(search.getWindow().getDecorView()).contains("暂无车辆，点击重试"));
        assertEquals("共0辆认证车", text(search, R.id.frag_public_car_num)); // not the total before
        searchFor(search, "奔驰");
        waitFor(() -> carNames(search).size() == 2);
        search.findViewById(R.id.activity_input_search_car_back).performClick();
        assertTrue(search.isFinishing());
        // resetSearchState does not run between these two screens, so the empty box here shows
        // that the screen itself starts unfiltered.
        Activity_Search_Car again = openCarSearch(); // starts unfiltered
        assertEquals("", text(again, R.id.activity_search_car_edit));
    }

    @Test
    public void searchIsKeptInHistoryPickedAgainAndCleared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity_Input_Search input = openInput(main);
        assertTrue(shownTexts(input.getWindow().getDecorView()).contains("暂无搜索历史记录"));
        Activity_Search_Car search = inputSearch(input, "宝马");
        waitFor(() -> carNames(search).size() == 3);
        assertTrue(carNames(search).stream().allMatch(n -> n.startsWith("宝马 ")));

        Activity_Input_Search again = openInput(main);
        assertEquals(Arrays.asList("宝马"), history(again));
        click((ViewGroup) again.findViewById(R.id.history_recyclerview), R.id.popup_item, "宝马");
        Activity_Search_Car picked = follow(again, Activity_Search_Car.class);
        assertEquals("宝马", text(picked, R.id.activity_search_car_edit));
        waitFor(() -> carNames(picked).size() == 3);

        Activity_Input_Search third = openInput(main);
        third.findViewById(R.id.activity_input_search_delete_btn).performClick();
        // Confirms the delete dialog through its positive button. The history is cleared only
        // after this confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor with a condition that is already true serves only as a pause, so the deletion
        // can take effect before the assertions.
        waitFor(() -> true);
        assertEquals(0, history(third).size());
        // A freshly opened input screen is also empty, so the deletion reached the stored history
        // and not just the list on screen.
        assertEquals(0, history(openInput(main)).size());
    }

    @Test
    public void carHistoryTakesResultScreenSearchesOnceAndStaysApartFromDealers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity_Search_Car search = null;
        for (String key : new String[] {"宝马", "奔驰", "大众"}) { // from the home tab's box
            // The chained assignment keeps the last results screen in search for the second loop.
            // shown is a per-iteration copy that the lambda can capture.
            Activity_Search_Car shown = search = inputSearch(openInput(main), key);
            // its replies must not land after the next search's
            waitFor(() -> carNames(shown).size() > 0 && carNames(shown).get(0).startsWith(key));
        }
        assertEquals(Arrays.asList("大众", "奔驰", "宝马"), history(openInput(main))); // newest first

        // Switching to the dealers tab puts its fragment in main_framelayout, so the lookup below
        // finds the dealer search box.
        main.findViewById(R.id.main_rb_mechanism).performClick();
        waitFor(() -> true);
        View dealerBox = main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView()
                .findViewById(R.id.et_search);
        dealerBox.performClick();
        Activity_Input_Search dealers = follow(main, Activity_Input_Search.class);
        assertEquals(0, history(dealers).size());
        ((EditText) dealers.findViewById(R.id.et_search)).setText("瑞丰");
        dealers.findViewById(R.id.activity_input_search_btn).performClick();
        dealerBox.performClick(); // the dealer history opened and left: the car search must not take it
        // A freshly opened dealer input screen lists only the dealer keyword, so the dealer search
        // kept its own history.
        assertEquals(Arrays.asList("瑞丰"), history(follow(main, Activity_Input_Search.class)));

        for (String key : new String[] {"福特", "奔驰"}) { // typed on the results screen; 奔驰 is kept already
            // search is reassigned above and so is not effectively final. This copy lets the
            // lambda capture it.
            Activity_Search_Car shown = search;
            searchFor(shown, key);
            waitFor(() -> carNames(shown).size() > 0 && carNames(shown).get(0).startsWith(key));
        }
        // A new MainActivity reads the history again. The expected order shows that a keyword
        // typed a second time (奔驰) stays where it was and is not moved to the front.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("福特", "大众", "奔驰", "宝马"), history(openInput(again))); // once each
    }

    @Test
    public void pickedStyleIsHandedBackToTheCarSearch() throws Exception {
        Activity_Search_Car search = openCarSearch();
        Activity_All_Car_Brands brands = openBrands(search);
        // The eight makes fall under four section letters, and each letter is shown only on the
        // first row of its group.
        assertEquals(Arrays.asList("A", "B", "D", "F"), texts(makes(brands), R.id.first)); // one letter over each group
        click(makes(brands), R.id.cai_name, "大众");
        Activity_Car_System system = follow(brands, Activity_Car_System.class);
        ViewGroup series = (ViewGroup) system.findViewById(R.id.activity_car_system_listview);
        waitFor(() -> texts(series, R.id.item_car_system_text).equals(Arrays.asList("朗逸", "帕萨特", "途观L")));
        click(series, R.id.item_car_system_text, "朗逸");
        Activity_Car_Style style = follow(system, Activity_Car_Style.class);
        ViewGroup styles = (ViewGroup) style.findViewById(R.id.activity_car_style_listview);
        waitFor(() -> texts(styles, R.id.item_car_system_text).size() == 3);
        click(styles, R.id.item_car_system_text, "2020款 1.5L 自动舒适版");
        // The picked style comes back to the search screen, and the wait is on the list narrowing
        // to that one car.
        waitFor(() -> carNames(search).equals(Arrays.asList("大众 朗逸 2020款 1.5L 自动舒适版")));
        assertTrue(style.isFinishing() && system.isFinishing() && brands.isFinishing());
        assertEquals("2020款 1.5L 自动舒适版", text(search, R.id.frag_home_condition_brand));
    }

    @Test
    public void pickerLettersKeywordAndAnyRows() throws Exception {
        Activity_Search_Car search = openCarSearch();
        Activity_All_Car_Brands brands = openBrands(search);
        View bar = brands.findViewById(R.id.slidebar);
        // Gives the side bar a real size, 40 wide and at most 2600 tall, so the touch below falls
        // on a measured letter.
        layout(bar, 40, 2600);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 550, 0)); // the 6th letter, F
        assertEquals("F", text(brands, R.id.dialog));
        assertEquals(6, makes(brands).getSelectedItemPosition()); // 丰田, the first make under F

        brandSearch(brands, "特斯拉");
        waitFor(() -> "暂未搜到品牌，修改搜索条件试试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, texts(makes(brands), R.id.cai_name).size());
        brandSearch(brands, "本");
        waitFor(() -> texts(makes(brands), R.id.cai_name).equals(Arrays.asList("本田")));
        click(makes(brands), R.id.cai_name, "本田");
        Activity_Car_System system = follow(brands, Activity_Car_System.class);
        ViewGroup series = (ViewGroup) system.findViewById(R.id.activity_car_system_listview);
        waitFor(() -> texts(series, R.id.item_car_system_text).size() == 2);
        click(series, R.id.item_car_system_text, "雅阁");
        Activity_Car_Style style = follow(system, Activity_Car_Style.class);
        style.findViewById(R.id.activity_car_style_no).performClick(); // any style of the series
        waitFor(() -> carNames(search).equals(Arrays.asList("本田 雅阁 2023款 260TURBO 精英版")));
        assertTrue(system.isFinishing() && brands.isFinishing());
        assertEquals("雅阁", text(search, R.id.frag_home_condition_brand));

        // openBrands waits for all eight makes, then the no-make row resets the search to six cars
        // and the label back to 品牌.
        openBrands(search).findViewById(R.id.no_brand_relative).performClick(); // any make
        waitFor(() -> carNames(search).size() == 6);
        assertEquals("品牌", text(search, R.id.frag_home_condition_brand));
    }

    @Test
    public void brandPickedInTheScreenPopupAppliesOnSure() throws Exception {
        Activity_Search_Car search = openCarSearch();
        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        View popup = PopupWindow_Car.getInstance().getContentView();
        popup.findViewById(R.id.view_screen_brand).performClick();
        Activity_All_Car_Brands brands = follow(search, Activity_All_Car_Brands.class);
        waitFor(() -> texts(makes(brands), R.id.cai_name).size() == 8);
        click(makes(brands), R.id.cai_name, "奥迪");
        Activity_Car_System system = follow(brands, Activity_Car_System.class);
        system.findViewById(R.id.activity_car_system_no).performClick(); // any series of the make
        // The no-series row returns to the popup, not to the results, so the wait is on both
        // picker screens finishing.
        waitFor(() -> system.isFinishing() && brands.isFinishing());
        assertEquals("奥迪", text(popup, R.id.view_screen_brand_text));
        popup.findViewById(R.id.view_screen_sure).performClick();
        waitFor(() -> carNames(search).size() == 3);
        assertTrue(carNames(search).stream().allMatch(n -> n.startsWith("奥迪 ")));
        assertEquals("奥迪", text(search, R.id.frag_home_condition_brand));

        search.findViewById(R.id.fragment_public_car_condition_screen_text).performClick();
        popup = PopupWindow_Car.getInstance().getContentView();
        // The popup is fetched again after reopening, and the brand chosen earlier is still shown
        // in it.
        assertEquals("奥迪", text(popup, R.id.view_screen_brand_text));
        popup.findViewById(R.id.view_screen_reset).performClick();
        popup.findViewById(R.id.view_screen_sure).performClick();
        waitFor(() -> carNames(search).size() == 6);
        assertEquals("品牌", text(search, R.id.frag_home_condition_brand));
        assertFalse(shadowOf(search.getApplication()).hasReceiverForIntent(new Intent("BRAND_CAR"))); // closed: not listening
    }

    private Activity_Search_Car openCarSearch() throws Exception {
        // Starts from a new MainActivity and its home view's more button. It returns only after
        // the six unfiltered cars are listed, so every caller starts from the full list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeView(main).findViewById(R.id.frag_home_more_btn).performClick();
        Activity_Search_Car search = follow(main, Activity_Search_Car.class);
        waitFor(() -> carNames(search).size() == 6);
        return search;
    }

    private static void searchFor(Activity_Search_Car search, String key) {
        ((EditText) search.findViewById(R.id.activity_search_car_edit)).setText(key);
        search.findViewById(R.id.activity_input_search_car_btn).performClick();
    }

    private static Activity_Input_Search openInput(MainActivity main) throws Exception {
        homeView(main).findViewById(R.id.frag_home_search).performClick();
        return follow(main, Activity_Input_Search.class);
    }

    private static Activity_Search_Car inputSearch(Activity_Input_Search input, String key) throws Exception {
        ((EditText) input.findViewById(R.id.et_search)).setText(key);
        input.findViewById(R.id.activity_input_search_btn).performClick();
        return follow(input, Activity_Search_Car.class);
    }

    private static List<String> history(Activity_Input_Search input) {
        // Each history entry is a row whose keyword sits in a popup_item view.
        return texts((ViewGroup) input.findViewById(R.id.history_recyclerview), R.id.popup_item);
    }

    private static Activity_All_Car_Brands openBrands(Activity_Search_Car search) throws Exception {
        // The brand label on the results screen opens the picker. openBrands returns once all
        // eight makes are listed.
        search.findViewById(R.id.frag_home_condition_brand).performClick();
        Activity_All_Car_Brands brands = follow(search, Activity_All_Car_Brands.class);
        waitFor(() -> texts(makes(brands), R.id.cai_name).size() == 8);
        return brands;
    }

    private static void brandSearch(Activity_All_Car_Brands brands, String key) {
        ((EditText) brands.findViewById(R.id.activity_all_car_brand_edit)).setText(key);
        brands.findViewById(R.id.activity_all_car_brand_search_btn).performClick();
    }

    private static ListView makes(Activity_All_Car_Brands brands) {
        return (ListView) brands.findViewById(R.id.activity_all_car_brands_listview);
    }

    private static View homeView(MainActivity main) {
        // Returns whichever fragment currently fills main_framelayout. Callers use it while the
        // home tab is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView();
    }

    private static Fragment_car carFragment(Activity_Search_Car search) {
        return (Fragment_car) search.getSupportFragmentManager().findFragmentById(R.id.activity_input_search_car_frame);
    }

    private static ViewGroup pullDown(Activity_Search_Car search) {
        // Reaches the drop-down through the fragment's public popupWindow_public field. Callers
        // click a condition first, so that popup is the one just opened.
        return (ViewGroup) carFragment(search).popupWindow_public.popupWindow.getContentView().findViewById(R.id.view_pull_down);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(View view, int width, int height) {
        // The width is exact, and the height is at most the given value. The layout then uses the
        // measured height, so a list only grows as tall as its rows need.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /** The visible text of the given view in each row of a list, after laying out every row. */
    private static List<String> texts(ViewGroup list, int id) {
        // The 20000-pixel limit lets a list create a child for every row, not only for those that
        // fit on a normal screen.
        layout(list, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without the view are skipped, and so are rows where it is hidden. This is how
            // carNames counts list rows and grid rows apart.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static void click(ViewGroup list, int id, String text) throws InterruptedException {
        // The row is found by its text, and the assertion's message is that text, so a failure
        // names the row that was missing.
        int row = texts(list, id).indexOf(text);
        assertTrue(text, row >= 0);
        list.getChildAt(row).performClick();
        // Lets the click's effects, such as a started activity or a reload, happen before the
        // caller continues.
        waitFor(() -> true);
    }

    private static ViewGroup list(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.frag_public_car_recyclerview);
    }

    private static List<String> carNames(Activity activity) {
        // In each mode only one of the two trim views is visible per row, so joining both lists
        // gives the names whichever mode is on.
        List<String> names = texts(list(activity), R.id.item_public_car_trim);
        names.addAll(texts(list(activity), R.id.item_public_car_grid_trim));
        return names;
    }
}
