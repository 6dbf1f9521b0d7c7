/*
 * Drives the dealers tab, the dealer name search and the dealer detail screen against a local
 * UsedCarServer, checking names, counts, drop-down filters, calling, the dealer search history and
 * paging. The class is configured with a 2000dp-tall screen so every row is a laid-out child. One
 * test overrides that with 470dp to make the car list scroll. openTab and tabView build
 * MainActivity, switch to the tab and store its fragment in main and tabFragment, which later
 * helpers and refresh calls use. settle waits for the loading text to go, then idles the main
 * looper. column and row read only the current RecyclerView children, and dropDown reopens a
 * toggle until its popup lists the wanted row.
 */
package com.velbevo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbevo.activities.Activity_AgencyDetail;
import com.velbevo.activities.Activity_Car_Details;
import com.velbevo.activities.Activity_Input_Search;
import com.velbevo.activities.Activity_Search_Agency;
import com.velbevo.fragments.Fragment_QueryMechanism;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.UsedCarServer;

/** The dealers tab, dealer search and dealer detail, against the backend stand-in; a tall screen shows all rows. */
@Config(qualifiers = "h2000dp")
public class DealerTest extends AppTest {

    /**
     * The four dealers in the order the unfiltered tab lists them.
     */
    private static final String HT = "北京恒通二手车经纪有限公司", RF = "北京瑞丰汽车销售服务有限公司",
            XY = "北京鑫源汽车贸易有限公司", CX = "北京诚信机动车拍卖有限公司";
    /**
     * Car names of the dealers' stock, used to check the order of the cars on the detail screen.
     */
    private static final String C2025 = "奔驰 C级 2025款 C 260 L 皓夜运动版", RAV4 = "丰田 RAV4荣放 2023款 2.0L CVT两驱都市版",
            Q5_2024 = "奥迪 Q5L 2024款 45 TFSI 豪华动感型", BMW = "宝马 3系 2023款 325Li M运动套装",
            Q5_2021 = "奥迪 Q5L 2021款 40 TFSI 荣享进取型", C2021 = "奔驰 C级 2021款 C 260 L 运动版",
            CAMRY = "丰田 凯美瑞 2018款 2.5G 豪华版";

    /**
     * Set by openTab, or directly in failedLoadOffersRetryOnTheTab, and used by the helpers that
     * follow activities started from it.
     */
    private MainActivity main;
    /**
     * Set by tabView, so tests can call the tab's onRefresh directly.
     */
    private Fragment_QueryMechanism tabFragment;

