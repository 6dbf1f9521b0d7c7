/*
 * Turns the filter and sort labels picked on a car listing screen into query values and records
 * each pick in shared state. Each filter method compares its string against a fixed set of labels.
 * On a match it writes the bounds or value onto the Fragment_Public_Car instance held here, stores
 * the matching view id in Contacts.Screen_Default_Choice and the label itself in Contacts.Screen
 * under one key per category, and sets that category's index in Contacts. getSort instead maps a
 * sort label to a field name and a direction and writes them to both held instances. The methods
 * are independent, and a later call for the same category replaces the earlier entries.
 */
package com.velbevo.utils;

import com.velbevo.R;
import com.velbevo.activities.Activity_Substcribe_details;
import com.velbevo.fragments.Fragment_Public_Car;

public class Screen_count {
    /**
     * Built once when this Screen_count is constructed; every filter method and getSort write
     * their query fields onto this instance rather than onto one passed in.
     */
    Fragment_Public_Car fragment_public_car = new Fragment_Public_Car();
    /**
     * Also built once per Screen_count, and written only by getSort, which gives it the same sort
     * field and direction it gives the fragment.
     */
    Activity_Substcribe_details activity_substcribe_details = new Activity_Substcribe_details();

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param price 所选价格的对应的价格区间
     */
    public void getPrice(String price) {
        //5万以内
        if (price.equals("5万以内")) {
            // Each branch sets a lower and an upper bound in 万 as strings; this lowest bracket has
            // only an upper bound, so its lower one is set to an empty string. The checks are
            // plain ifs, not else-ifs, but the labels are distinct, so at most one branch runs. A
            // label that matches none leaves every field and map untouched, and a null price
            // throws on equals.
            fragment_public_car.price_l = "";
            fragment_public_car.price_u = "5";
            // Screen_Default_Choice keeps the view id to mark as chosen, and Screen keeps the
            // visible label. Both use the same key, so a later price pick replaces both entries
            // together.
            Contacts.Screen_Default_Choice.put("price", R.id.price_5);
            Contacts.Screen.put("price", price);
            // price_index numbers the brackets in the order they are checked here, from 1 for this
            // lowest bracket up to 8 for the highest.
            Contacts.price_index = 1;
        }

        if (price.equals("5-10万")) {
            fragment_public_car.price_l = "5";
            fragment_public_car.price_u = "10";
            Contacts.Screen_Default_Choice.put("price", R.id.price_10);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 2;
        }

        if (price.equals("10-15万")) {
            fragment_public_car.price_l = "10";
            fragment_public_car.price_u = "15";
            Contacts.Screen_Default_Choice.put("price", R.id.price_15);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 3;
        }

        if (price.equals("15-20万")) {
            // For example, getPrice("15-20万") reaches only this branch: price_l becomes "15" and
            // price_u "20", the "price" key maps to R.id.price_20 and to the label "15-20万", and
            // price_index becomes 4.
            fragment_public_car.price_l = "15";
            fragment_public_car.price_u = "20";
            Contacts.Screen_Default_Choice.put("price", R.id.price_20);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 4;
        }

        if (price.equals("20-25万")) {
            fragment_public_car.price_l = "20";
            fragment_public_car.price_u = "25";
            Contacts.Screen_Default_Choice.put("price", R.id.price_25);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 5;
        }

        if (price.equals("25-30万")) {
            fragment_public_car.price_l = "25";
            fragment_public_car.price_u = "30";
            Contacts.Screen_Default_Choice.put("price", R.id.price_30);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 6;
        }

        if (price.equals("30-40万")) {
            fragment_public_car.price_l = "30";
            fragment_public_car.price_u = "40";
            Contacts.Screen_Default_Choice.put("price", R.id.price_40);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 7;
        }

        //40万以上
        if (price.equals("40万以上")) {
            // The top bracket mirrors the first: the lower bound is 40 and the upper bound is set
            // to an empty string. Its view id is price_45, so the id suffixes do not track the
            // bound values and each branch pairs them by hand.
            fragment_public_car.price_l = "40";
            fragment_public_car.price_u = "";
            Contacts.Screen_Default_Choice.put("price", R.id.price_45);
            Contacts.Screen.put("price", price);

            Contacts.price_index = 8;
        }

    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param mileage 所选里程的对应的里程区间
     */
    public void getMileage(String mileage) {
        //1万公里以内
        if (mileage.equals("1万公里以内")) {
            // Mileage follows the getPrice pattern with bounds in 万 km. The lower bound goes to
            // disance_l and the upper to distance_u. Entries are stored under the key "mileage",
            // and mileage_index runs from 1 to 5.
            fragment_public_car.disance_l = "";
            fragment_public_car.distance_u = "1";
            Contacts.Screen_Default_Choice.put("mileage", R.id.mileage_1);
            Contacts.Screen.put("mileage", mileage);
            Contacts.mileage_index = 1;
        }

        //1-3万公里
        if (mileage.equals("1-3万公里")) {
            fragment_public_car.disance_l = "1";
            fragment_public_car.distance_u = "3";
            Contacts.Screen_Default_Choice.put("mileage", R.id.mileage_3);
            Contacts.Screen.put("mileage", mileage);
            Contacts.mileage_index = 2;
        }

        //3-6万公里
        if (mileage.equals("3-6万公里")) {
            fragment_public_car.disance_l = "3";
            fragment_public_car.distance_u = "6";
            Contacts.Screen_Default_Choice.put("mileage", R.id.mileage_6);
            Contacts.Screen.put("mileage", mileage);
            Contacts.mileage_index = 3;
        }

        //6-10万公里
        if (mileage.equals("6-10万公里")) {
            fragment_public_car.disance_l = "6";
            fragment_public_car.distance_u = "10";
            Contacts.Screen_Default_Choice.put("mileage", R.id.mileage_10);
            Contacts.Screen.put("mileage", mileage);
            Contacts.mileage_index = 4;
        }

        //10万公里以上
        if (mileage.equals("10万公里以上")) {
            fragment_public_car.disance_l = "10";
            fragment_public_car.distance_u = "";
            // The open-ended top bracket uses mileage_11 as its view id and leaves distance_u as
            // an empty string.
            Contacts.Screen_Default_Choice.put("mileage", R.id.mileage_11);
            Contacts.Screen.put("mileage", mileage);
            Contacts.mileage_index = 5;
        }

    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param carage 所选车龄的对应的车龄区间
     */
    public void getCarage(String carage) {
        //1年以内
        if (carage.equals("1年以内")) {
            // Car age in years uses the same pattern, with bounds in year_l and year_u, the key
            // "carage" and year_index from 1 to 4.
            fragment_public_car.year_l = "";
            fragment_public_car.year_u = "1";
            Contacts.Screen_Default_Choice.put("carage", R.id.carage_1);
            Contacts.Screen.put("carage", carage);
            Contacts.year_index = 1;
        }

        //1-3年
        if (carage.equals("1-3年")) {
            fragment_public_car.year_l = "1";
            fragment_public_car.year_u = "3";
            Contacts.Screen_Default_Choice.put("carage", R.id.carage_3);
            Contacts.Screen.put("carage", carage);
            Contacts.year_index = 2;
        }

        //3-6年
        if (carage.equals("3-6年")) {
            fragment_public_car.year_l = "3";
            fragment_public_car.year_u = "6";
            Contacts.Screen_Default_Choice.put("carage", R.id.carage_6);
            Contacts.Screen.put("carage", carage);
            Contacts.year_index = 3;
        }

        //6年以上
        if (carage.equals("6年以上")) {
            fragment_public_car.year_l = "6";
            fragment_public_car.year_u = "";
            // Top bracket: lower bound 6, upper bound empty, view id carage_7.
            Contacts.Screen_Default_Choice.put("carage", R.id.carage_7);
            Contacts.Screen.put("carage", carage);
            Contacts.year_index = 4;
        }

    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param output 所选排量的对应的排量区间
     */
    public void getOutput(String output) {
        //1.0以下
        if (output.equals("1.0以下")) {
            // Displacement bounds are decimal strings such as "1.0" and "1.6" that match the
            // numbers in the label. They go to output_volume_l and output_volume_u, and
            // output_index runs from 1 to 6.
            fragment_public_car.output_volume_l = "";
            fragment_public_car.output_volume_u = "1.0";
            Contacts.Screen_Default_Choice.put("output", R.id.output_1);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 1;
        }

        //1.0-1.6
        if (output.equals("1.0-1.6")) {
            fragment_public_car.output_volume_l = "1.0";
            fragment_public_car.output_volume_u = "1.6";
            Contacts.Screen_Default_Choice.put("output", R.id.output_16);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 2;
        }

        //1.6-2.0
        if (output.equals("1.6-2.0")) {
            fragment_public_car.output_volume_l = "1.6";
            fragment_public_car.output_volume_u = "2.0";
            Contacts.Screen_Default_Choice.put("output", R.id.output_20);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 3;
        }

        //2.0-2.6
        if (output.equals("2.0-2.6")) {
            // The view id here is output_25 while the upper bound is 2.6, so the id cannot be
            // derived from the bounds when adding or changing a bracket.
            fragment_public_car.output_volume_l = "2.0";
            fragment_public_car.output_volume_u = "2.6";
            Contacts.Screen_Default_Choice.put("output", R.id.output_25);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 4;
        }

        //2.6-3.0
        if (output.equals("2.6-3.0")) {
            fragment_public_car.output_volume_l = "2.6";
            fragment_public_car.output_volume_u = "3.0";
            Contacts.Screen_Default_Choice.put("output", R.id.output_30);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 5;
        }

        //3.0以上
        if (output.equals("3.0以上")) {
            fragment_public_car.output_volume_l = "3.0";
            fragment_public_car.output_volume_u = "";
            Contacts.Screen_Default_Choice.put("output", R.id.output_31);
            Contacts.Screen.put("output", output);
            Contacts.output_index = 6;
        }
    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param rank 所选车辆等级的对应的车辆等级区间
     */
    public void getRank(String rank) {
        //微型轿车
        if (rank.equals("微型轿车")) {
            // Rank is a single value, not a range: the label itself is written to form, and
            // rank_index runs from 1 to 6 in checking order.
            fragment_public_car.form = "微型轿车";
            // 对应的Id为rank_2
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_2);
            Contacts.Screen.put("rank", rank);
            Contacts.rank_index = 1;
        }

        //小型轿车
        if (rank.equals("小型轿车")) {
            fragment_public_car.form = "小型轿车";
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_3);
            Contacts.Screen.put("rank", rank);

            Contacts.rank_index = 2;
        }

        //轿车
        if (rank.equals("轿车")) {
            fragment_public_car.form = "轿车";
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_4);
            Contacts.Screen.put("rank", rank);
            Contacts.rank_index = 3;
        }

        //小型普通客车
        if (rank.equals("小型普通客车")) {
            fragment_public_car.form = "小型普通客车";
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_5);
            Contacts.Screen.put("rank", rank);
            Contacts.rank_index = 4;
        }

        //小型越野客车
        if (rank.equals("小型越野客车")) {
            fragment_public_car.form = "小型越野客车";
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_6);
            Contacts.Screen.put("rank", rank);
            Contacts.rank_index = 5;
        }

