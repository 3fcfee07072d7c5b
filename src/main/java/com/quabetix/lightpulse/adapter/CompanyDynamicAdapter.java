/*
 * Renders shop dynamic posts with logo, shop name, formatted time, content, like and comment
 * counts, and a multi-image grid that is hidden when a post has no images. Share, comment and like
 * buttons get their listeners once, at inflation. Those listeners read the row position from
 * ViewHolder.positon, which getView refreshes on every bind, so a recycled row reports the post it
 * currently shows to the CompanyDynamicListener. An image tap refills the shared guide_img with
 * the post's pictures and opens ImageListWitesActivity at that index; a row tap opens the shop
 * page while canJump is true.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_IMG;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.widget.multiImageView.MultiImageView;
import com.quabetix.lightpulse.widget.multiImageView.OnItemClickListener;

import java.util.ArrayList;

public class CompanyDynamicAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private CompanyDynamicListener listener;
    /**
     * Defaults to true; when false, row taps do nothing.
     */
    private boolean canJump=true;
    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public CompanyDynamicAdapter(Context mContext, ArrayList<DYNAMIC> list) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
    }


    private ArrayList<DYNAMIC> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_company_dynamic, parent, false);
            holder.img_company = (RoundImageView) convertView.findViewById(R.id.img_company);
            holder.txt_company_name = (TextView) convertView.findViewById(R.id.txt_company_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.bt_share = (TextView) convertView.findViewById(R.id.bt_share);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.bt_comment = (TextView) convertView.findViewById(R.id.bt_comment);
            holder.bt_like = (TextView) convertView.findViewById(R.id.bt_like);
            holder.grid_img = (MultiImageView) convertView.findViewById(R.id.grid_img);
            // Button listeners are created only for new views and rely on holder.positon being
            // current, which the next step in getView keeps up to date.
            setListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be refreshed before returning; otherwise buttons on a recycled row would report the
        // position of the post the view showed earlier.
        holder.positon = position;
        DYNAMIC dynamic = list.get(position);
        holder.txt_company_name.setText(dynamic.shop_name);
        holder.img_company.setImageWithURL(mContext,dynamic.shop_logo);
        // dynamic_img_list must be non-null; an empty list hides the grid, and the else branch
        // makes it visible again for recycled rows.
        if(dynamic.dynamic_img_list.size()==0){
            holder.grid_img.setVisibility(View.GONE);
        }else{
            holder.grid_img.setVisibility(View.VISIBLE);
            holder.grid_img.setImgList(dynamic.dynamic_img_list);
        }
        holder.txt_content.setText(dynamic.shop_dynamic_content);
        holder.txt_time.setText(DateUtil.getFullTimeString2(dynamic.shop_dynamic_time));
        // Appending "" turns the count into text; an int passed straight to setText would be taken
        // as a string resource id.
        holder.bt_like.setText(dynamic.shop_dynamic_num+"");
        holder.bt_comment.setText(dynamic.shop_dynamic_comment+"");
        // Only praise equal to 1 marks the like button as selected; every other value clears it.
        holder.bt_like.setSelected(dynamic.praise==1?true:false);
        holder.grid_img.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                // Build the image list of this dynamic for the full-screen viewer
                guide_img.child_list.clear();
                // The list is read at tap time using the position captured when this row was
                // bound; the listener is replaced on each bind so it tracks the current post.
                for (DYNAMIC_IMG img : list.get(position).dynamic_img_list) {
                    IMG _img=new IMG();
                    // Every image is given type 0 and its URL before being handed to the viewer.
                    _img.type=0;
                    _img.img_url=img.getImageUrl();
                    guide_img.child_list.add(_img);
                }
                Intent i = new Intent(mContext, ImageListWitesActivity.class);
                // guide_img is one shared object, cleared above before refilling so images from a
                // previously tapped post do not pile up; index is the tapped image's slot in that
                // list.
                i.putExtra("img", guide_img);
                i.putExtra("position", index);
                mContext.startActivity(i);
            }
        });
        final DYNAMIC item=dynamic;
       // Replaced on each bind and capturing the final item, so a tap opens the shop of the post
       // the row currently shows.
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                if(canJump){
                    LinkUtils.toShopPage(mContext,item.user_id, "Dynamics");
                }


           }
       });
        return convertView;
    }


    /**
     * Each button callback requires setCompanyDynamicListener to have been called before the first
     * tap.
     */
    private void setListener(final ViewHolder holder) {
        // 设置分享监听
        holder.bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickShare(holder.positon);
            }
        });

        // 设置评论监听
        holder.bt_comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.clickComment(holder.positon);
            }
        });

        // 设置点赞监听
        holder.bt_like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.clickPraise(holder.positon);
            }
        });
    }

    public void setCompanyDynamicListener(CompanyDynamicListener listener){
        this.listener = listener;
    }


    public class ViewHolder {
        public RoundImageView img_company;
        public TextView txt_company_name;
        public TextView txt_time, bt_share;
        public TextView txt_content;
        public TextView bt_comment, bt_like;
        public MultiImageView grid_img;
        public int positon;
    }

    /**
     * Each callback receives the adapter position of the tapped row, which the receiver can use to
     * index the same list.
     */
    public interface CompanyDynamicListener{
        void clickShare(int position);
        void clickComment(int position);
        void clickPraise(int position);
    }
    /**
     * Shared by all rows; only its child_list is rewritten, on each image tap, before it is sent
     * to the viewer.
     */
    IMG guide_img = new IMG();
}
