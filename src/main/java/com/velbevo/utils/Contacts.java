/*
 * Holds app-wide mutable state and constants for the search and filter screens as public static
 * members, so every screen reads and writes the same values for the life of the process.
 * Selections come in parallel sets (unsuffixed, popup_, sub_ and _car), each kept apart from the
 * others. Fixed option arrays supply the filter choices. getConditionList gathers them by filter
 * slot and returns the shared arrays themselves, while getSort and getSearch_agency_company_type
 * build new Bean_Market lists on every call.
 */
package com.velbevo.utils;

import com.velbevo.entities.Bean_Market;
import com.velbevo.entities.Bean_SearchHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 一些共享字段数据
 */

public class Contacts {
    public final static String DB_NAME = "save_data";

    /**
     * Static, so it goes back to false only when the process starts over; nothing here persists
     * it.
     */
    public static boolean islogin = false;

    public static List<Bean_SearchHistory> histories = new LinkedList<Bean_SearchHistory>();

    /**
     * Search type codes, car 1 and agency 0; they must stay distinct for any code that compares
     * them.
     */
    public static final int SEARCH_CAR = 1;
    public static final int SEARCH_AGENCY = 0;
    public static final String INTENT_FLAG = "intent_flag";
    public static final String SEARCH_CarHISTORY_KEY = "search_carhistory";
    public static final String SEARCH_HISTORY_KEY = "search_history";
    /**
     * Holds the same string as SEARCH_KEY_WORD, so both names address the same entry.
     */
    public static final String SEARCH_KEY = "search_key";

    public static String make_id = "";
    public static String sid = "";
    public static String style_id = "";
    /**
     * The popup filter keeps its own ids, so choices made there do not change the main fields
     * above.
     */
    public static String popup_make_id = "";
    public static String popup_sid = "";
    public static String popup_style_id = "";
    public static String brand_key = "";
    public static String popup_brand_key = "";
    /**
     * 个人中心车智搜索
     */
    public static String sub_make_id = "";
    public static String sub_sid = "";
    public static String sub_style_id = "";
    public static String sub_brand_key = "";
    /**
     * Default filter button labels; they are not final, so code can replace them at run time.
     */
    public static String price = "价格";
    public static String brand = "品牌";
    public static String mileage = "里程";
    public static String carage = "车龄";
    public static String output = "排量";
    public static String rank = "级别";
    public static String mode = "变速方式";
    public static String way = "发动机类型";
    public static String color = "车身颜色";

    public static boolean SPOPU = false;
    public static int ScreenNum = 0;
    public static int ScreenNum_car = 0;
    public static boolean fragment_public_car_mode_is_list = true;
    public static boolean fragment_public_car_mode = true;
    public static boolean substrcibe_mode_is_list = true;
    public static boolean isupdate = false;
    /**
     * The order differs from getSort: index 1 here is lowest price, but in getSort it is highest
     * price, so the indices are not interchangeable.
     */
    public static String[] fragment_public_car_sort = new String[]{"默认排序",
            "价格最低", "价格最高", "里程最短", "里程最长", "车龄最小", "车龄最大"};
    /**
     * Every option array below starts with 不限 (no limit) at index 0; this one has nine entries, 0
     * to 8.
     */
    public static String[] fragment_public_car_price = new String[]{"不限",
            "5万以内", "5-10万", "10-15万", "15-20万", "20-25万", "25-30万",
            "30-40万", "40万以上"};
    public static String[] fragment_public_car_mileage = new String[]{"不限",
            "1万公里以内", "1-3万公里", "3-6万公里", "6-10万公里", "10万公里以上"};
    public static String[] fragment_public_car_age = new String[]{"不限", "1年以内",
            "1-3年", "3-6年", "6年以上"};
    public static String[] fragment_public_car_output = new String[]{"不限",
            "1.0以下", "1.0-1.6", "1.6-2.0", "2.0-2.6", "2.6-3.0", "3.0以上"};
    /**
     * The trailing comma adds no element, leaving seven entries, indices 0 to 6.
     */
    public static String[] fragment_public_car_rank = new String[]{"不限", "微型轿车",
            "小型轿车","轿车", "小型普通客车", "小型越野客车","轻型普通客车",};
    public static String[] fragment_public_car_transmission = new String[]{
            "不限", "手动", "自动"};
    public static String[] fragment_public_car_eng_mode = new String[]{"不限",
            "自然吸气", "增压"};
    /**
     * Fourteen entries, indices 0 to 13, ending with 其他 (other).
     */
    public static String[] fragment_public_car_color = new String[]{"不限",
            "黑色", "褐色", "白色", "红色", "蓝色", "黄色", "灰色", "绿色","紫色", "棕色", "粉色", "银色",
            "其他"};
    public static String[] search_agency_trading_market = new String[]{"不限",
            "北辰亚市", "北京花乡"};

