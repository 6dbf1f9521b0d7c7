/*
 * Drives the car detail screen under Robolectric against UsedCarServer in the same JVM, checking
 * what the screen shows and which screens, server requests, toasts and files its taps produce.
 * Most tests reach the screen through openCar, which clears leftover static filters and the saved
 * login, opens the certified-car tab in MainActivity, taps a row and builds the detail activity
 * from the intent that tap started. The controller openCar returns lets loginThrough pause the
 * detail screen, log in on the login screen and resume it. The server is already reset by
 * AppTest's @Before, and favouriteStatus queries it over HTTP, so some assertions check server
 * state as well as the UI.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velbevo.activities.Activity_Car_Basic_Info;
import com.velbevo.activities.Activity_Car_Detail;
import com.velbevo.activities.Activity_Car_Report;
import com.velbevo.activities.Activity_Car_Report_Image;
import com.velbevo.activities.Activity_Login;
import com.velbevo.fragments.Fragment_Public_Car;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.YActivity;
import com.velbevo.view.YDragImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.UsedCarServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** A car's detail screen (from the certified-car tab) and its report, photo, favourite, share and download screens. */
public class CarDetailTest extends AppTest {

    /** Opens the certified-car tab and taps the car in the given row, as a user does; returns the detail screen loaded. */
    private static ActivityController<Activity_Car_Detail> openCar(int row) throws Exception {
        // Every public static String field of Fragment_Public_Car is blanked by reflection,
        // whatever its name, so the list is unfiltered and a row index picks the same car in each
        // test; other fields are left alone.
        for (Field filter : Fragment_Public_Car.class.getFields()) { // the list's conditions outlive other tests
            if (Modifier.isStatic(filter.getModifiers()) && filter.getType() == String.class) {
                filter.set(null, "");
            }
        }
        // The chained assignment sets all three static Contacts values to the empty string.
        Contacts.make_id = Contacts.sid = Contacts.style_id = "";
        // Clearing the login preferences starts each test logged out, which loginThrough needs
        // because a gate only opens the login screen then; commit() writes before the activity
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("uc.login.info", 0).edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously after the tab loads, so the wait idles the main looper
        // until the adapter holds more than row items, e.g. at least 5 for row 4.
        main.findViewById(R.id.main_rb_car).performClick();
        waitFor(() -> main.findViewById(R.id.frag_public_car_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.frag_public_car_recyclerview)).getAdapter().getItemCount() > row);
        RecyclerView list = main.findViewById(R.id.frag_public_car_recyclerview);
        // A row has no view holder until it is bound, so the code scrolls to it and waits before
        // tapping.
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric records the started intent instead of launching it; the detail screen is
        // built from that intent, so it gets the extras the list row supplied.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Car_Detail.class.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger opened it, as on a device
        // LOCK is private, so reflection is needed to get the object whose monitor is held while
        // setup() runs create, start and resume.
        Field lock = UsedCarServer.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        ActivityController<Activity_Car_Detail> detail;
        synchronized (lock.get(null)) { // its reply comes after the screen is first laid out, as over a network
            detail = Robolectric.buildActivity(Activity_Car_Detail.class, intent).setup();
        }
        // The evaluation text shows the car's info arrived, while the index shows the photos did;
        // the controller is returned so callers can pause and resume the screen.
        waitFor(() -> text(detail.get(), R.id.car_comprehensive_evaluation).length() > 0
                && text(detail.get(), R.id.car_image_index).equals("1")); // the layout shows 0 until the photos came
        return detail;
    }

    /**
     * Assumes the id names a TextView in the activity's current layout; otherwise the cast or the
     * lookup fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a gated view logged out (it must open the login screen with tag 1), logs in there, and comes back. */
    private static void loginThrough(ActivityController<Activity_Car_Detail> detail, View gate) throws Exception {
        // follow asserts the tap started Activity_Login and builds that screen with the same
        // intent, extras included.
        gate.performClick();
        Activity_Login login = follow(detail.get(), Activity_Login.class);
        assertEquals(1, login.getIntent().getExtras().getInt("tag"));
        // The detail screen is paused while the login screen is in front and resumed afterwards,
        // so its resume logic runs with the new login state.
        detail.pause();
        ((EditText) login.findViewById(R.id.activity_login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.activity_login_userpwd)).setText("123456");
        // The login screen finishes itself once its request succeeds, so isFinishing marks a
        // completed login.
        login.findViewById(R.id.activity_login_submit).performClick();
        waitFor(login::isFinishing);
        // Toasts from logging in are dropped so that later toast counts and latest-toast checks
        // see only the detail screen's.
        ShadowToast.reset();
        detail.resume();
    }

    /** Whether an image view shows the stand-in's photo: a bitmap of the size it serves, not xUtils' empty drawable. */
    private static boolean showsServedPhoto(View image) {
        // Any other drawable type, or a bitmap of another size, counts as not yet showing the
        // served photo.
        Drawable d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120
                && ((BitmapDrawable) d).getBitmap().getHeight() == 90;
    }

    private static PopupWindow popup() {
        // Returns the popup most recently created in the application, i.e. the one the last tap
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the favourite/share popup and waits for the favourite status that the screen asks for on opening it. */
    private static Button openMakePopup(Activity_Car_Detail detail) throws Exception {
        // The top compound drawable is captured right after the popup opens; the wait ends when
        // the screen replaces it, meaning the favourite-status reply has been applied.
        detail.findViewById(R.id.activity_car_detail_make_btn).performClick();
        Button collection = popup().getContentView().findViewById(R.id.activity_car_collection);
        Drawable shown = collection.getCompoundDrawablesRelative()[1];
        waitFor(() -> collection.getCompoundDrawablesRelative()[1] != shown);
        return collection;
    }

    /** The favourite status the stand-in reports for the logged-in account. */
    private static String favouriteStatus(String uuid) throws Exception {
        // The token the login screen saved; an empty string when nobody is logged in.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("uc.login.info", 0)
                .getString("uc.login.token", "");
        // The "\\A" delimiter makes next() return the whole response body, which callers search
        // for the raw JSON status.
        try (InputStream in = new URL("http://www.usedcar.example/APP/Car/getUserFavoriteStatus?uuid=" + uuid
                + "&token=" + token).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void openingACarShowsItsDataAndPhotoCount() throws Exception {
        Activity_Car_Detail detail = openCar(0).get();
        assertEquals("大众 朗逸 2025款 1.5L 自动新逸版", text(detail, R.id.activity_car_detail_name));
        assertEquals("RZ20260001", text(detail, R.id.activity_car_detail_auth_number));
        assertEquals("经销商报价：9.8万", text(detail, R.id.activity_car_detail_car_info_price));
        assertEquals("6000公里", text(detail, R.id.activity_car_detail_car_info_distance));
        assertEquals("2026年02月上牌", text(detail, R.id.activity_car_detail_car_info_date));
        // Total photo count and the 1-based index of the photo on screen.
        assertEquals("4", text(detail, R.id.car_image_allnum));
        assertEquals("1", text(detail, R.id.car_image_index));
        ListView photos = detail.findViewById(R.id.car_detail_listview);
        assertEquals(4, photos.getCount());
        // With four rows and three dividers between them, the list's own height must equal their
        // sum, so the list inside the scroll view needs no scrolling of its own.
        assertEquals(4 * photos.getChildAt(0).getLayoutParams().height + 3 * photos.getDividerHeight(),
                photos.getLayoutParams().height); // every photo row shows, none cut off
        ViewPager pager = detail.findViewById(R.id.activity_viewpager);
        // Photos load asynchronously into both the pager's first page and the list's first row.
        waitFor(() -> showsServedPhoto(pager.getChildAt(0)) && showsServedPhoto(photos.getChildAt(0)));
        assertEquals(0, detail.findViewById(R.id.activity_car_detail_scrollview).getScrollY()); // opens at its top
    }

    @Test
    public void photoPagerDropsPagesAndPhotosOpenFullScreen() throws Exception {
        Activity_Car_Detail detail = openCar(0).get();
        ViewPager pager = detail.findViewById(R.id.activity_viewpager);
        // Jumping without animation, then idling the looper once, lets the page-change callback
        // update the index text.
        pager.setCurrentItem(3, false);
        waitFor(() -> true);
        assertEquals("4", text(detail, R.id.car_image_index));
        assertEquals(2, pager.getChildCount()); // pages 2 and 3 kept; 0 and 1 removed
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick(); // the page on screen
            }
        }
        YActivity full = follow(detail, YActivity.class);
        // The extra is 0-based (3) while the index text shown was 1-based (4).
        assertEquals(3, full.getIntent().getIntExtra("index", -1));
        ViewPager fullPager = full.findViewById(R.id.viewpager_image);
        assertEquals(4, fullPager.getAdapter().getCount());
        assertEquals(3, fullPager.getCurrentItem());
        ((ListView) detail.findViewById(R.id.car_detail_listview)).getChildAt(1).performClick();
        assertEquals(1, follow(detail, YActivity.class).getIntent().getIntExtra("index", -1));
    }

    @Test
    public void soldBadgeBasicInfoAndReportImage() throws Exception {
        Activity_Car_Detail detail = openCar(4).get(); // uc0005, sold
        // getCreatedFromResId identifies which drawable resource the badge background came from.
        assertEquals(R.drawable.yishou,
                shadowOf(detail.findViewById(R.id.status).getBackground()).getCreatedFromResId());
        detail.findViewById(R.id.xiangduibuju).performClick();
        Activity_Car_Basic_Info info = follow(detail, Activity_Car_Basic_Info.class);
        assertEquals("RZ20260005", text(info, R.id.car_auth_number));
        assertEquals("奥迪", text(info, R.id.car_make_name));
        assertEquals("46.28万元", text(info, R.id.car_guide_price)); // the style's new-car price, not the dealer's 41.5
        assertEquals("经销商报价：41.5万", text(detail, R.id.activity_car_detail_car_info_price));
        assertEquals("2025年03月", text(info, R.id.car_register_time));
        detail.findViewById(R.id.xiangduibujubaogao).performClick();
        Activity_Car_Report_Image image = follow(detail, Activity_Car_Report_Image.class);
        YDragImageView report = image.findViewById(R.id.drag_image_report);
        // The report image loads asynchronously, so the check waits for a drawable before reading
        // its width.
        waitFor(() -> report.getDrawable() != null);
        assertEquals(90, report.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void checkReportNeedsLoginThenListsCategoriesAndTheirRows() throws Exception {
        ActivityController<Activity_Car_Detail> controller = openCar(3); // uc0004: 发动机盖 dented
        Activity_Car_Detail detail = controller.get();
        View panel = detail.findViewById(R.id.car_text_report);
        // The first tap on the arrow only opened the login screen, so the panel is still closed
        // afterwards.
        loginThrough(controller, detail.findViewById(R.id.car_report_open_close));
        assertEquals(View.GONE, panel.getVisibility());
        detail.findViewById(R.id.car_report_open_close).performClick(); // the arrow itself opens it
        waitFor(() -> shownTexts(panel).contains("李强")); // shown in onSuccess, filled in onFinished (a later message)
        List<String> shown = shownTexts(panel);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李强", "丰田 RAV4荣放 2023款 2.0L CVT两驱都市版",
                "检测排查是否撞击  >", "车身检测  >", "其他检测  >")));
        detail.findViewById(R.id.car_report_open_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        detail.findViewById(R.id.activity_car_detail_6rel).performClick();
        // Tapping this row also opens the panel, after its content has been fetched again.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.bodycheck).performClick();
        Activity_Car_Report report = follow(detail, Activity_Car_Report.class);
        waitFor(() -> true);
        assertEquals("车身检测", text(report, R.id.title));
        ListView rows = report.findViewById(R.id.activity_car_recyclerview);
        // The adapter count includes the header and footer views, leaving four inspection rows.
        assertEquals(4, rows.getAdapter().getCount() - 2); // header and footer
        // Child 0 is the header, so the dented item is child 2.
        View dented = rows.getChildAt(2); // header, 前保险杠, 发动机盖
        assertEquals(Arrays.asList("发动机盖", "发动机盖轻微凹陷"), shownTexts(dented));
        dented.findViewById(R.id.remark_img).performClick();
        Intent photo = shadowOf(report).getNextStartedActivity();
        assertEquals(YActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("upload/check/uc0004/12.png", photo.getStringExtra("url"));
        // The default passed is 0, so reading -1 shows the screen set that value explicitly.
        assertEquals(-1, photo.getIntExtra("index", 0));
        rows.getChildAt(1).findViewById(R.id.remark_img).performClick(); // 正常: no photo
        // A row without a remark photo starts no activity when its image is tapped.
        assertEquals(null, shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void failedRequestsTellOnceEachAndThePanelOpensLater() throws Exception {
        // The server is stopped before the screen is built, so every request it makes on opening
        // fails.
        UsedCarServer.stop(); // offline: the car's info, photos and report fail
        ShadowToast.reset(); // xUtils turns an exception in a callback into one more failure toast
        // Built directly with the extras a list row supplies, because the list cannot load while
        // offline.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Car_Detail.class).putExtra("UUID", "uc0001")
                .putExtra("SHAREURL", "http://www.usedcar.example/car/uc0001.html").putExtra("STATUS", "1");
        ActivityController<Activity_Car_Detail> controller = Robolectric.buildActivity(Activity_Car_Detail.class, intent).setup();
        Activity_Car_Detail detail = controller.get();
        // Waiting for at least three toasts and then asserting exactly three shows that no request
        // reported its failure twice.
        waitFor(() -> ShadowToast.shownToastCount() >= 3); // the report is asked after the info failed
        assertEquals(3, ShadowToast.shownToastCount()); // one a request
        assertEquals("", text(detail, R.id.activity_car_detail_name)); // no earlier car's name either
        assertEquals("0", text(detail, R.id.car_image_allnum));
        // With no car data, choosing share leaves the share sheet's layout hidden.
        detail.findViewById(R.id.activity_car_detail_make_btn).performClick();
        waitFor(() -> true);
        popup().getContentView().findViewById(R.id.activity_car_share).performClick(); // no car to share
        assertEquals(View.GONE, detail.findViewById(R.id.detail_layout_rel).getVisibility());
        // The server runs only for the login, then stops again so that the report request fails.
        UsedCarServer.start();
        View panel = detail.findViewById(R.id.car_text_report);
        loginThrough(controller, detail.findViewById(R.id.car_report_open_close));
        UsedCarServer.stop();
        detail.findViewById(R.id.car_report_open_close).performClick();
        waitFor(() -> ShadowToast.shownToastCount() >= 1);
        // A failed report request leaves the panel closed and shows one toast.
        assertEquals(View.GONE, panel.getVisibility());
        UsedCarServer.start();
        // With the server back, the same arrow fetches the report again and opens the panel.
        detail.findViewById(R.id.car_report_open_close).performClick(); // the check report comes; the summary did not
        waitFor(() -> shownTexts(panel).contains("张伟"));
        // The count still reads 1 because loginThrough last reset it and the successful request
        // added no toast.
        assertEquals(1, ShadowToast.shownToastCount()); // the failed check report's only
    }

    @Test
    public void favouriteAddsThenRemovesAfterLogin() throws Exception {
        ActivityController<Activity_Car_Detail> controller = openCar(0);
        Activity_Car_Detail detail = controller.get();
        detail.findViewById(R.id.activity_car_detail_make_btn).performClick();
        waitFor(() -> true);
        // The login gate here is the popup's favourite button; afterwards the server reports
        // status 0, not yet a favourite.
        loginThrough(controller, popup().getContentView().findViewById(R.id.activity_car_collection));
        assertTrue(favouriteStatus("uc0001"), favouriteStatus("uc0001").contains("\"status\":0"));

        // openMakePopup waits for the status reply before the tap, so each tap toggles from a
        // known state.
        openMakePopup(detail).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(favouriteStatus("uc0001").contains("\"status\":1"));

        openMakePopup(detail).performClick();
        // The removal is the second toast since the reset in loginThrough.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("已取消收藏", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(favouriteStatus("uc0001").contains("\"status\":0"));
    }

    @Test
    public void shareHandsTheCarToWechatMomentsAndWeibo() throws Exception {
        // SHARED is static and collects share params by platform name, so it is emptied before the
        // test.
        ShareSDK.SHARED.clear();
        Activity_Car_Detail detail = openCar(0).get();
        detail.findViewById(R.id.activity_car_detail_make_btn).performClick();
        waitFor(() -> true);
        popup().getContentView().findViewById(R.id.activity_car_share).performClick();
        View sheet = popup().getContentView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_layout_rel).getVisibility());
        // Three targets are tapped; Wechat and WechatMoments get the same webpage params,
        // SinaWeibo gets text only.
        sheet.findViewById(R.id.share_weixin).performClick();
        sheet.findViewById(R.id.share_weixin_timeline).performClick();
        sheet.findViewById(R.id.share_weibo).performClick();
        String name = "大众 朗逸 2025款 1.5L 自动新逸版", url = "http://www.usedcar.example/car/uc0001.html";
        for (String platform : new String[]{Wechat.NAME, WechatMoments.NAME}) {
            Platform.ShareParams sp = ShareSDK.SHARED.get(platform);
            assertEquals(url, sp.get("url"));
            assertEquals(name, sp.get("text"));
            assertEquals(Platform.SHARE_WEBPAGE, sp.get("shareType"));
            assertEquals("http://www.carsite.example/upload/car/uc0001/1.png", sp.get("imageUrl"));
        }
        // Weibo's text joins the car name and the share URL with "@".
        assertEquals(name + "@" + url, ShareSDK.SHARED.get(SinaWeibo.NAME).get("text"));
        sheet.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.detail_layout_rel).getVisibility());
    }

    @Test
    public void downloadsNeedLoginThenWriteTheReportImage() throws Exception {
        ActivityController<Activity_Car_Detail> controller = openCar(0);
        Activity_Car_Detail detail = controller.get();
        // Both saved files are named by the car name plus a suffix, inside the ucrz folder on
        // external storage.
        String car = Environment.getExternalStorageDirectory() + "/ucrz/大众 朗逸 2025款 1.5L 自动新逸版";
        File[] saved = {new File(car + "认证报告.jpg"), new File(car + "检测报告.jpg")};
        // Files left by earlier runs are removed so that existence checks prove new writes; the
        // delete results are ignored.
        saved[0].delete();
        saved[1].delete();
        loginThrough(controller, detail.findViewById(R.id.down_car_report));
        // Logging in through the download button writes no file by itself.
        assertTrue(!saved[0].exists() && !saved[1].exists());
        int[] buttons = {R.id.down_car_report, R.id.down_car_check_report};
        String[] paths = {"/app/car/downloadauthreportimage", "/app/car/downloadcheckreportimage"};
        for (int i = 0; i < buttons.length; i++) {
            // The size of the server's request log is noted so that only requests made after this
            // tap are inspected.
            int asked = UsedCarServer.asked().size();
            detail.findViewById(buttons[i]).performClick();
            waitFor(() -> "下载完毕！请到ucrz文件中查看".equals(ShadowToast.getTextOfLatestToast()));
            assertNotNull(BitmapFactory.decodeFile(saved[i].getPath()));
            List<String> since = UsedCarServer.asked().subList(asked, UsedCarServer.asked().size());
            // paths[1 - i] is the other button's endpoint, which this tap must not have requested.
            assertTrue(since.toString(), since.contains(paths[i]) && !since.contains(paths[1 - i])); // its own report
            // Resetting toasts makes the next iteration wait for a fresh completion toast.
            ShadowToast.reset();
        }
        assertTrue(saved[0].exists() && saved[1].exists()); // side by side: the check report replaced no other
    }
}
