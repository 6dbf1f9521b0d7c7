/*
 * Turns a filter or sort label the user picked into query parameters kept in static fields that
 * Fragment_car, Contacts and Activity_Substcribe_details share. Each filter method checks its
 * argument against a fixed list of label strings. On a match it writes the query value or its
 * lower and upper bounds into Fragment_car. It then stores the option's view id and the label
 * itself in the two Contacts maps under the category key, and a 1-based option index in a Contacts
 * counter. The sort method instead writes a field and a direction into both Fragment_car and
 * Activity_Substcribe_details. No method returns anything, so a caller sees the result only in
 * those static fields.
 */
package com.velbevo.utils;

import com.velbevo.R;
import com.velbevo.activities.Activity_Substcribe_details;
import com.velbevo.fragments.Fragment_car;

/**
 * Every write goes to static fields, so whatever one instance sets is seen by every other instance
 * and by the classes that own those fields.
 */
public class Screen_count_car {//计算汽车根据位置得到的查询有关的参数
    Fragment_car fragment_car = new Fragment_car();
    Activity_Substcribe_details activity_substcribe_details = new Activity_Substcribe_details();
    /**
     * Price label to bounds. The if blocks are not chained with else, but the labels differ, so at
     * most one runs. A label outside the list changes nothing and leaves the last choice in place.
     * A null argument throws NullPointerException because equals is called on it.
     */
    public void getPrice(String price){
        // The first bucket has only an upper bound: price_l is left empty and price_u is "5". The
        // empty string is how every open end is written in this class.
        if(price.equals("5万以内")){
            Fragment_car.price_l="";
            Fragment_car.price_u="5";
            // Each Contacts map holds one entry per category key and put replaces the old one, so
            // a new choice overwrites the previous price, view id and index together.
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_5);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=1;
        }
        // Worked case: "5-10万" sets price_l "5", price_u "10", stores R.id.price_10 and the label
        // under "price", and sets price_index_car to 2. The next bucket starts at the same "10",
        // so each boundary value appears in two buckets.
        if(price.equals("5-10万")){
            Fragment_car.price_l="5";
            Fragment_car.price_u="10";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_10);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=2;
        }
        if(price.equals("10-15万")){
            Fragment_car.price_l="10";
            Fragment_car.price_u="15";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_15);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=3;
        }
        if(price.equals("15-20万")){
            Fragment_car.price_l="15";
            Fragment_car.price_u="20";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_20);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=4;
        }
        if(price.equals("20-25万")){
            Fragment_car.price_l="20";
            Fragment_car.price_u="25";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_25);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=5;
        }
        if(price.equals("25-30万")){
            Fragment_car.price_l="25";
            Fragment_car.price_u="30";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_30);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=6;
        }
        if(price.equals("30-40万")){
            Fragment_car.price_l="30";
            Fragment_car.price_u="40";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_40);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=7;
        }
        // The last bucket has only a lower bound: price_l is "40" and price_u is empty. The price
        // indices run 1 to 8 in the order the labels are listed.
        if(price.equals("40万以上")){
            Fragment_car.price_l="40";
            Fragment_car.price_u="";
            Contacts.Screen_Default_Choice_car.put("price",R.id.price_45);
            Contacts.Screen_car.put("price",price);
            Contacts.price_index_car=8;
        }
    }
    /**
     * Mileage label to bounds, written into Fragment_car.disance_l and Fragment_car.distance_u
     * (the field names differ in spelling) and stored under the key "mileage". An unknown label
     * changes nothing; null throws.
     */
    public void getMileage(String mileage){
        // The lowest bucket leaves the lower bound empty and sets the upper bound to "1".
        if(mileage.equals("1万公里以内")){
            Fragment_car.disance_l="";
            Fragment_car.distance_u="1";
            Contacts.Screen_Default_Choice_car.put("mileage",R.id.mileage_1);
            Contacts.Screen_car.put("mileage",mileage);
            Contacts.mileage_index_car=1;
        }
        if(mileage.equals("1-3万公里")){
            Fragment_car.disance_l="1";
            Fragment_car.distance_u="3";
            Contacts.Screen_Default_Choice_car.put("mileage",R.id.mileage_3);
            Contacts.Screen_car.put("mileage",mileage);
            Contacts.mileage_index_car=2;
        }
        if(mileage.equals("3-6万公里")){
            Fragment_car.disance_l="3";
            Fragment_car.distance_u="6";
            Contacts.Screen_Default_Choice_car.put("mileage",R.id.mileage_6);
            Contacts.Screen_car.put("mileage",mileage);
            Contacts.mileage_index_car=3;
        }
        if(mileage.equals("6-10万公里")){
            Fragment_car.disance_l="6";
            Fragment_car.distance_u="10";
            Contacts.Screen_Default_Choice_car.put("mileage",R.id.mileage_10);
            Contacts.Screen_car.put("mileage",mileage);
            Contacts.mileage_index_car=4;
        }
        // Open top bucket: the lower bound is "10" and the upper bound is empty. The mileage
        // indices run 1 to 5.
        if(mileage.equals("10万公里以上")){
            Fragment_car.disance_l="10";
            Fragment_car.distance_u="";
            Contacts.Screen_Default_Choice_car.put("mileage",R.id.mileage_11);
            Contacts.Screen_car.put("mileage",mileage);
            Contacts.mileage_index_car=5;
        }
    }
    /**
     * Vehicle age label to Fragment_car.year_l and Fragment_car.year_u, stored under the key
     * "carage". It uses the same pattern: empty lower bound in the first bucket, empty upper bound
     * in the last, and indices 1 to 4.
     */
    public void getCarage(String carage){
        if(carage.equals("1年以内")){
            Fragment_car.year_l="";
            Fragment_car.year_u="1";
            Contacts.Screen_Default_Choice_car.put("carage",R.id.carage_1);
            Contacts.Screen_car.put("carage",carage);
            Contacts.year_index_car=1;
        }
        if(carage.equals("1-3年")){
            Fragment_car.year_l="1";
            Fragment_car.year_u="3";
            Contacts.Screen_Default_Choice_car.put("carage",R.id.carage_3);
            Contacts.Screen_car.put("carage",carage);
            Contacts.year_index_car=2;
        }
        if(carage.equals("3-6年")){
            Fragment_car.year_l="3";
            Fragment_car.year_u="6";
            Contacts.Screen_Default_Choice_car.put("carage",R.id.carage_6);
            Contacts.Screen_car.put("carage",carage);
            Contacts.year_index_car=3;
        }
        // Worked case: "6年以上" gives year_l "6", year_u "", R.id.carage_7 and year_index_car 4.
        if(carage.equals("6年以上")){
            Fragment_car.year_l="6";
            Fragment_car.year_u="";
            Contacts.Screen_Default_Choice_car.put("carage",R.id.carage_7);
            Contacts.Screen_car.put("carage",carage);
            Contacts.year_index_car=4;
        }
    }
    /**
     * Output label to Fragment_car.output_volume_l and output_volume_u, stored under "output". The
     * bounds are decimal strings such as "1.6", not whole numbers, and the indices run 1 to 6.
     */
    public void getOutput(String output){
        if(output.equals("1.0以下")){
            Fragment_car.output_volume_l="";
            Fragment_car.output_volume_u="1.0";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_1);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=1;
        }
        // Worked case: "1.0-1.6" sets the bounds "1.0" and "1.6" and index 2. The id name on this
        // branch (output_16) and on the next few branches does not spell out the bounds, so look
        // up an option's id from its branch, not from its name.
        if(output.equals("1.0-1.6")){
            Fragment_car.output_volume_l="1.0";
            Fragment_car.output_volume_u="1.6";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_16);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=2;
        }
        if(output.equals("1.6-2.0")){
            Fragment_car.output_volume_l="1.6";
            Fragment_car.output_volume_u="2.0";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_20);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=3;
        }
        if(output.equals("2.0-2.6")){
            Fragment_car.output_volume_l="2.0";
            Fragment_car.output_volume_u="2.6";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_25);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=4;
        }
        if(output.equals("2.6-3.0")){
            Fragment_car.output_volume_l="2.6";
            Fragment_car.output_volume_u="3.0";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_30);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=5;
        }
        // Open top bucket: the lower bound is "3.0" and the upper bound is empty.
        if(output.equals("3.0以上")){
            Fragment_car.output_volume_l="3.0";
            Fragment_car.output_volume_u="";
            Contacts.Screen_Default_Choice_car.put("output",R.id.output_31);
            Contacts.Screen_car.put("output",output);
            Contacts.output_index_car=6;
        }
    }
    /**
     * Rank has no range. Fragment_car.form receives the matched label text itself, so the query
     * value equals the label. The indices run 1 to 6 and the view ids run rank_2 to rank_7, so
     * each id number is one more than its index.
     */
    public void getRank(String rank){
        if(rank.equals("微型轿车")){
            Fragment_car.form="微型轿车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_2);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=1;
        }
        if(rank.equals("小型轿车")){
            Fragment_car.form="小型轿车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_3);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=2;
        }
        if(rank.equals("轿车")){
            Fragment_car.form="轿车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_4);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=3;
        }
        if(rank.equals("小型普通客车")){
            Fragment_car.form="小型普通客车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_5);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=4;
        }
        if(rank.equals("小型越野客车")){
            Fragment_car.form="小型越野客车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_6);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=5;
        }
        if(rank.equals("轻型普通客车")){
            Fragment_car.form="轻型普通客车";
            Contacts.Screen_Default_Choice_car.put("rank",R.id.rank_7);
            Contacts.Screen_car.put("rank",rank);
            Contacts.rank_index_car=6;
        }
    }
    /**
     * The transmission choice is written to Fragment_car.transmission, but both Contacts maps
     * store it under the key "way", not "mode". Code that reads or clears this choice must use
     * "way".
     */
    public void getMode(String mode){
        if(mode.equals("手动")){
            Fragment_car.transmission="手动";
            // Worked case: "手动" stores R.id.way_hand under "way" and sets way_index_car to 1. "自动"
            // gives R.id.way_auto and 2.
            Contacts.Screen_Default_Choice_car.put("way",R.id.way_hand);
            Contacts.Screen_car.put("way",mode);
            Contacts.way_index_car=1;
        }
        if(mode.equals("自动")){
            Fragment_car.transmission="自动";
            Contacts.Screen_Default_Choice_car.put("way",R.id.way_auto);
            Contacts.Screen_car.put("way",mode);
            Contacts.way_index_car=2;
        }
    }
    /**
     * The method named getWay fills Fragment_car.admission and stores the choice under the key
     * "type", with type_index_car 1 or 2. Its key differs from getMode's "way", so the two choices
     * never overwrite each other in the Contacts maps.
     */
    public void getWay(String way){
        if(way.equals("自然吸气")){
            Fragment_car.admission="自然吸气";
            Contacts.Screen_Default_Choice_car.put("type",R.id.type_xi);
            Contacts.Screen_car.put("type",way);
            Contacts.type_index_car=1;
        }
        if(way.equals("增压")){
            Fragment_car.admission="增压";
            Contacts.Screen_Default_Choice_car.put("type",R.id.type_zy);
            Contacts.Screen_car.put("type",way);
            Contacts.type_index_car=2;
        }
    }
    /**
     * Color label to Fragment_car.color, which receives the label text itself. It has 13 options
     * indexed 1 to 13 in the order listed. An unknown label keeps the previous color.
     */
    public void getColor(String color){
        if(color.equals("黑色")){
            Fragment_car.color="黑色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_back);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=1;
        }
        if(color.equals("褐色")){
            Fragment_car.color="褐色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_brown);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=2;
        }
        if(color.equals("白色")){
            Fragment_car.color="白色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_white);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=3;
        }
        if(color.equals("红色")){
            Fragment_car.color="红色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_red);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=4;
        }
        if(color.equals("蓝色")){
            Fragment_car.color="蓝色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_blue);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=5;
        }
        if(color.equals("黄色")){
            Fragment_car.color="黄色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_yellow);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=6;
        }
        if(color.equals("灰色")){
            Fragment_car.color="灰色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_gray);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=7;
        }
        if(color.equals("绿色")){
            Fragment_car.color="绿色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_green);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=8;
        }
        if(color.equals("紫色")){
            Fragment_car.color="紫色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_violet);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=9;
        }
        if(color.equals("棕色")){
            Fragment_car.color="棕色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_zongse);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=10;
        }
        if(color.equals("粉色")){
            Fragment_car.color="粉色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_pink);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=11;
        }
        if(color.equals("银色")){
            Fragment_car.color="银色";
            Contacts.Screen_Default_Choice_car.put("color",R.id.color_silver);
            Contacts.Screen_car.put("color",color);
            Contacts.color_index_car=12;
        }
        // "其他" is an ordinary choice like the others: it sets color to that label and index 13,
        // and it does not clear the color filter.
        if(color.equals("其他")){
            Fragment_car.color="其他";
            Contacts.Screen_Default_Choice_car.put("color", R.id.color_else);
            Contacts.Screen_car.put("color", color);
            Contacts.color_index_car = 13;
        }
    }
    /**
     * Sort label to a field and direction. The same pair goes into both Fragment_car and
     * Activity_Substcribe_details so the two stay in step. Nothing is written to Contacts. An
     * unmatched label leaves both classes with their previous sort, and null throws
     * NullPointerException.
     */
    public void getSort(String sort){
        // The direction is always "asc" or "desc", and the field is "price", "distance" or "age".
        if(sort.equals("价格最低")){
            // Worked case: "价格最低" sets sort "price" with method "asc" in both classes. "价格最高" on
            // the next branch keeps "price" and only changes the direction to "desc".
            Fragment_car.sort = "price";
            Fragment_car.method = "asc";
            Activity_Substcribe_details.sort = "price";
            Activity_Substcribe_details.method = "asc";
        }
        if(sort.equals("价格最高")){
            Fragment_car.sort = "price";
            Fragment_car.method = "desc";
            Activity_Substcribe_details.sort = "price";
            Activity_Substcribe_details.method = "desc";
        }
        if(sort.equals("里程最短")){
            // The mileage sort uses the field name "distance", the same word as in the
            // Fragment_car mileage bound field distance_u.
            Fragment_car.sort = "distance";
            Fragment_car.method = "asc";
            Activity_Substcribe_details.sort = "distance";
            Activity_Substcribe_details.method = "asc";
        }
        if(sort.equals("里程最长")){
            Fragment_car.sort = "distance";
            Fragment_car.method = "desc";
            Activity_Substcribe_details.sort = "distance";
            Activity_Substcribe_details.method = "desc";
        }
        if(sort.equals("车龄最小")){
            Fragment_car.sort = "age";
            Fragment_car.method = "asc";
            Activity_Substcribe_details.sort = "age";
            Activity_Substcribe_details.method = "asc";
        }
        // "车龄最大" sorts on "age" with "desc", the reverse of the "车龄最小" branch above.
        if(sort.equals("车龄最大")){
            Fragment_car.sort = "age";
            Fragment_car.method = "desc";
            Activity_Substcribe_details.sort = "age";
            Activity_Substcribe_details.method = "desc";
        }
    }
}
