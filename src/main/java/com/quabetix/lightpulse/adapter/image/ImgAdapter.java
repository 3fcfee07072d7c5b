/*
 * Backs a grid of picked pictures in which the user can add, choose or delete images, ending with
 * an "add picture" cell while editing is enabled. getCount and getItemViewType both hinge on the
 * enabled flag, list size and dataSize, so they decide whether the extra add cell exists. getView
 * fills image cells from the shared IPicture list and sends taps back through onDeleteImgListener
 * by position. setEnabled switches between edit and read-only display and refreshes the grid.
 */
package com.quabetix.lightpulse.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
    private static final int TYPE_IMG = 0;
    private static final int TYPE_ADDBTN = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<IPicture> list;
    private PhotoUtils photoUtils;
    private boolean enabled=true;
    /**
     * When list size reaches this cap, the add cell is no longer counted.
     */
    int dataSize=10;//最多选择数
    private onDeleteImgListener listener;

    public interface onDeleteImgListener {
        void deleteImg(int position);//删除一张图
        void settingImg(int position);//选择图片
    }

    public void setonDeleteImgListener(onDeleteImgListener listener) {
        this.listener = listener;
    }

    public ImgAdapter(Activity context, List<IPicture> list) {
        // Only the application context is stored for inflating and image loading; the Activity
        // itself goes just to PhotoUtils.
        this.mContext = context.getApplicationContext();
        this.mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.photoUtils = new PhotoUtils(context);
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    @Override
    public int getCount() {
        // With dataSize 10 and 3 pictures this returns 4, the fourth slot being the add cell; in
        // read-only mode it returns 3.
        if(enabled) {
            if (list.size() < dataSize) {
                return list.size() + 1;
            } else {
                // At or over the cap the add slot is dropped, and pictures beyond dataSize are not
                // shown.
                return dataSize;
            }
        }else{
            return list.size();
        }
    }

    @Override
    public int getViewTypeCount() {//返回不同布局的总数
        if(enabled) {

            // Two view types keep recycled add-cell views apart from recycled picture views.
            return 2;
        }else{
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {//返回需要展示的布局类型position
        if(enabled){
            // The add cell sits at index list.size(), which getCount only includes while below
            // dataSize.
            if(list.size()==position){
                return TYPE_ADDBTN;//最后一个位置是添加按钮
            }else{
                return TYPE_IMG;
            }
        }else{
            return TYPE_IMG;
        }
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Count and view types both depend on enabled, so the grid must rebuild.
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.lp_griditem_release, null);
            holder.img_goods = (RoundImageView) convertView.findViewById(R.id.img_goods);
            holder.img_item_xx = (ImageView) convertView.findViewById(R.id.img_item_xx);
            holder.txt_main = (TextView) convertView.findViewById(R.id.txt_main);
            convertView.setTag(holder);
            // The add-cell look is set once at inflation; recycled views of this type arrive
            // already configured because recycling matches view type.
            switch (type){
                case TYPE_ADDBTN: {
                    holder.img_goods.setImageResource(R.mipmap.lp_img_upload);
                    holder.img_item_xx.setVisibility(View.GONE);
                    holder.txt_main.setText("添加图片");
                    break;
                }
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In read-only mode the image stops taking clicks.
        holder.img_goods.setEnabled(enabled);
        if(type!=TYPE_ADDBTN) {
            IPicture model = list.get(position);
            if (enabled) {
                holder.img_item_xx.setVisibility(View.VISIBLE);
            } else {
                holder.img_item_xx.setVisibility(View.GONE);
            }
            // Picture cells load the small picture URL into the round image.
            holder.img_goods.setImageWithURL(mContext, model.getSmallPicutreUrl());
        }

        holder.img_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the add cell this reports position equal to list.size(), one past the last
                // picture.
                listener.settingImg(position);
            }
        });
        // The delete icon is hidden on the add cell and in read-only mode, so this tap only comes
        // from visible picture cells.
        holder.img_item_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deleteImg(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private RoundImageView img_goods;
        private ImageView img_item_xx;
        private TextView txt_main;
    }
}