    /**
     * Builds a new seven-entry list on each call, so callers may edit it freely; only the first of
     * the nine constructor arguments is non-empty.
     */
    public static List<Bean_Market> getSearch_agency_company_type(){
        List<Bean_Market> search_agency_company_type = new LinkedList<Bean_Market>();
        search_agency_company_type.add(new Bean_Market("不限","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("经纪公司","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("经营公司","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("4S店","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("综合经销商","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("拍卖公司","", "", "","","","","",""));
        search_agency_company_type.add(new Bean_Market("其他","", "", "","","","","",""));
        return  search_agency_company_type;
    }

    /**
     * The second and third constructor arguments carry the sort field and direction, for example
     * price with desc; the default entry leaves both empty.
     */
    public static List<Bean_Market> getSort() {
        List<Bean_Market> sorts = new LinkedList<Bean_Market>();
        sorts.add(new Bean_Market("默认排序","", "", "","","","","",""));
        sorts.add(new Bean_Market("价格最高","price", "desc", "","","","","",""));
        sorts.add(new Bean_Market("价格最低","price", "asc", "","","","","",""));
        sorts.add(new Bean_Market("车龄最大","age", "desc", "","","","","",""));
        sorts.add(new Bean_Market("车龄最小","age", "asc", "","","","","",""));
        sorts.add(new Bean_Market("里程最长","distance", "desc", "","","","","",""));
        sorts.add(new Bean_Market("里程最短","distance", "asc", "","","","","",""));
        return  sorts;
    }

    /**
     * The list index is the filter slot, from sort at 0 through color at 8. Each add passes the
     * current size, which appends; a skipped index would throw IndexOutOfBoundsException.
     */
    public static List<String[]> getConditionList() {
        List<String[]> conditionList = new ArrayList<String[]>();
        conditionList.add(0, fragment_public_car_sort);
        conditionList.add(1, fragment_public_car_price);
        conditionList.add(2, fragment_public_car_mileage);
        conditionList.add(3, fragment_public_car_age);
        conditionList.add(4, fragment_public_car_output);
        conditionList.add(5, fragment_public_car_rank);
        conditionList.add(6, fragment_public_car_transmission);
        conditionList.add(7, fragment_public_car_eng_mode);
        conditionList.add(8, fragment_public_car_color);
        return conditionList;
    }

    /**
     * 搜索界面弹出的蒙板状态判断
     */
    public static boolean popupwindow_sort_on = false;
    public static boolean popupwindow_sort_on_car = false;
    public static boolean popupwindow_is_on = false;
    public static boolean screen_is_open = false;

    public static String KEY_AGENCY_NO = "agency_no";
    public static String KEY_AGENCY_NAME = "agency_name";


    public static String SEARCH_KEY_WORD = "search_key";

    /**
     * 保存筛选结果的数据
     */
    public static Map<String, Object> Screen_Default_Choice = new HashMap<String, Object>();
    /**
     * The _car maps hold a second filter state, apart from the unsuffixed ones.
     */
    public static Map<String, Object> Screen_Default_Choice_car = new HashMap<String, Object>();
    /**
     * These are String-valued, unlike the Object-valued choice maps; HashMap iteration order is
     * not insertion order.
     */
    public static Map<String, String> Screen = new HashMap<String, String>();
    public static Map<String, String> Screen_car = new HashMap<String, String>();

    /**
     * 经销商byPrice的使用
     */
    public static int sort_sub = 0;
    /**
     * Every index starts at 0, the position that holds 不限 or 默认排序 in each option array above.
     */
    public static int sort_index = 0;
    public static int sort_index_car = 0;
    public static int price_index = 0;
    public static int price_index_car = 0;
    public static int mileage_index = 0;
    public static int mileage_index_car = 0;
    public static int year_index = 0;
    public static int year_index_car = 0;
    public static int output_index = 0;
    public static int output_index_car = 0;
    public static int rank_index = 0;
    public static int rank_index_car = 0;
    public static int way_index = 0;
    public static int way_index_car = 0;
    public static int type_index = 0;
    public static int type_index_car = 0;
    public static int color_index = 0;
    public static int color_index_car = 0;

}
