/*
 * Shows a full-screen car filter panel below an anchor view, with eight radio groups (price,
 * mileage, car age, displacement, rank, transmission, intake, color), a brand row, an optional
 * keyword row and Sure, Reset and Subscribe buttons. Callers take the shared instance from
 * getInstance, register a ScreenDismiss through myDismiss, then call the void method
 * PopupWindow_Screen, which inflates and shows the panel, registers a receiver for the "BRAND"
 * broadcast and re-checks earlier choices stored in Contacts.Screen_Default_Choice.
 * onCheckedChanged caches each group's checked button, and Sure copies those buttons into
 * Contacts, broadcasts "BRAND_THE" and passes their labels to the listener. Subscribe turns the
 * checked labels into request strings through Substcribe_count and sends them with the login token
 * through XUtilsParams, whose callbacks empty those strings again. Dismissing the panel
 * unregisters the receiver.
 */
package com.velbevo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevo.R;
import com.velbevo.activities.Activity_All_Car_Brands;
import com.velbevo.entities.Bean_Substcribe;
import com.velbevo.http.XUtilsParams;
import com.velbevo.utils.Contacts;
import com.velbevo.utils.MutilRadioGroup;
import com.velbevo.utils.Substcribe_count;
import com.velbevo.utils.UIToast;

import org.xutils.common.Callback;

/**
 * Acts as both the checked-change listener for all eight groups and the click listener for the
 * brand row and the three buttons, telling them apart by view id.
 */
public class PopupWindow_Screen extends PopupWindow implements MutilRadioGroup.OnCheckedChangeListener ,View.OnClickListener {

    //RadioGroup
    private MutilRadioGroup view_screen_price_radiogroup;                      //价格
    private MutilRadioGroup view_screen_mileage_radiogroup;                    //公里
    private MutilRadioGroup view_screen_carage_radiogroup;                     //车龄
    private MutilRadioGroup view_screen_output_radiogroup;                     //排量
    private MutilRadioGroup view_screen_rank_radiogroup;                       //级别
    private MutilRadioGroup view_screen_way_radiogroup;                        //变速方式
    private MutilRadioGroup view_screen_type_radiogroup;                       //进气方式
    private MutilRadioGroup view_screen_color_radiogroup;                      //颜色

    //RadioButton
    private RadioButton radioButton_price;
    /**
     * Like radioButton_price above, each button field holds its group's last checked button and
     * stays null until onCheckedChanged or the Subscribe branch sets it; the Sure branch treats
     * null as the "不限" label.
     */
    private RadioButton radioButton_mileae;
    private RadioButton radioButton_carage;
    private RadioButton radioButton_output;
    private RadioButton radioButton_rank;
    private RadioButton radioButton_way;
    private RadioButton radioButton_type;
    private RadioButton radioButton_color;

    //RelativeLayout
    private RelativeLayout view_screen_brand;                                  //品牌布局
    private RelativeLayout view_screen_keywords;                               //关键字布局

    //TextView
    private TextView view_screen_brand_text;                                   //显示选择哪个品牌
    private TextView view_screen_keywords_text;                                //显示关键字

    //Button
    private Button view_screen_sure;
    private Button view_screen_reset;
    private Button view_screen_substcribe;

    //获取视图
    private View pview;

    /**
     * Set by the show method and used to inflate the layout, start the brand activity, send
     * broadcasts, read login preferences and unregister the receiver.
     */
    private Context context;
    /**
     * These sixteen strings are the parameters of the subscription request; the Subscribe branch
     * always reassigns the three brand ids and the token, and fills the range and option strings
     * only while they are empty, and the success, error and finished callbacks set all sixteen
     * back to empty.
     */
    private String popup_make_id = "";
    private String popup_sid = "";
    private String popup_style_id = "";
    private String price_l = "";
    private String price_u = "";
    private String distance_l = "";
    private String distance_u = "";
    private String year_l = "";
    private String year_u = "";
    private String output_volume_l = "";
    private String output_volume_u = "";
    private String token = "";   //需要登录
    private String form = "";
    private String transmission = "";
    private String admission_method = "";
    private String colors = "";
    /**
     * Obtained in the show method, so getSubstcribeData can only run after the panel has been
     * shown once.
     */
    private XUtilsParams xUtilsParams;
    /**
     * Replaced with a new instance on every click, before the branch is chosen.
     */
    private Substcribe_count substcribe_count;
    /**
     * Anchor view handed to the show method; initView drops the panel down from it.
     */
    private View v;

