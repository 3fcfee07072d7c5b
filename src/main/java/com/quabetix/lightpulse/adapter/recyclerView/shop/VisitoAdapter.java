/*
 * Gives a RecyclerView an effectively endless strip of visitor rows. It reports Integer.MAX_VALUE
 * items and maps each position back into the IVisito list with a modulo. While the isFrist flag is
 * on, the first five positions bind with their content hidden, and later positions are shifted
 * down by five, so position 5 shows list item 0. setFrist only changes how later binds map
 * positions.
 */
package com.quabetix.lightpulse.adapter.recyclerView.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;

import java.util.List;

public class VisitoAdapter extends RecyclerView.Adapter<VisitoAdapter.ViewHolder> implements View.OnClickListener {

    private boolean isFrist = true;
    private List<IVisito> list;

    public VisitoAdapter(List<IVisito> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_listitem_visitor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        int position = pos;
        // While isFrist is set, the first five positions stay blank
        if (isFrist()) {
            if (position < 5) {
                // INVISIBLE keeps the row's size, so the blank slots still take up space. The
                // return skips binding, so a recycled holder's old text and image stay hidden
                // underneath.
                holder.rl_content.setVisibility(View.INVISIBLE);
                return;
            }
            // Example: adapter position 7 becomes 2 here; with a 3-item list, 2 % 3 selects item
            // 2.
            position -= 5;
        }
        // The tag holds the shifted position from before the modulo; no listener is registered in
        // this adapter.
        holder.itemView.setTag(position);
        holder.rl_content.setVisibility(View.VISIBLE);
        // Wraps the position into the list, so with 4 items position 9 maps to item 1. An empty
        // list makes this a division by zero, so the list needs at least one item before any
        // visible row binds.
        position = position % (list.size());
        IVisito item = list.get(position);

        holder.img_icon.setImageWithURL(holder.img_icon.getContext(), item.getIcon());
        holder.txt_name.setText(item.getName());
        holder.txt_date.setText(item.getData());

    }

    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }

    @Override
    public int getItemCount() {
        // The maximum int means scrolling never reaches an end; positions past the list size wrap
        // around in onBindViewHolder.
        return Integer.MAX_VALUE;
    }


    @Override
    public void onClick(View v) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView img_icon;
        public TextView txt_name;
        public TextView txt_date;
        public View rl_content;

        public ViewHolder(View view) {
            super(view);
            img_icon = (CircleImageView) view.findViewById(R.id.img_icon);
            img_icon.setImgOptions(ImageLoadUtils.getInstance().getUserOpt());

            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            rl_content = view.findViewById(R.id.rl_content);
        }
    }
}
