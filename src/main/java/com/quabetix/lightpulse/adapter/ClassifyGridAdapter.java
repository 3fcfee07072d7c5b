/*
 * Binds HOME_CLASSIFY entries to grid cells, each showing the entry's category_name as text and
 * loading its category_logo URL into a web image view. The adapter keeps the caller's list
 * reference, so edits to that list appear once the grid is told to refresh. Each cell is recycled
 * through a ViewHolder stored as the view's tag, which saves repeated view lookups.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;

import java.util.ArrayList;

public class ClassifyGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HOME_CLASSIFY> list;
    private Context context;

    public ClassifyGridAdapter(Context context, ArrayList<HOME_CLASSIFY> l) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout params in the item layout are not
            // applied; the grid assigns its own.
            convertView = inflater.inflate(R.layout.lp_griditem_classify, null);
            holder.img_content = (WebImageView) convertView.findViewById(R.id.img_content);
            // The default album placeholder is configured only when a cell is first inflated;
            // recycled cells keep it, so each later bind only needs to set the URL.
            holder.img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both text and image are set on every bind, recycled or new, so a reused cell never shows
        // the previous entry's data.
        holder.txt_name.setText(list.get(position).category_name);
        holder.img_content.setImageWithURL(context, list.get(position).category_logo);
        return convertView;
    }

    class ViewHolder {
        WebImageView img_content;
        TextView txt_name;
    }
}