    /**
     * One shared panel object; its button and request fields survive from one showing to the next
     * because the same instance is reused.
     */
    private static PopupWindow_Screen mInstance;

    /**
     * Must be set through myDismiss before Sure is tapped, because the Sure branch calls it
     * without a null check.
     */
    private ScreenDismiss screenDismiss;

    /**
     * Creates the instance lazily with the no-argument PopupWindow constructor; nothing is
     * inflated or shown until the show method is called.
     */
    public static PopupWindow_Screen getInstance() {
        if (mInstance == null) {
            mInstance = new PopupWindow_Screen();

            return mInstance;
        }

        return mInstance;
    }

    public void myDismiss(ScreenDismiss screenDismiss) {
        this.screenDismiss = screenDismiss;
    }

    /**
     * Shows the panel: the int parameters are not read, and the steps run in order so that views
     * exist before the receiver can update them and before earlier choices are re-checked.
     */
    public void PopupWindow_Screen(Context mcontext, View v, int xOffset, int intentFlag) {

        context = mcontext;
        this.v = v;
        // context and v must be assigned first, since initView inflates with the context and
        // anchors to v.
        initView();

        // Restarts the count of chosen filters that the Sure branch increments.
        Contacts.ScreenNum = 0;
        xUtilsParams = XUtilsParams.getInstance();

        //广播接收器
        IntentFilter filter = new IntentFilter();
        // The receiver is registered only after initView, whose dismiss listener unregisters it,
        // so each showing pairs one registration with one removal.
        filter.addAction("BRAND");
        mcontext.registerReceiver(receiver, filter);

        // The map holds radio button view ids written by Sure and Reset; for example, after Reset
        // the "price" entry is R.id.price_no, so the next showing checks that button again.
        if(Contacts.Screen_Default_Choice.size() != 0) {

            if (Contacts.Screen_Default_Choice.get("price") != null) {
                view_screen_price_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("price"));
            }

            if (Contacts.Screen_Default_Choice.get("mileage") != null) {
                view_screen_mileage_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("mileage"));
            }

