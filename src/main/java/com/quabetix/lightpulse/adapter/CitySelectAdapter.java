/*
 * Binds CITY items into rows with a letter header taken from the initial of each city's filter.
 * The header shows only where the initial changes from the row above, so the list must be ordered
 * by that initial. getPositionForSection lets an index bar jump to the first city under a letter.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.CITY;

import java.util.ArrayList;

/**
 * 城市列表（按拼音首字母分组，配合 SideBar 定位）
 */
public class CitySelectAdapter extends MyBaseAdapter<CITY> {
    protected boolean showLetter = true;
    private int type;// 1 选择城市

    public CitySelectAdapter(Context context, ArrayList<CITY> l) {
        super(context);
        datas = l;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public CITY getItem(int position) {
        // Returns null instead of throwing for a position outside the list, such as -1 or size, so
        // callers must check for null.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_chat_user, null);
            // The shared contact row is used without its avatar. The avatar is hidden once at
            // inflation, and recycled rows keep it hidden.
            convertView.findViewById(R.id.img_avatar).setVisibility(View.GONE);
            holder.txt_letter = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = getLetter(position);
        holder.txt_letter.setText(letter);
        holder.txt_letter.setVisibility(showLetter && (position == 0 || !letter.equals(getLetter(position - 1)))
                ? View.VISIBLE : View.GONE);
        holder.txt_name.setText(datas.get(position).getCity());
        return convertView;
    }

    private String getLetter(int position) {
        String filter = datas.get(position).GetFilter();
        // A null or empty filter maps to "#"; otherwise the first character is upper-cased, so
        // "shanghai" gives "S".
        return TextUtils.isEmpty(filter) ? "#" : filter.substring(0, 1).toUpperCase();
    }

    /**
     * Returns the first row whose initial matches the section, or -1 if no row does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getLetter(i).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView txt_letter, txt_name;
    }
}
