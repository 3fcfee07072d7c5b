/*
 * Binds a list of image URL strings to rows that each show one image, with the shop album default
 * drawable as placeholder while it loads. Tapping any image opens ImageListWitesActivity with
 * every URL in the adapter plus the tapped index, so the viewer can start at that image within the
 * whole set.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.image.bigimageview.BigImageView1;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.protocol.IMG;

public class GroupImgAdapter extends MyBaseAdapter<String>{

    public GroupImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.pro_item_group_img, parent, false);
            holder.img= (BigImageView1) v.findViewById(R.id.img);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.img.setImageWithURL(mContext, getItem(position), ContextCompat.getDrawable(mContext,R.mipmap.lp_img_shop_album_default));
        // A new listener is attached on every bind so the captured position always matches the row
        // now shown; a recycled view would otherwise open the image it held before.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMG img=new IMG();
                // The IMG wrapper is rebuilt from datas at tap time, one child per URL in adapter
                // order, each with type 0.
                for(int i=0;i<datas.size();i++){
                    IMG img1=new IMG();
                    img1.type=0;
                    img1.img_url=datas.get(i);
                    img.child_list.add(img1);
                }
                Intent intent=new Intent(mContext, ImageListWitesActivity.class);
                intent.putExtra("img",img);
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    class ViewHolder {
        BigImageView1 img;
    }
}