            if (Contacts.Screen_Default_Choice.get("carage") != null) {
                view_screen_carage_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("carage"));
            }

            if (Contacts.Screen_Default_Choice.get("output") != null) {
                view_screen_output_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("output"));
            }

            if (Contacts.Screen_Default_Choice.get("rank") != null) {
                view_screen_rank_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("rank"));
            }

            if (Contacts.Screen_Default_Choice.get("way") != null) {
                view_screen_way_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("way"));
            }

            if (Contacts.Screen_Default_Choice.get("type") != null) {
                view_screen_type_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("type"));
            }

            if (Contacts.Screen_Default_Choice.get("color") != null) {
                view_screen_color_radiogroup.check((Integer) Contacts.Screen_Default_Choice.get("color"));
            }
        }

    }

    //初始化视图
    private void initView() {
        // Inflates a fresh view tree each time the panel is shown, so lookups through pview always
        // reach the current buttons.
        pview = View.inflate(context, R.layout.view_screen_popupwindow, null);
        //初始化控件对象
        findViewById(pview);

        // The panel fills the screen, takes no focus and ignores outside touches, so it closes
        // only through an explicit dismiss such as the one in the Sure branch.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(pview);
        this.setFocusable(false);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setOutsideTouchable(false);

        // Shows the panel immediately, before the show method restores earlier selections into its
        // groups.
        this.showAsDropDown(v);

        //关闭时注销广播
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                // Every dismiss removes the receiver that the show method registered, using the
                // context stored when the panel was shown.
                context.unregisterReceiver(receiver);

            }
        });
    }

    /**
     * Binds the layout views and attaches this class as their listener; the brand label and
     * keyword row are filled from Contacts only when a value is stored, otherwise the layout's own
     * text and visibility stay.
     */
    private void findViewById(View v) {
        //获取品牌
        view_screen_brand = (RelativeLayout)v.findViewById(R.id.view_screen_brand);
        view_screen_brand_text = (TextView)v.findViewById(R.id.view_screen_brand_text);
        view_screen_brand.setOnClickListener(this);
        // Contacts.brand_key must be non-null here, since it is compared with equals.
        if(!Contacts.brand_key.equals("")) {
            view_screen_brand_text.setText(Contacts.brand_key);
        }

        view_screen_keywords_text = (TextView)v.findViewById(R.id.view_screen_keywords_text);
        view_screen_keywords = (RelativeLayout)v.findViewById(R.id.view_screen_keywords);
        // The keyword row is made visible only when a "key" entry exists, and its text is that
        // entry's toString().
        if(Contacts.Screen_Default_Choice.get("key") != null) {
            view_screen_keywords.setVisibility(View.VISIBLE);
            view_screen_keywords_text.setText(Contacts.Screen_Default_Choice.get("key").toString());
        }

        //价格区间
        view_screen_price_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_price_radiogroup);
        // Every group reports to onCheckedChanged below, which tells them apart by the group's id.
        view_screen_price_radiogroup.setOnCheckedChangeListener(this);

        //公里数
        view_screen_mileage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_mileage_radiogroup);
        view_screen_mileage_radiogroup.setOnCheckedChangeListener(this);

        //车龄
        view_screen_carage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_carage_radiogroup);
        view_screen_carage_radiogroup.setOnCheckedChangeListener(this);

        //排量
        view_screen_output_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_output_radiogroup);
        view_screen_output_radiogroup.setOnCheckedChangeListener(this);

        //级别
        view_screen_rank_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_rank_radiogroup);
        view_screen_rank_radiogroup.setOnCheckedChangeListener(this);

        //变速箱
        view_screen_way_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_way_radiogroup);
        view_screen_way_radiogroup.setOnCheckedChangeListener(this);

        //进气类型
        view_screen_type_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_type_radiogroup);
        view_screen_type_radiogroup.setOnCheckedChangeListener(this);

        //颜色
        view_screen_color_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_color_radiogroup);
        view_screen_color_radiogroup.setOnCheckedChangeListener(this);

        //确定
        view_screen_sure = (Button) v.findViewById(R.id.view_screen_sure);
        view_screen_sure.setOnClickListener(this);

        //重置
        view_screen_reset = (Button) v.findViewById(R.id.view_screen_reset);
        view_screen_reset.setOnClickListener(this);

        //订阅
        view_screen_substcribe = (Button) v.findViewById(R.id.view_screen_substcribe);
        view_screen_substcribe.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {

        // Looks the button up in pview by the group's currently checked id rather than using
        // checkedId, and stores it in the field matching the group; an id that pview does not
        // contain stores null.
        switch (group.getId()) {
            case R.id.view_screen_price_radiogroup:
                radioButton_price = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_mileage_radiogroup:
                radioButton_mileae = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_carage_radiogroup:
                radioButton_carage = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_output_radiogroup:
                radioButton_output = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_rank_radiogroup:
                radioButton_rank = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_way_radiogroup:
                radioButton_way = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_type_radiogroup:
                radioButton_type = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
            case R.id.view_screen_color_radiogroup:
                radioButton_color = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;
        }
    }

    /**
     * Sends the sixteen current strings in a fixed order matching SubstcribeReq's parameters, so
     * they must be filled by the Subscribe branch before this call.
     */
    private void getSubstcribeData() {

        xUtilsParams.SubstcribeReq(popup_make_id,
                                   popup_sid,
                                   popup_style_id,
                                   price_l,
                                   price_u,
                                   distance_l,
                                   distance_u,
                                   year_l,
                                   year_u,
                                   output_volume_l,
                                   output_volume_u,
                                   token,
                                   form,
                                   transmission,
                                   admission_method,
                                   colors,
                                   new Callback.CacheCallback<String>() {
                                       @Override
                                       public boolean onCache(String result) {
                                           // Returning false means no cached response is taken as
                                           // the result.
                                           return false;
                                       }

                                       @Override
                                       public void onSuccess(String result) {

                                           Gson gson = new Gson();
                                           // The response is parsed as a Bean_Substcribe; both the
                                           // success and failure branches show the server's
                                           // message, so getMsg must be present in either case.
                                           Bean_Substcribe bean_substcribe = gson.fromJson(result,Bean_Substcribe.class);
                                           if(bean_substcribe.isSuccess()) {
                                               UIToast.showToastshort(bean_substcribe.getMsg().toString());
                                           } else {
                                               UIToast.showToastshort(bean_substcribe.getMsg().toString());
                                           }

                                           // Emptying the strings makes the next Subscribe tap
                                           // read the token and all radio groups again.
                                           price_l = "";
                                           price_u = "";
                                           distance_l = "";
                                           distance_u = "";
                                           year_l = "";
                                           year_u = "";
                                           output_volume_l = "";
                                           output_volume_u = "";
                                           token = "";   //需要登录
                                           form = "";
                                           transmission = "";
                                           admission_method = "";
                                           colors = "";
                                           popup_make_id = "";
                                           popup_sid = "";
                                           popup_style_id = "";


                                       }

                                       @Override
                                       public void onError(Throwable ex, boolean isOnCallback) {
                                           // A failed request shows a fixed failure toast and
                                           // empties the strings just like success.
                                           UIToast.showToastshort("订阅失败");

                                           price_l = "";
                                           price_u = "";
                                           distance_l = "";
                                           distance_u = "";
                                           year_l = "";
                                           year_u = "";
                                           output_volume_l = "";
                                           output_volume_u = "";
                                           token = "";   //需要登录
                                           form = "";
                                           transmission = "";
                                           admission_method = "";
                                           colors = "";
                                           popup_make_id = "";
                                           popup_sid = "";
                                           popup_style_id = "";
                                       }

                                       @Override
                                       public void onCancelled(CancelledException cex) {

                                       }

                                       @Override
                                       public void onFinished() {
                                           // Empties the strings once more after the request ends,
                                           // covering a cancelled request, which has no clearing
                                           // of its own.
                                           price_l = "";
                                           price_u = "";
                                           distance_l = "";
                                           distance_u = "";
                                           year_l = "";
                                           year_u = "";
                                           output_volume_l = "";
                                           output_volume_u = "";
                                           token = "";   //需要登录
                                           form = "";
                                           transmission = "";
                                           admission_method = "";
                                           colors = "";
                                           popup_make_id = "";
                                           popup_sid = "";
                                           popup_style_id = "";
                                       }
                                   });
    }

    @Override
    public void onClick(View v) {

        substcribe_count = new Substcribe_count();

        // Every group not chosen is reported to the listener with this "不限" label.
        String price = "不限";
        String mileage = "不限";
        String carage = "不限";
        String output = "不限";
        String rank = "不限";
        String way = "不限";
        String type = "不限";
        String color = "不限";

        switch (v.getId()) {
            case R.id.view_screen_brand:
                // Opens the brand list with a "tag" extra of 1; the brand label is updated later
                // through the BRAND broadcast handled by receiver.
                Intent intent = new Intent(context,Activity_All_Car_Brands.class);
                intent.putExtra("tag",1);
                context.startActivity(intent);
                break;
            case R.id.view_screen_sure:
                // For each non-null button, the Sure branch stores its view id for re-checking at
                // the next showing, its label in Contacts.Screen, and adds one to
                // Contacts.ScreenNum.
                if(radioButton_price != null) {
                    price = radioButton_price.getText().toString();
                    Contacts.Screen_Default_Choice.put("price",radioButton_price.getId());
                    Contacts.Screen.put("price",radioButton_price.getText().toString());
                    // Example: with only the price and color fields set after a fresh showing,
                    // ScreenNum goes from 0 to 2.
                    Contacts.ScreenNum++;
                }
                if(radioButton_mileae != null) {
                    Contacts.Screen_Default_Choice.put("mileage",radioButton_mileae.getId());
                    Contacts.Screen.put("mileage",radioButton_mileae.getText().toString());
                    mileage = radioButton_mileae.getText().toString();
                    Contacts.ScreenNum++;
                }
                if(radioButton_carage != null) {
                    Contacts.Screen_Default_Choice.put("carage",radioButton_carage.getId());
                    Contacts.Screen.put("carage",radioButton_carage.getText().toString());
                    carage = radioButton_carage.getText().toString();
                    Contacts.ScreenNum++;
                }
                if(radioButton_output != null) {
                    Contacts.Screen_Default_Choice.put("output",radioButton_output.getId());
                    Contacts.Screen.put("output",radioButton_output.getText().toString());
                    output = radioButton_output.getText().toString();
                    Contacts.ScreenNum++;
                }
                if(radioButton_rank != null) {
                    Contacts.Screen_Default_Choice.put("rank",radioButton_rank.getId());
                    Contacts.Screen.put("rank",radioButton_rank.getText().toString());
                    Contacts.ScreenNum++;
                    rank = radioButton_rank.getText().toString();
                }
                if(radioButton_way != null) {
                    Contacts.Screen_Default_Choice.put("way",radioButton_way.getId());
                    Contacts.Screen.put("way",radioButton_way.getText().toString());
                    Contacts.ScreenNum++;
                    way = radioButton_way.getText().toString();
                }
                if(radioButton_type != null) {
                    Contacts.Screen_Default_Choice.put("type",radioButton_type.getId());
                    Contacts.Screen.put("type",radioButton_type.getText().toString());
                    Contacts.ScreenNum++;
                    type = radioButton_type.getText().toString();
                }
                if(radioButton_color != null) {
                    Contacts.Screen_Default_Choice.put("color",radioButton_color.getId());
                    Contacts.Screen.put("color",radioButton_color.getText().toString());
                    Contacts.ScreenNum++;
                    color = radioButton_color.getText().toString();
                }

                intent = new Intent();
                // The BRAND_THE broadcast is sent before the listener receives the labels and
                // before the panel closes.
                intent.setAction("BRAND_THE");
                context.sendBroadcast(intent);

                // The labels go out in price, mileage, car age, output, rank, way, type, color
                // order; this.dismiss() then fires the dismiss listener that unregisters receiver.
                screenDismiss.dismiss(price,mileage,carage,output,rank,way,type,color);
                this.dismiss();
                break;
            case R.id.view_screen_reset:
                // Reset clears the chosen brand in the label and in Contacts but leaves the panel
                // open, and leaves Contacts.Screen and ScreenNum as they are.
                view_screen_brand_text.setText("请选择品牌");
                Contacts.brand_key = "";
                Contacts.make_id = "";
                Contacts.sid = "";
                Contacts.style_id = "";

                // Each group is checked back to its default option and that id is written to
                // Screen_Default_Choice, so the next showing starts from the defaults too.
                view_screen_price_radiogroup.check(R.id.price_no);
                Contacts.Screen_Default_Choice.put("price",R.id.price_no);

                view_screen_mileage_radiogroup.check(R.id.mileage_no);
                Contacts.Screen_Default_Choice.put("mileage",R.id.mileage_no);

                view_screen_carage_radiogroup.check(R.id.carage_no);
                Contacts.Screen_Default_Choice.put("carage",R.id.carage_no);

                view_screen_output_radiogroup.check(R.id.output_no);
                Contacts.Screen_Default_Choice.put("output",R.id.output_no);

                // The rank group's default is rank_1 rather than an option with a _no id.
                view_screen_rank_radiogroup.check(R.id.rank_1);
                Contacts.Screen_Default_Choice.put("rank",R.id.rank_1);

                view_screen_way_radiogroup.check(R.id.way_no);
                Contacts.Screen_Default_Choice.put("way",R.id.way_no);

                view_screen_type_radiogroup.check(R.id.type_no);
                Contacts.Screen_Default_Choice.put("type",R.id.type_no);

                view_screen_color_radiogroup.check(R.id.color_no);
                Contacts.Screen_Default_Choice.put("color",R.id.color_no);
                break;
            case R.id.view_screen_substcribe:

                // The token comes from the "uc.login.info" preferences. An empty token stops here
                // with a login prompt, before any field is derived.
                SharedPreferences sp = context.getSharedPreferences("uc.login.info", Context.MODE_PRIVATE);
                token = sp.getString("uc.login.token","");

                // A null or empty token stops the branch here, with no request sent and no request
                // string filled.
                if(token == null || token.equals("")) {
                    UIToast.showToastshort("用户登录之后才可以订阅");
                    return;
                }

                //计算
                //价格
                if(price_l.equals("")) {
                    // Reads whatever is checked now and overwrites radioButton_price, so a later
                    // Sure stores this button; the group needs a checked button, since the result
                    // is used without a null check.
                    radioButton_price = (RadioButton) pview.findViewById(view_screen_price_radiogroup.getCheckedRadioButtonId());
                    // Substcribe_count maps the button's label to a lower and an upper price
                    // string, sent as price_l and price_u.
                    price_l = substcribe_count.getPriceL(radioButton_price.getText().toString());
                    price_u = substcribe_count.getPriceU(radioButton_price.getText().toString());
                }

                //合计公里
                if(distance_l.equals("")) {
                    // The mileage, car age and displacement groups follow the same pattern, each
                    // label mapped to a lower and upper bound by Substcribe_count.
                    radioButton_mileae = (RadioButton) pview.findViewById(view_screen_mileage_radiogroup.getCheckedRadioButtonId());
                    distance_l = substcribe_count.getDistance_L(radioButton_mileae.getText().toString());
                    distance_u = substcribe_count.getDistance_U(radioButton_mileae.getText().toString());
                }

                //合计车龄
                if(year_l.equals("")) {
                    radioButton_carage = (RadioButton) pview.findViewById (view_screen_carage_radiogroup.getCheckedRadioButtonId());
                    year_l = substcribe_count.getYear_L(radioButton_carage.getText().toString());
                    year_u = substcribe_count.getYear_U(radioButton_carage.getText().toString());
                }

                //合计排量
                if(output_volume_l.equals("")) {
                    radioButton_output = (RadioButton) pview.findViewById(view_screen_output_radiogroup.getCheckedRadioButtonId());
                    output_volume_l = substcribe_count.getOutput_volume_L(radioButton_output.getText().toString());
                    output_volume_u = substcribe_count.getOutput_volume_U(radioButton_output.getText().toString());
                }

                //车身形式
                if(form.equals("")) {
                    // For rank, transmission, intake and color the label itself is sent, except
                    // that the "不限" label becomes an empty string.
                    radioButton_rank = (RadioButton) pview.findViewById(view_screen_rank_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_rank.getText().toString().equals("不限")) {
                        form = "";
                    } else {
                        form = radioButton_rank.getText().toString();
                    }
                }

                //变速方式
                if(transmission.equals("")) {
                    // Transmission uses the same rule: "不限" gives an empty string, any other label
                    // is sent as written.
                    radioButton_way = (RadioButton) pview.findViewById(view_screen_way_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_way.getText().toString().equals("不限")) {
                        transmission = "";
                    } else {
                        transmission = radioButton_way.getText().toString();
                    }
                }

                //进气方式
                if(admission_method.equals("")) {
                    // Intake method follows the same rule as rank and transmission.
                    radioButton_type = (RadioButton) pview.findViewById(view_screen_type_radiogroup.getCheckedRadioButtonId());
                    if(radioButton_type.getText().toString().equals("不限")) {
                        admission_method = "";
                    } else {
                        admission_method = radioButton_type.getText().toString();
                    }
                }

                //颜色
                if(colors.equals("")) {
                    // Color follows the same rule; an empty result means no color is requested.
                    radioButton_color = (RadioButton) pview.findViewById(view_screen_color_radiogroup.getCheckedRadioButtonId());
                    if(radioButton_color.getText().toString().equals("不限")) {
                        colors = "";
                    } else {
                        colors = radioButton_color.getText().toString();
                    }
                }

                // The brand ids sent are those of the brand the label shows (cleared by reset),
                // read again on every tap, since the callbacks clear them after each request.
                popup_make_id = Contacts.make_id;
                popup_sid = Contacts.sid;
                popup_style_id = Contacts.style_id;
                // Starts the asynchronous request; its callbacks empty all sixteen strings once it
                // ends.
                getSubstcribeData();
                break;
        }
    }

    //品牌监听
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!Contacts.brand_key.equals("")) {
                view_screen_brand_text.setText(Contacts.brand_key.toString());  //车型
                popup_make_id = Contacts.make_id;
                popup_sid = Contacts.sid;
                popup_style_id = Contacts.style_id;
            } else {
                view_screen_brand_text.setText("请选择品牌");
            }
        }
    };


    /**
     * Implemented by the caller to receive the chosen labels when Sure closes the panel.
     */
    public interface ScreenDismiss {
        /**
         * Each parameter is a button label, or "不限" when that group's button field was null at the
         * time of the Sure tap.
         */
        void dismiss(String price,String miles,String carage,String output,
                     String rank,String way,String type,String color);
        void clear();
    }
}
