/*
 * Shows a full-screen filter popup from which a logged-in user subscribes with a brand and eight
 * radio-group choices. A caller takes the shared instance from getInstance, sets a ScreenDismiss
 * through myDismiss, then calls the show method PopupWindow_Sub, which inflates and shows the
 * content and registers a receiver for the BRAND_SUB broadcast. The brand row opens the brand
 * activity; the receiver then copies the pick from the static Contacts fields into the label and
 * the three popup brand ids. Tapping subscribe turns the checked options into request strings
 * through Substcribe_count and sends them with XUtilsParams, and the reply callbacks empty those
 * strings again. Dismissal unregisters the receiver, clears Contacts.SPOPU and calls the
 * ScreenDismiss.
 */
package com.velbevo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
 * Listens to its own radio groups and buttons, so every check change and tap from the inflated
 * layout lands in onCheckedChanged or onClick.
 */
public class PopupWindow_Sub extends PopupWindow implements MutilRadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Context context;
    /**
     * Root of the layout inflated on the latest showing; every checked-button lookup goes through
     * it, so it must be the content currently shown.
     */
    private View pview;
    private View v;
    private int x;
    /**
     * With 1, a subscribe tap dismisses the popup right after the request is sent; any other value
     * leaves it open.
     */
    private int intent;
    private Substcribe_count substcribe_count;
    private XUtilsParams xUtilsParams;
    /**
     * Brand ids sent with the subscription; only the receiver fills them, while showing, reset and
     * every reply callback empty them.
     */
    private String popup_make_id="";
    private String popup_sid="";
    private String popup_style_id="";


    //品牌
    private RelativeLayout view_screen_brand;
    /**
     * Shows the picked brand or the 请选择品牌 prompt; the receiver and the reset button write it.
     */
    private TextView view_screen_brand_text;

    //关键字
    private TextView view_screen_keywords_text;
    private RelativeLayout view_screen_keywords;

    //价格
    private MutilRadioGroup view_screen_price_radiogroup;
    private RadioButton radioButton_price;

    //里程
    private MutilRadioGroup view_screen_mileage_radiogroup;
    private RadioButton radioButton_mileae;

    //车龄
    private MutilRadioGroup view_screen_carage_radiogroup;
    private RadioButton radioButton_carage;

    //动力
    private MutilRadioGroup view_screen_output_radiogroup;
    private RadioButton radioButton_output;

    //级别
    private MutilRadioGroup view_screen_rank_radiogroup;
    private RadioButton radioButton_rank;

    //变速箱
    private MutilRadioGroup view_screen_way_radiogroup;
    private RadioButton radioButton_way;

    //准入
    private MutilRadioGroup view_screen_type_radiogroup;
    private RadioButton radioButton_type;

    //颜色
    private MutilRadioGroup view_screen_color_radiogroup;
    private RadioButton radioButton_color;

    //确定订阅重置
    private Button view_screen_substcribe;
    private Button view_screen_reset;
    private Button view_screen_sure;


    private static PopupWindow_Sub mInstance;

    /**
     * Creates one shared popup on the first call and returns that same object later, so fields and
     * request strings carry over from one showing to the next.
     */
    public static PopupWindow_Sub getInstance(){
        if (mInstance==null){
            mInstance= new PopupWindow_Sub();
        }
        return mInstance;
    }

    //popup消失时的回调接口
    private ScreenDismiss screenDismiss;
    /**
     * Must be called before the popup is dismissed or a subscription succeeds, because both paths
     * call screenDismiss.clear() without a null check.
     */
    public void myDismiss(ScreenDismiss screenDismiss){
        this.screenDismiss=screenDismiss;
    }


    //弹出 popupWindow_Sub，intent为1时订阅后关闭
    public void PopupWindow_Sub(Context mcontext , View v, int x,int intent) {

        this.intent = intent;

        context=mcontext;
        this.v=v;
        this.x=x;
        // initView re-inflates the content and shows the popup, so each call rebuilds the views
        // and resets every radio group and the brand label to its layout defaults; the brand ids
        // go with the label.
        initView();
        popup_make_id="";
        popup_sid="";
        popup_style_id="";
        xUtilsParams=XUtilsParams.getInstance();

        //接受品牌返回的参数
        IntentFilter filter = new IntentFilter();
        filter.addAction("BRAND_SUB");
        // Registration follows showing and the dismiss listener undoes it, so the brand label can
        // only be updated while the popup is up.
        mcontext.registerReceiver(receiver, filter);
    }

    private void initView() {
        pview = View.inflate(context,R.layout.view_screen_popupwindow, null);
        findViewById(pview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(pview);
        // Neither focusable nor outside-touchable, so taps outside do not close it; in this class
        // dismiss() runs from the close button and from a subscribe with intent 1.
        setFocusable(false);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOutsideTouchable(false);
        // Places the popup below the anchor view passed to the show method.
        showAsDropDown(v);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                 // Undoes the registration made in PopupWindow_Sub, and it must stay paired
                 // with it.
                 context.unregisterReceiver(receiver);
                // Lets Contacts.SPOPU read false once the popup is gone; the clear() call after it
                // throws if myDismiss was never called.
                Contacts.SPOPU=false;
                screenDismiss.clear();
            }
        });
    }

    /**
     * Binds widgets from the given root, not the field v; all eight radio groups report to
     * onCheckedChanged, and the brand row and three buttons to onClick, while the keyword views
     * get no listener.
     */
    private void findViewById(View v) {

        //品牌
        view_screen_brand = (RelativeLayout) v.findViewById(R.id.view_screen_brand);
        view_screen_brand_text = (TextView) v.findViewById(R.id.view_screen_brand_text);
        view_screen_brand.setOnClickListener(this);

        //关键词
        view_screen_keywords_text = (TextView) v.findViewById(R.id.view_screen_keywords_text);
        view_screen_keywords = (RelativeLayout) v.findViewById(R.id.view_screen_keywords);

        //价格
        view_screen_price_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_price_radiogroup);
        view_screen_price_radiogroup.setOnCheckedChangeListener(this);

        //里程
        view_screen_mileage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_mileage_radiogroup);
        view_screen_mileage_radiogroup.setOnCheckedChangeListener(this);

        //车龄
        view_screen_carage_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_carage_radiogroup);
        view_screen_carage_radiogroup.setOnCheckedChangeListener(this);

        //动力
        view_screen_output_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_output_radiogroup);
        view_screen_output_radiogroup.setOnCheckedChangeListener(this);

        //级别
        view_screen_rank_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_rank_radiogroup);
        view_screen_rank_radiogroup.setOnCheckedChangeListener(this);

        //变速箱
        view_screen_way_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_way_radiogroup);
        view_screen_way_radiogroup.setOnCheckedChangeListener(this);

        //准入
        view_screen_type_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_type_radiogroup);
        view_screen_type_radiogroup.setOnCheckedChangeListener(this);

        //颜色
        view_screen_color_radiogroup = (MutilRadioGroup) v.findViewById(R.id.view_screen_color_radiogroup);
        view_screen_color_radiogroup.setOnCheckedChangeListener(this);

        //确认
        view_screen_sure=(Button)v.findViewById(R.id.view_screen_sure);
        view_screen_sure.setOnClickListener(this);

        //重置
        view_screen_reset=(Button)v.findViewById(R.id.view_screen_reset);
        view_screen_reset.setOnClickListener(this);

        //订阅
        view_screen_substcribe=(Button)v.findViewById(R.id.view_screen_substcribe);
        view_screen_substcribe.setOnClickListener(this);


        // Styles the subscribe button and relabels the sure button as 关闭, matching onClick, where
        // that button only dismisses.
        view_screen_substcribe.setBackground(context.getResources().getDrawable(R.drawable.button_click_back));
        view_screen_substcribe.setTextColor(context.getResources().getColor(R.color.text_back_color));

        view_screen_sure.setText("关闭");
        view_screen_sure.setBackground(context.getResources().getDrawable(R.drawable.button_search_back));
        view_screen_sure.setTextColor(context.getResources().getColor(R.color.text_color));
    }

    //订阅参数
    private String price_l="";
    private String price_u="";
    private String distance_l="";
    private String distance_u="";
    private String year_l="";
    private String year_u="";
    private String output_volume_l="";
    private String output_volume_u="";

    private String token="";
    private String form="";
    private String transmission="";
    private String admission_method="";
    private String colors="";

    //radiobutton 选择监听
    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        // Keeps the checked button of whichever group changed; onClick looks each group's checked
        // button up again itself, so these fields are overwritten before a request is built.
        switch (group.getId()){
            default:
                break;
            //价格
            case R.id.view_screen_price_radiogroup:
                radioButton_price = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;

            //里程
            case R.id.view_screen_mileage_radiogroup:
                radioButton_mileae = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;

            //车龄
            case R.id.view_screen_carage_radiogroup:
                radioButton_carage = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;

            //动力
            case R.id.view_screen_output_radiogroup:
                radioButton_output = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;

            //级别
            case R.id.view_screen_rank_radiogroup:
                radioButton_rank = (RadioButton) pview.findViewById(group.getCheckedRadioButtonId());
                break;

            //变速箱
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
     * Built once with the instance and registered again on each showing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's own intent is not read; the pick comes from the static
            // Contacts.sub_* fields, so they must hold the choice before BRAND_SUB is sent.
            if (!Contacts.sub_brand_key.equals("")){
                view_screen_brand_text.setText(Contacts.sub_brand_key.toString());
                popup_make_id =Contacts.sub_make_id;
                popup_sid =Contacts.sub_sid;
                popup_style_id =Contacts.sub_style_id;

            }else{
                // An empty brand key clears the label and the brand ids alike.
                view_screen_brand_text.setText("请选择品牌");
                popup_make_id="";
                popup_sid="";
                popup_style_id="";
            }
        }
    };


    private void getSubstcribeData() {

        // Sends the three brand ids, every derived filter string and the token in one request;
        // results arrive later on the callbacks below, possibly after the popup has been
        // dismissed.
        xUtilsParams.SubstcribeReq(popup_make_id, popup_sid, popup_style_id,
                price_l, price_u, distance_l,
                distance_u, year_l, year_u,
                output_volume_l, output_volume_u, token,
                form, transmission, admission_method, colors, new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        // Returning false does not take a cached copy as the answer.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i("DATA", result.toString());
                        Gson gson=new Gson();
                        // The reply JSON is mapped onto Bean_Substcribe; its success flag decides
                        // whether screenDismiss.clear() runs, and its message is toasted either
                        // way.
                        Bean_Substcribe bean_substcribe=gson.fromJson(result,Bean_Substcribe.class);
                        if (bean_substcribe.isSuccess()){
                            screenDismiss.clear();
                            UIToast.showToastshort(bean_substcribe.getMsg().toString());
                        }else{
                            UIToast.showToastshort(bean_substcribe.getMsg().toString());
                        }
                        // Emptying these makes the next subscribe tap derive every value again
                        // from the radio groups; otherwise the empty-string guards in onClick
                        // would resend these values. The brand ids are emptied too, so a later
                        // request carries none until the receiver sets them again.
                        price_l="";
                        price_u="";
                        distance_l="";
                        distance_u="";
                        year_l="";
                        year_u="";
                        output_volume_l="";
                        output_volume_u="";

                        token="";
                        form="";
                        transmission="";
                        admission_method="";
                        colors="";

                        popup_make_id="";
                        popup_sid="";
                        popup_style_id="";

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request also empties every value, so no value from it is sent
                        // again.
                        UIToast.showToastshort("订阅失败");
                        price_l="";
                        price_u="";
                        distance_l="";
                        distance_u="";
                        year_l="";
                        year_u="";
                        output_volume_l="";
                        output_volume_u="";

                        token="";
                        form="";
                        transmission="";
                        admission_method="";
                        colors="";

                        popup_make_id="";
                        popup_sid="";
                        popup_style_id="";
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Empties the same values once more after the success or error handler has
                        // run.
                        price_l="";
                        price_u="";
                        distance_l="";
                        distance_u="";
                        year_l="";
                        year_u="";
                        output_volume_l="";
                        output_volume_u="";

                        token="";
                        form="";
                        transmission="";
                        admission_method="";
                        colors="";

                        popup_make_id="";
                        popup_sid="";
                        popup_style_id="";
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // A new Substcribe_count on every click; only the subscribe branch uses it, to turn option
        // labels into lower and upper bounds.
        substcribe_count= new Substcribe_count();
        switch (v.getId()){
            case R.id.view_screen_sure:
                dismiss();
                break;
            // Clears the Contacts.sub_* brand fields and this popup's brand ids, and puts every
            // group back on its default option.
            case R.id.view_screen_reset:
                Contacts.sub_brand_key="";
                Contacts.sub_make_id="";
                Contacts.sub_sid="";
                Contacts.sub_style_id="";
                popup_make_id="";
                popup_sid="";
                popup_style_id="";

                view_screen_brand_text.setText("请选择品牌");
                // Every group goes back to its *_no option except rank, whose default here is
                // rank_1.
                view_screen_price_radiogroup.check(R.id.price_no);
                view_screen_mileage_radiogroup.check(R.id.mileage_no);
                view_screen_carage_radiogroup.check(R.id.carage_no);
                view_screen_output_radiogroup.check(R.id.output_no);
                view_screen_rank_radiogroup.check(R.id.rank_1);
                view_screen_way_radiogroup.check(R.id.way_no);
                view_screen_type_radiogroup.check(R.id.type_no);
                view_screen_color_radiogroup.check(R.id.color_no);
                break;

            case R.id.view_screen_brand:
                Intent brandIntent=new Intent(context, Activity_All_Car_Brands.class);
                // The brand activity gets tag 3; its choice comes back through the Contacts fields
                // and the BRAND_SUB broadcast.
                brandIntent.putExtra("tag",3);
                context.startActivity(brandIntent);
                break;
            case R.id.view_screen_substcribe:

                //登录验证
                token = context.getSharedPreferences("uc.login.info", Context.MODE_PRIVATE).getString("uc.login.token", "");
                // An empty token means the user is not logged in; no filter value is derived then,
                // so none is left over for the next tap.
                if (token==null || token.equals("")){
                    UIToast.showToastshort("用户登录之后才可以订阅");
                    break;
                }

                // Example: on the first tap after a reply, price_l is empty, so the checked price
                // button's label is read and Substcribe_count splits it into price_l and price_u.
                // If a second tap comes before a callback empties them, price_l is not empty and
                // the earlier pair is sent even if another price is now checked.
                if(price_l.equals("")){
                    radioButton_price =(RadioButton) pview.findViewById(view_screen_price_radiogroup.getCheckedRadioButtonId());
                    price_l= substcribe_count.getPriceL(radioButton_price.getText().toString());
                    price_u= substcribe_count.getPriceU(radioButton_price.getText().toString());
                }

                if (distance_l.equals("")){
                    radioButton_mileae = (RadioButton) pview.findViewById(view_screen_mileage_radiogroup.getCheckedRadioButtonId());
                    distance_l = substcribe_count.getDistance_L(radioButton_mileae.getText().toString());
                    distance_u = substcribe_count.getDistance_U(radioButton_mileae.getText().toString());
                }
                if (year_l.equals("")){
                    radioButton_carage = (RadioButton) pview.findViewById(view_screen_carage_radiogroup.getCheckedRadioButtonId());
                    year_l = substcribe_count.getYear_L(radioButton_carage.getText().toString());
                    year_u = substcribe_count.getYear_U(radioButton_carage.getText().toString());
                }
                if (output_volume_l.equals("")){
                    radioButton_output = (RadioButton) pview.findViewById(view_screen_output_radiogroup.getCheckedRadioButtonId());
                    output_volume_l = substcribe_count.getOutput_volume_L(radioButton_output.getText().toString());
                    output_volume_u = substcribe_count.getOutput_volume_U(radioButton_output.getText().toString());
                }

                // In the four text-valued groups the option label itself is sent; 不限 maps to an
                // empty string, which also leaves the guard open for the next tap.
                if (form.equals("")){
                    radioButton_rank = (RadioButton) pview.findViewById(view_screen_rank_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_rank.getText().toString().equals("不限")){
                        form="";
                    }else{
                        form = radioButton_rank.getText().toString();
                    }
                }

                if (transmission.equals("")){
                    radioButton_way = (RadioButton) pview.findViewById(view_screen_way_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_way.getText().toString().equals("不限")){
                        transmission="";
                    }else{
                        transmission = radioButton_way.getText().toString();
                    }
                }

                if (admission_method.equals("")){
                    radioButton_type = (RadioButton) pview.findViewById(view_screen_type_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_type.getText().toString().equals("不限")){
                        admission_method="";
                    }else{
                        admission_method = radioButton_type.getText().toString();
                    }
                }
                if (colors.equals("")){
                    radioButton_color = (RadioButton) pview.findViewById(view_screen_color_radiogroup.getCheckedRadioButtonId());
                    if (radioButton_color.getText().toString().equals("不限")){
                        colors="";
                    }else{
                        colors = radioButton_color.getText().toString();
                    }
                }

                // The request is asynchronous, so with intent 1 the popup is dismissed before any
                // reply; both the dismiss listener and a successful reply then call
                // screenDismiss.clear().
                getSubstcribeData();
                if (intent==1) {
                    dismiss();
                }

                break;
        }

    }

    //popup消失，清除接口
    public interface ScreenDismiss{
        /**
         * Called from the dismiss listener and after a successful subscription, so it can run
         * twice for one showing.
         */
        void clear();
    }

}
