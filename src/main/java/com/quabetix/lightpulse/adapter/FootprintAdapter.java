package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.widget.SwipeListLayout;

/**
 * 足迹抓客 / 一键锁粉：访客列表，每行可删除
 */
public class FootprintAdapter extends MyBaseAdapter<CHAT_USER> {
    private selectItemListener listener;

    public interface selectItemListener {
        /**
         * @param type -1 点击整行（进入用户主页），0 删除该记录
         */
        void delete(int position, int type);
    }

    public FootprintAdapter(Context context, XListView listView) {
        super(context);
    }

    public void setListener(selectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_swipe_delete, parent, false);
            holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CHAT_USER user = getItem(position);
        holder.img_avatar.setImageWithURL(mContext, user.user_avatar);
        holder.txt_name.setText(user.user_name);
        holder.txt_time.setText(DateUtil.getFullTimeString2(user.preview_time));
        ((SwipeListLayout) convertView).close(false);
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(position, -1);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(position, 0);
            }
        });
        return convertView;
    }

    class ViewHolder {
        WebImageView img_avatar;
        TextView txt_name, txt_time;
        View ll_content, btn_delete;
    }
}