        //轻型普通客车
        if (rank.equals("轻型普通客车")) {
            fragment_public_car.form = "轻型普通客车";
            Contacts.Screen_Default_Choice.put("rank", R.id.rank_7);
            Contacts.Screen.put("rank", rank);
            Contacts.rank_index = 6;
        }
    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param mode 所选挡位的对应的挡位区间
     */
    public void getMode(String mode) {
        //手动挡
        if (mode.equals("手动")) {
            // The transmission label is stored under the key "way", not "mode", so any reader of
            // Contacts.Screen or Screen_Default_Choice must use that key. The label is also copied
            // to transmission, and way_index is 1 for manual and 2 for automatic.
            fragment_public_car.transmission = "手动";
            Contacts.Screen_Default_Choice.put("way", R.id.way_hand);
            Contacts.Screen.put("way", mode);
            Contacts.way_index = 1;
        }

        //自动挡
        if (mode.equals("自动")) {
            fragment_public_car.transmission = "自动";
            Contacts.Screen_Default_Choice.put("way", R.id.way_auto);
            Contacts.Screen.put("way", mode);
            Contacts.way_index = 2;
        }

    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param way 所选的方式的对应的进气类型
     */
    public void getWay(String way) {
        //自然吸气
        if (way.equals("自然吸气")) {
            // The intake label is stored under the key "type", although the method is named
            // getWay. It is also copied to admission, and type_index is 1 or 2.
            fragment_public_car.admission = "自然吸气";
            Contacts.Screen_Default_Choice.put("type", R.id.type_xi);
            Contacts.Screen.put("type", way);
            Contacts.type_index = 1;
        }

        //增压
        if (way.equals("增压")) {
            fragment_public_car.admission = "增压";
            Contacts.Screen_Default_Choice.put("type", R.id.type_zy);
            Contacts.Screen.put("type", way);

            Contacts.type_index = 2;
        }
    }

    /**
     * 将所选的筛选进行包装统计出有那些筛选项被选中
     *
     * @param color 所选的颜色的对应的颜色
     */
    public void getColor(String color) {
        if (color.equals("黑色")) {
            // Each of the thirteen color labels writes itself to color and its view id to the
            // "color" key, and sets color_index from 1 to 13 in checking order. A color not listed
            // here changes nothing.
            fragment_public_car.color = "黑色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_back);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 1;
        }
        if (color.equals("褐色")) {
            fragment_public_car.color = "褐色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_brown);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 2;
        }
        if (color.equals("白色")) {
            fragment_public_car.color = "白色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_white);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 3;
        }
        if (color.equals("红色")) {
            fragment_public_car.color = "红色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_red);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 4;
        }
        if (color.equals("蓝色")) {
            fragment_public_car.color = "蓝色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_blue);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 5;
        }
        if (color.equals("黄色")) {
            fragment_public_car.color = "黄色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_yellow);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 6;
        }
        if (color.equals("灰色")) {
            fragment_public_car.color = "灰色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_gray);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 7;
        }

        if (color.equals("绿色")) {
            fragment_public_car.color = "绿色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_green);
            Contacts.Screen.put("color", color);
            Contacts.color_index = 8;
        }
        if (color.equals("紫色")) {
            fragment_public_car.color = "紫色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_violet);

            Contacts.Screen.put("color", color);
            Contacts.color_index = 9;
        }

        if (color.equals("棕色")) {
            fragment_public_car.color = "棕色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_zongse);

            Contacts.Screen.put("color", color);
            Contacts.color_index = 10;
        }

        if (color.equals("粉色")) {
            fragment_public_car.color = "粉色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_pink);

            Contacts.Screen.put("color", color);
            Contacts.color_index = 11;
        }

        if (color.equals("银色")) {
            fragment_public_car.color = "银色";
            Contacts.Screen_Default_Choice.put("color", R.id.color_silver);

            Contacts.Screen.put("color", color);
            Contacts.color_index = 12;
        }

        if (color.equals("其他")) {
            // "其他" is matched like any other label and sent as the color value itself, with index
            // 13 and view id color_else.
            fragment_public_car.color = "其他";
            Contacts.Screen_Default_Choice.put("color", R.id.color_else);

            Contacts.Screen.put("color", color);
            Contacts.color_index = 13;
        }
    }

    /**
     * 所选中的排序转化成服务器可以指定的参数
     */
    public void getSort(String sort) {
        if (sort.equals("价格最低")) {
            // Unlike the filters, getSort leaves Contacts untouched and stores no label. It only
            // sets sort to price, distance or age and method to asc or desc. A label that matches
            // none keeps the previous pair on both instances.
            fragment_public_car.sort = "price";
            fragment_public_car.method = "asc";

            // The activity receives exactly the same pair as the fragment, so the two match after
            // any recognised label.
            activity_substcribe_details.sort = "price";
            activity_substcribe_details.method = "asc";
        }

        if (sort.equals("价格最高")) {
            fragment_public_car.sort = "price";
            fragment_public_car.method = "desc";

            activity_substcribe_details.sort = "price";
            activity_substcribe_details.method = "desc";
        }

        if (sort.equals("里程最短")) {
            fragment_public_car.sort = "distance";
            fragment_public_car.method = "asc";

            activity_substcribe_details.sort = "distance";
            activity_substcribe_details.method = "asc";
        }

        if (sort.equals("里程最长")) {
            fragment_public_car.sort = "distance";
            fragment_public_car.method = "desc";

            activity_substcribe_details.sort = "distance";
            activity_substcribe_details.method = "desc";
        }

        if (sort.equals("车龄最小")) {
            fragment_public_car.sort = "age";
            fragment_public_car.method = "asc";

            activity_substcribe_details.sort = "age";
            activity_substcribe_details.method = "asc";
        }

        if (sort.equals("车龄最大")) {
            // For example, "车龄最大" gives sort "age" and method "desc" on both instances.
            fragment_public_car.sort = "age";
            fragment_public_car.method = "desc";

            activity_substcribe_details.sort = "age";
            activity_substcribe_details.method = "desc";
        }
    }
}
