/*
 * Renders release rows with the view-holder pattern. A row view is inflated and its children
 * looked up once; each bind then fills avatar, name, time, title, text, up to two keyword tags and
 * an optional picture from one RELEASE. A final bindButtons hook lets subclasses show and wire the
 * button row, which this class hides.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.RELEASE;

import java.util.ArrayList;

/**
 * 供求信息列表：发布人、时间、标题、内容、关键词、首图（同发布详情页头部）
 */
public class ReleaseMessageAdapter extends MyBaseAdapter<RELEASE> {

    public ReleaseMessageAdapter(Context context, ArrayList<RELEASE> l) {
        super(context);
        // Uses the caller's list itself, so the caller's changes and addDatas affect the same
        // rows.
        datas = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_release, null);
            holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
            // Placeholder image options are set only when the view is first inflated; recycled
            // views keep them.
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.img_pic = (WebImageView) convertView.findViewById(R.id.img_pic);
            holder.img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_tag1 = (TextView) convertView.findViewById(R.id.txt_tag1);
            holder.txt_tag2 = (TextView) convertView.findViewById(R.id.txt_tag2);
            holder.ll_button = convertView.findViewById(R.id.ll_button);
            holder.btn_left = convertView.findViewById(R.id.btn_left);
            holder.btn_right = convertView.findViewById(R.id.btn_right);
            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder stored in its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        RELEASE release = datas.get(position);
        // A row with neither a user avatar nor a user name is shown under the shop's logo and name
        // instead. If only one of the user fields is empty, the user fields are still used.
        if (TextUtils.isEmpty(release.user_avatar) && TextUtils.isEmpty(release.user_name)) {
            holder.img_avatar.setImageWithURL(mContext, release.shop_logo);
            holder.txt_name.setText(release.shop_name);
        } else {
            holder.img_avatar.setImageWithURL(mContext, release.user_avatar);
            holder.txt_name.setText(release.user_name);
        }
        holder.txt_time.setText(DateUtil.getFullTimeString2(release.article_user_time));
        holder.txt_title.setText(release.article_user_title);
        holder.txt_content.setText(release.article_user_content);
        // Every field, visibility included, is set on each bind, since a recycled view still shows
        // the previous row's state.
        showText(holder.txt_tag1, release.article_keyword_a);
        showText(holder.txt_tag2, release.article_keyword_b);
        // With no picture URL the image is removed from the layout instead of showing the
        // placeholder.
        if (TextUtils.isEmpty(release.pic)) {
            holder.img_pic.setVisibility(View.GONE);
        } else {
            holder.img_pic.setVisibility(View.VISIBLE);
            holder.img_pic.setImageWithURL(mContext, release.pic);
        }
        // Called last so a subclass can override what the button row shows.
        bindButtons(holder, position);
        return convertView;
    }

    private void showText(TextView view, String text) {
        // Empty or null text hides the tag entirely.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * 底部按钮默认隐藏，ReleaseMeAdapter 显示
     */
    protected void bindButtons(ViewHolder holder, int position) {
        holder.ll_button.setVisibility(View.GONE);
    }

    /**
     * Protected so subclasses can reach the button views in bindButtons.
     */
    protected class ViewHolder {
        WebImageView img_avatar, img_pic;
        TextView txt_name, txt_time, txt_title, txt_content, txt_tag1, txt_tag2;
        View ll_button, btn_left, btn_right;
    }
}