    /** The dealers tab as the user opens it: MainActivity, then its bottom button. */
    private View openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tabView();
        settle(tab);
        return tab;
    }

    private View tabView() throws Exception {
        // The bottom button switches tabs. The empty wait lets the fragment transaction run before
        // the fragments are scanned.
        main.findViewById(R.id.main_rb_mechanism).performClick();
        waitFor(() -> true);
        // The tab is found by type among the attached fragments rather than by container id. The
        // loop stops at the first match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_QueryMechanism) {
                tabFragment = (Fragment_QueryMechanism) f;
                return f.getView();
            }
        }
        throw new AssertionError("no dealers tab");
    }

    /** Waits until the screen's loading state has gone and the lists are laid out. */
    private static void settle(View screen) throws Exception {
        waitFor(() -> !shownTexts(screen).contains("加载中..."));
        // Once loading ends, 100 ms of main-looper time lets the posted layout and adapter work
        // run, so the rows exist when they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown texts of one view of each row of a list. */
    private static List<String> column(View list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i).findViewById(id);
            // isShown requires the view and all its ancestors to be visible, so hidden parts of a
            // row are not counted.
            if (v != null && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static View row(View list, int id, String text) {
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i).findViewById(id);
            // Compares the text whether or not the view is visible. It returns the whole row, so a
            // click goes to the row's own listener.
            if (v != null && text.equals(((TextView) v).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Checks a drop-down toggle until its popup lists the text; returns the popup's rows. */
    private static RecyclerView dropDown(View toggle, String text) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> {
            toggle.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the latest popup the application has shown, which after the click is the one
            // this toggle opened.
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean ready = popup[0] != null && popup[0].isShowing() && shownTexts(popup[0].getContentView()).contains(text);
            // A popup that is open but lacks the text is closed with a second click, so the next
            // try opens a fresh one.
            if (!ready && popup[0] != null && popup[0].isShowing()) {
                toggle.performClick();
            }
            return ready;
        });
        return popup[0].getContentView().findViewById(R.id.view_pull_down);
    }

    private static void choose(View toggle, String text, View screen) throws Exception {
        // Waits for the popup to list the text, clicks that row, then settles the screen that
        // reloads.
        row(dropDown(toggle, text), R.id.popup_item, text).performClick();
        settle(screen);
    }

    private static void confirm() throws Exception {
        // Confirms the latest dialog, then pauses briefly so the confirmed action, such as
        // dialling, can run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The dealer and car histories are read from this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0);
    }

    private Activity_AgencyDetail openDealer(View tab, String name, String staff) throws Exception {
        // Tapping the dealer's row opens its detail from main.
        row(tab.findViewById(R.id.recyclerView), R.id.tv_fullName, name).performClick();
        Activity_AgencyDetail detail = follow(main, Activity_AgencyDetail.class);
        View screen = detail.getWindow().getDecorView();
        settle(screen);
        // The staff list loads separately, so when a staff name is given the wait also covers it.
        // null skips that wait.
        waitFor(() -> staff == null || shownTexts(screen).contains(staff));
        return detail;
    }

    @Test
    public void tabListsDealersAndMarketNarrowsThem() throws Exception {
        View tab = openTab();
        View list = tab.findViewById(R.id.recyclerView);
        assertEquals(asList(HT, RF, XY, CX), column(list, R.id.tv_fullName));
        assertTrue(shownTexts(tab).contains("共4家"));
        assertEquals(asList("已认证车：6辆", "已认证车：7辆", "已认证车：6辆", "已认证车：3辆"), column(list, R.id.tv_carNumber));
        View market = tab.findViewById(R.id.tb_trading_market);
        assertEquals(asList("不限", "北辰亚市", "北京花乡", "亚运村汽车交易市场", "无"), shownTexts(dropDown(market, "北辰亚市")));
        // dropDown left the popup open, so this click closes it and choose can reopen it.
        market.performClick();
        choose(market, "北辰亚市", tab);
        assertEquals(asList(HT, XY), column(list, R.id.tv_fullName));
        assertTrue(shownTexts(tab).contains("共2家")); // the total of the reply shown
        assertEquals("北辰亚市", ((TextView) market).getText().toString());
    }

    @Test
    public void tabFiltersCombineAndTheirEndRowsWork() throws Exception {
        View tab = openTab();
        View list = tab.findViewById(R.id.recyclerView);
        TextView type = tab.findViewById(R.id.tb_company_type), market = tab.findViewById(R.id.tb_trading_market);
        choose(type, "经营公司", tab);
        assertEquals(asList(XY), column(list, R.id.tv_fullName));
        assertEquals("经营公司", type.getText().toString());
        choose(market, "北京花乡", tab); // no dealer is both
        assertTrue(shownTexts(tab.findViewById(R.id.empty_layout)).contains("暂无相关机构"));
        choose(type, "不限", tab); // "不限" puts the label back and drops the type
        assertEquals("公司类型", type.getText().toString());
        assertEquals(asList(RF), column(list, R.id.tv_fullName));
        assertFalse(tab.findViewById(R.id.empty_layout).isShown());
        choose(market, "无", tab); // the last row: dealers in no market
        assertEquals(asList(CX), column(list, R.id.tv_fullName));
        assertEquals(asList("所属交易市场：无"), column(list, R.id.tv_market));
        SwipeRefreshLayout pull = tab.findViewById(R.id.refreshLayout);
        pull.setRefreshing(true); // pulled down: the layout spins and calls its listener
        tabFragment.onRefresh();
        waitFor(() -> !pull.isRefreshing()); // page 1 again, with the same filters
        assertEquals(asList(CX), column(list, R.id.tv_fullName));
        choose(market, "不限", tab);
        assertEquals("所属交易市场", market.getText().toString());
        assertEquals(asList(HT, RF, XY, CX), column(list, R.id.tv_fullName));
    }

    @Test
    public void refreshKeepsOneDividerAndAFailedFilterAfterItSaysSo() throws Exception {
        View tab = openTab();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The gap before any refresh, compared after it.
        int gap = gap(list);
        SwipeRefreshLayout pull = tab.findViewById(R.id.refreshLayout);
        pull.setRefreshing(true);
        tabFragment.onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertEquals(gap, gap(list)); // the dividers do not stack up
        // Stops the server, so the reload that the filter starts fails.
        UsedCarServer.stop();
        choose(tab.findViewById(R.id.tb_company_type), "经营公司", tab);
        assertTrue(shownTexts(tab.findViewById(R.id.empty_layout)).contains("机构加载失败，点击重试"));
    }

    /** The space between the first two rows, where a divider goes. */
    private static int gap(RecyclerView list) {
        // Lays out the list first, and needs at least two laid-out rows.
        laidOut(list);
        return list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
    }

    @Test
    public void callAsksFirstAndDialsOrSaysThereIsNoNumber() throws Exception {
        View tab = openTab();
        View list = tab.findViewById(R.id.recyclerView);
        row(list, R.id.tv_fullName, HT).findViewById(R.id.btn_consult).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("您确定拨打此电话么", dialog.getTitle().toString());
        assertEquals("010-84561234", dialog.getMessage().toString());
        confirm();
        // getNextStartedActivity returns the intent that the confirmation started.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-84561234", dial.getDataString());

        row(list, R.id.tv_fullName, CX).findViewById(R.id.btn_consult).performClick();
        confirm();
        assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no intent is pending.
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity_AgencyDetail detail = openDealer(tab, RF, "赵敏");
        detail.findViewById(R.id.btn_consult).performClick();
        assertEquals("010-63789900", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals("tel:010-63789900", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void nameSearchListsOnlyMatchesAndIsKeptInDealerHistory() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.et_search).performClick();
        Activity_Input_Search input = follow(main, Activity_Input_Search.class);
        EditText box = input.findViewById(R.id.et_search);
        assertEquals("请输入机构名称进行搜索", box.getHint().toString());
        box.setText("瑞丰");
        input.findViewById(R.id.activity_input_search_btn).performClick();
        Activity_Search_Agency search = follow(input, Activity_Search_Agency.class);
        settle(search.getWindow().getDecorView());
        assertEquals(asList(RF), column(search.findViewById(R.id.recyclerView), R.id.tv_fullName));
        assertEquals("[{\"history\":\"瑞丰\"}]", prefs().getString("search_history", null));
        assertFalse(prefs().contains("search_carhistory"));

        tab.findViewById(R.id.et_search).performClick();
        input = follow(main, Activity_Input_Search.class);
        assertEquals(asList("瑞丰"), shownTexts(input.findViewById(R.id.history_recyclerview)));
        main.findViewById(R.id.main_rb_home).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.frag_home_search).performClick(); // the car search's history
        input = follow(main, Activity_Input_Search.class);
        assertTrue(shownTexts(input.findViewById(R.id.history_recyclerview)).isEmpty());
        assertTrue(input.findViewById(R.id.no_recode).isShown());
    }

    @Test
    public void searchScreenFiltersSearchesAgainAndOpensFromHistory() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.et_search).performClick();
        Activity_Input_Search input = follow(main, Activity_Input_Search.class);
        ((EditText) input.findViewById(R.id.et_search)).setText("北京");
        input.findViewById(R.id.activity_input_search_btn).performClick();
        Activity_Search_Agency search = follow(input, Activity_Search_Agency.class);
        View screen = search.getWindow().getDecorView(), list = search.findViewById(R.id.recyclerView);
        settle(screen);
        assertEquals(asList(HT, RF, XY, CX), column(list, R.id.tv_fullName));
        assertTrue(shownTexts(screen).contains("共4家"));
        choose(search.findViewById(R.id.tb_company_type), "4S店", screen);
        assertEquals(asList(RF), column(list, R.id.tv_fullName));
        assertTrue(shownTexts(screen).contains("共1家"));

        EditText box = search.findViewById(R.id.et_search);
        box.setText("鑫源");
        // The type chosen above still applies to this new search, so it finds no dealer.
        search.findViewById(R.id.btn_search).performClick(); // the type stays: no 4S shop named so
        settle(screen);
        assertTrue(shownTexts(search.findViewById(R.id.empty_layout)).contains("暂无相关机构"));
        choose(search.findViewById(R.id.tb_company_type), "不限", screen);
        assertEquals(asList(XY), column(list, R.id.tv_fullName));
        search.findViewById(R.id.btn_search).performClick(); // the same name again is kept once
        settle(screen);
        assertEquals("[{\"history\":\"北京\"},{\"history\":\"鑫源\"}]", prefs().getString("search_history", null));
        assertEquals(1, ((RecyclerView) list).getItemDecorationCount()); // one divider a row, not one more a load

        row(list, R.id.tv_fullName, XY).findViewById(R.id.btn_consult).performClick(); // dials at once here
        assertEquals("tel:010-84569876", shadowOf(search).getNextStartedActivity().getDataString());
        row(list, R.id.tv_fullName, XY).performClick();
        assertEquals(XY, ((TextView) follow(search, Activity_AgencyDetail.class).findViewById(R.id.tv_company_name)).getText());

        tab.findViewById(R.id.et_search).performClick();
        input = follow(main, Activity_Input_Search.class);
        View history = input.findViewById(R.id.history_recyclerview);
        assertEquals(asList("鑫源", "北京"), shownTexts(history)); // newest first
        ((RecyclerView) history).getChildAt(1).performClick();
        search = follow(input, Activity_Search_Agency.class);
        settle(search.getWindow().getDecorView());
        assertEquals(asList(HT, RF, XY, CX), column(search.findViewById(R.id.recyclerView), R.id.tv_fullName));
    }

    @Test
    public void detailShowsHeaderStaffOwnCarsAndSortsByPrice() throws Exception {
        Activity_AgencyDetail detail = openDealer(openTab(), RF, "赵敏");
        View screen = detail.getWindow().getDecorView();
        List<String> texts = shownTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(asList(RF, "已认证车：7辆", "地址：北京市丰台区花乡二手车市场B区8号",
                "所属交易市场：北京花乡", "电话：010-63789900", "默认排序")));
        View staff = detail.findViewById(R.id.headerRecyclerView);
        assertEquals(asList("王芳", "李强", "赵敏"), column(staff, R.id.tv_userName));
        assertEquals(asList("高级检测师", "中级检测师", "检测师"), column(staff, R.id.tv_userLevel));
        View cars = detail.findViewById(R.id.recyclerView);
        assertEquals(asList(C2025, RAV4, Q5_2024, BMW, Q5_2021, C2021), column(cars, R.id.item_public_car_trim));

        View sort = detail.findViewById(R.id.tb_sortMethod);
        assertEquals(asList("默认排序", "价格最高", "价格最低", "车龄最大", "车龄最小", "里程最长", "里程最短"),
                shownTexts(dropDown(sort, "价格最低")));
        sort.performClick();
        choose(sort, "价格最低", screen);
        // Lowest price first: the car missing from the default page comes first, and the car
        // listed first by default comes last.
        assertEquals(asList(CAMRY, RAV4, C2021, BMW, Q5_2021, C2025), column(cars, R.id.item_public_car_trim));
        assertEquals("价格最低", ((TextView) sort).getText().toString());

        row(cars, R.id.item_public_car_trim, CAMRY).performClick();
        Activity_Car_Details page = follow(detail, Activity_Car_Details.class);
        WebView web = page.findViewById(R.id.acticity_car_details_webview);
        // The web view loaded the page for the car that was tapped.
        assertEquals("http://www.usedcar.example/car/uc0019.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "h470dp") // the list scrolls
    public void detailPagesOnInSortOrderAndRefreshStartsOver() throws Exception {
        Activity_AgencyDetail detail = openDealer(openTab(), RF, null);
        View screen = detail.getWindow().getDecorView();
        RecyclerView cars = detail.findViewById(R.id.recyclerView);
        choose(detail.findViewById(R.id.tb_sortMethod), "价格最高", screen);
        scrollToEnd(cars); // page 2 holds the seventh car, the cheapest
        // Counts the header, all seven cars and one more row after them, which later shows 没有更多.
        waitFor(() -> cars.getAdapter().getItemCount() == 1 + 7 + 1);
        scrollToEnd(cars); // shows it, and asks for page 3: there is none
        waitFor(() -> shownTexts(cars).contains("没有更多"));
        List<String> shown = column(cars, R.id.item_public_car_trim);
        assertEquals(asList(RAV4, CAMRY), shown.subList(shown.size() - 2, shown.size()));

        View camry = row(cars, R.id.item_public_car_trim, CAMRY);
        detail.onRefresh(); // the pull-to-refresh listener
        // The old row view no longer maps to any adapter position once the list has been emptied.
        assertEquals(RecyclerView.NO_POSITION, cars.getChildAdapterPosition(camry)); // its row went with the emptied list
        waitFor(() -> cars.getAdapter().getItemCount() == 1 + 6); // the header and page 1 again
        // Position 6 is the last car of page 1, since the header takes position 0.
        cars.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shown = column(cars, R.id.item_public_car_trim);
        assertEquals(RAV4, shown.get(shown.size() - 1)); // page 1 in the same order
        assertFalse(shown.contains(CAMRY));
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter row. Two seconds of main-looper time let the scroll finish
        // and any page request it triggers go out.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void detailOfDealerWithoutStaffOrMarket() throws Exception {
        Activity_AgencyDetail detail = openDealer(openTab(), CX, null);
        waitFor(() -> !detail.findViewById(R.id.jianceshi).isShown()); // no staff: the section goes
        List<String> texts = shownTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("所属交易市场：无") && !texts.contains("检测师"));
        assertEquals(3, column(detail.findViewById(R.id.recyclerView), R.id.item_public_car_trim).size());
    }

    @Test
    public void failedLoadOffersRetryOnTheTab() throws Exception {
        // The server stops before MainActivity is built, so the tab's first load fails.
        UsedCarServer.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tabView(), empty = tab.findViewById(R.id.empty_layout);
        waitFor(() -> shownTexts(empty).contains("机构加载失败，点击重试"));
        // With the server running again, tapping the empty layout retries the load. The list then
        // fills and the empty layout is hidden.
        UsedCarServer.start();
        empty.performClick();
        View list = tab.findViewById(R.id.recyclerView);
        settle(tab);
        assertEquals(HT, column(list, R.id.tv_fullName).get(0));
        assertFalse(empty.isShown());
    }
}
