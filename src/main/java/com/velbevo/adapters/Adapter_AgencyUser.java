/*
 * Shows one inspector per row from the inherited mDatas list: an avatar loaded asynchronously
 * through xUtils, the name, a rank label and a fixed identity-verified label. getView inflates
 * agency_user_item, createViewHolder resolves its four child views into an AgencyUserHolder, and
 * bindView fills them for one position. Only the rank label depends on a code, while the verified
 * label is the same for every row.
 */
package com.velbevo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.R;
import com.velbevo.entities.Bean_AgencyUser;
import com.velbevo.recyclerview.BaseHolderAdapter;

import java.util.List;

import org.xutils.x;

public class Adapter_AgencyUser extends BaseHolderAdapter<Bean_AgencyUser> {

    public Adapter_AgencyUser(List<Bean_AgencyUser> mDatas) {
        super(mDatas);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int pos) {
        AgencyUserHolder holder = (AgencyUserHolder) viewHolder;
        Bean_AgencyUser entity = mDatas.get(pos);
        // The picture path is appended straight onto the host prefix with no separator added here,
        // so the path must carry its own leading slash. xUtils then loads the image into iv_icon.
        x.image().bind(holder.iv_icon, "http://www.autotrade.example" + entity.getPicture());
        // Adding an empty string makes a null name appear as "null" rather than passing null to
        // setText.
        holder.tv_userName.setText(entity.getName() + "");
        // Codes "1", "2" and "3" map to the three inspector ranks. Any other non-null code leaves
        // tv_userLevel empty, not the rank of the row this view showed before.
        if (entity.getJob_position() != null) {
            holder.tv_userLevel.setText("");
            if (entity.getJob_position().equals("1")) {
                holder.tv_userLevel.setText("检测师");
            }
            if (entity.getJob_position().equals("2")) {
                holder.tv_userLevel.setText("中级检测师");
            }
            if (entity.getJob_position().equals("3")) {
                holder.tv_userLevel.setText("高级检测师");
            }

        } else {
            // A null job code gets a label saying the inspector has not filled in a level. This
            // branch, like the one above, writes tv_userLevel on every bind.
            holder.tv_userLevel.setText("该检测师未填写级别");
        }

        // Set on every row regardless of any entity field.
        holder.tv_isAuth.setText("身份已认证");
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item layout's root params are not resolved against the
        // RecyclerView.
        return mInflater.inflate(R.layout.agency_user_item, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new AgencyUserHolder(view);
    }

    private class AgencyUserHolder extends BaseViewHolder {

        private ImageView iv_icon;

        private TextView tv_userName;

        private TextView tv_userLevel;

        private TextView tv_isAuth;

        public AgencyUserHolder(View view) {
            super(view);
            this.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            this.tv_userLevel = (TextView) view.findViewById(R.id.tv_userLevel);
            tv_isAuth = (TextView) view.findViewById(R.id.tv_isAuth);
        }
    }
}
