/*
 * Lists shipping addresses with the view-holder pattern. Each row shows a name, a phone number,
 * one joined address line, a default tag and edit and delete buttons. The buttons pass the row's
 * SHIP_ADDRESS to one listener, and a flag that also triggers a redraw hides every delete button.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;

/**
 * 收货地址列表：点击行设为默认（调用方处理），每行编辑/删除
 */
public class ShipAddress_Adapter extends MyBaseAdapter<SHIP_ADDRESS> {
    /**
     * Called directly on button taps without a null check, so set it before rows can be tapped.
     */
    private IselectAddressListener listener;
    private boolean delete_dismiss;

    public interface IselectAddressListener {
        void deleteAddress(SHIP_ADDRESS address);

        void editAddress(SHIP_ADDRESS address);
    }

    public ShipAddress_Adapter(Context context, ArrayList<SHIP_ADDRESS> l) {
        super(context);
        // Uses the caller's list itself rather than a copy.
        datas = l;
    }

    public void setIselectAddressListener(IselectAddressListener listener) {
        this.listener = listener;
    }

    /**
     * true 隐藏删除按钮
     */
    public void setDelete_dismiss(boolean delete_dismiss) {
        this.delete_dismiss = delete_dismiss;
        // Redraw so rows already on screen pick up the flag.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_ship_address, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_mobile = (TextView) convertView.findViewById(R.id.txt_mobile);
            holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
            holder.txt_default = convertView.findViewById(R.id.txt_default);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SHIP_ADDRESS address = datas.get(position);
        holder.txt_name.setText(address.address_user_name);
        holder.txt_mobile.setText(address.address_user_mobile);
        // Parts are joined without separators and null parts are dropped; for example, province
        // "A", city "B", area null and content "C" give "ABC".
        holder.txt_address.setText(str(address.province_name) + str(address.city_name) + str(address.area_name)
                + str(address.address_content));
        // Only is_default equal to 1 shows the tag; any other value hides it.
        holder.txt_default.setVisibility(address.is_default == 1 ? View.VISIBLE : View.GONE);
        holder.btn_delete.setVisibility(delete_dismiss ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind and capture the address now in this row, so a
        // recycled view never acts on an old row.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.editAddress(address);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteAddress(address);
            }
        });
        return convertView;
    }

    private static String str(String s) {
        // Turns null into an empty string so the concatenation never shows the text "null".
        return s == null ? "" : s;
    }

    class ViewHolder {
        TextView txt_name, txt_mobile, txt_address;
        View txt_default, btn_edit, btn_delete;
    }
}
