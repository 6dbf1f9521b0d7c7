/*
 * Shows each key of a map of brand groups as one list row, using the key's text as the row
 * heading. The constructor copies the keys once. Later changes to the map do not change the row
 * count or the headings, because getCount and getView both read that copy.
 */
package com.velbevo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_All_Brands;
import com.velbevo.entities.Bean_Brands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 全部品牌
 *
 */
public class Adapter_All_Brands_F extends BaseAdapter {

    private Context context;
    private Bean_All_Brands data;
    private Map<String, ArrayList<Bean_Brands>> map;
    private Adapter_Brands_Child cadapter;
    /**
     * Holds the keys in the map's iteration order, so row i shows element i.
     */
    private List slist;

    public Adapter_All_Brands_F(Context context,
                                Bean_All_Brands data,
                                Map<String, ArrayList<Bean_Brands>> map) {
        this.context = context;
        this.data = data;
        this.map = map;
        // Must run before the adapter is used, since getCount and getView read slist.
        getList();
    }

    private void getList() {
        slist = new ArrayList();
        Iterator<Map.Entry<String, ArrayList<Bean_Brands>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Bean_Brands>> entry = iterator.next();
            slist.add(entry.getKey().toString());
        }
    }

    @Override
    public int getCount() {
        return slist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyHolder mMyHolder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // looked up.
        if (view == null) {
            mMyHolder = new MyHolder();
            view = View.inflate(context, R.layout.item_all_car_brand, null);
            mMyHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            mMyHolder.listview = (ListView) view.findViewById(R.id.title);
            view.setTag(mMyHolder);
        } else {
            mMyHolder = (MyHolder) view.getTag();
        }
        // Reused rows are overwritten here, so row 2 always shows the third key.
        mMyHolder.catalog.setText(slist.get(i).toString());
        return view;
    }

    class MyHolder {
        TextView catalog;
        ListView listview;
    }
}
