/*
 * Shows news comments with avatar, name, text, date, like count and like state, and hides the
 * divider under the last row. Other users' names are masked to their first character followed by
 * "**", or to "***" when the name is empty, while the current user's own name is shown in full.
 * Taps on the name or avatar send the review's userid to onAvatarClick, and taps on the like area
 * send the whole review to onNiceClick. With no listener set, taps do nothing.
 */
package com.quabetix.lightpulse.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.protocol.NewsReview;
import com.quabetix.lightpulse.protocol.USER;

import java.util.List;

public class NewsReviewAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<NewsReview> list;
    /**
     * Fetched once in the constructor and then used for every row's own-name check.
     */
    private USER currentUser;

    /**
     * Neither notifies the list nor guards against null, so the caller must refresh afterwards and
     * must pass a non-null list.
     */
    public void setData(List<NewsReview> list){
        this.list = list;
    }
    public interface OnAvatarClickListener{
        void onAvatarClick(int shop_id);
        void onNiceClick(NewsReview nr);
    }

    private OnAvatarClickListener listener;

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    public NewsReviewAdapter(Context context, List<NewsReview> list){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.currentUser = LoginManagerUtil.getInstance().getUser();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(null==convertView){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_news_review,null);
            holder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);

            holder.btn_nice = convertView.findViewById(R.id.btn_nice);
            holder.v_nice = convertView.findViewById(R.id.v_nice);
            holder.txt_nice_count = (TextView) convertView.findViewById(R.id.txt_nice_count);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with four reviews only position 3 hides its divider. The else branch restores
        // the divider on a recycled row that had been last.
        if(list.size()-1==i){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        final NewsReview item = list.get(i);
        holder.img_avatar.setImageWithURL(context,item.userAvatar);
        // Compares the review's userid with the logged-in user's id; a match shows the full name
        // unmasked.
        if(currentUser.getUser_id()==item.userid){
            holder.txt_name.setText(item.userName);
        }else{
            if(null==item.userName||item.userName.equals("")){
                holder.txt_name.setText("***");
            }else{
                String tmp = item.userName.toString();
                // Keeps only the first character; for example, a name "abcde" is shown as "a**".
                String user = tmp.substring(0,1);

                holder.txt_name.setText(user+"**");
            }
        }
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onAvatarClick(item.userid);
                }
            }
        });
        holder.txt_content.setText(item.content);
        holder.txt_time.setText(DateUtil.getMonthDayString(item.recordtime));
        // Converts the count to a String so that TextView.setText(int) is not called, since that
        // overload would treat the number as a resource id.
        holder.txt_nice_count.setText(item.niceCount+"".toString());
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onAvatarClick(item.userid);
                }
            }
        });
        // The like button shows as selected only when niceed equals 1; any other value shows it
        // unselected.
        holder.btn_nice.setSelected(1==item.niceed);
        // The tap target is v_nice, while btn_nice only displays the state. The listener is
        // expected to update the review and refresh the list.
        holder.v_nice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onNiceClick(item);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        CircleImageView img_avatar;
        TextView txt_name;
        TextView txt_time;
        TextView txt_content;
        View btn_nice;
        View v_nice;
        TextView txt_nice_count;
        View line;
    }
}
