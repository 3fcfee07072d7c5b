/*
 * Shows a list of image URLs, each row stretched to the screen width with its height scaled to
 * keep the bitmap's aspect ratio. The constructor also wraps every URL in an IMG child of
 * guide_img, which a tap passes with the row position to ImageListWitesActivity.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.protocol.IMG;

import java.util.ArrayList;

public class ListImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> list;
    /**
     * Filled once in the constructor with one type 0 child per URL, in list order, so a tapped
     * position matches the same image among the children.
     */
    IMG guide_img=new IMG();
    public ListImageAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        for(String s :images){
            IMG img=new IMG();
            img.type=0;
            img.img_url=s;
            guide_img.child_list.add(img);
        }
        list=images;
    }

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
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.lp_griditem_image, parent, false);
            holder.image = (RoundImageView) v.findViewById(R.id.image);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        final ViewHolder finalHolder = holder;
        final String url = list.get(position);
        // Records which URL this row now shows; the Glide callback below compares against it.
        finalHolder.url = url;
        Glide.with(mContext)
                .asBitmap()
                .load(list.get(position))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // A recycled row may have been rebound before this load finished; a result
                        // for an older URL is dropped so it does not replace the current image.
                        if (!url.equals(finalHolder.url)) {
                            return;
                        }
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        // Height scales with the screen width: a 400x300 bitmap on a
                        // 1080-pixel-wide screen gives 300 * (1080 / 400.0) = 810.
                        int height=(int)(bitmap.getHeight()*(width/(bitmap.getWidth()*1.0)));
                        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
                        finalHolder.image.setLayoutParams(lp);
                        finalHolder.image.setImageBitmap(bitmap);
                    }
                });


        // Reset on every bind so a recycled row reports its current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ImageListWitesActivity.class);
                intent.putExtra("img",guide_img);
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    class ViewHolder {
        RoundImageView image;
        String url;
    }
}
