/*
 * Binds group-buy activity rows in a list. Each row shows either a single image or an auto-playing
 * carousel, the title texts, an ended badge and a per-digit countdown to the activity's end time.
 * getView reuses row views through ViewHolder, builds carousel pages with loaderAutoviews,
 * fistView and lastView, and starts one CountDownTimer per running row. Timers live in
 * countDownCounters, keyed by the hash code of the row's enter TextView, so rebinding a recycled
 * row first cancels the timer its previous item started. Timers keep ticking until cancelAllTimers
 * or rebinding stops them.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.EgFramework.Utils.TimeUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.activity.group.GroupGoodsDetailActivity;
import com.quabetix.lightpulse.component.AutoPlayScrollView;
import com.quabetix.lightpulse.protocol.GROUP_LIST;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodsAdapter extends MyBaseAdapter<GROUP_LIST> {

    /**
     * Running countdowns keyed by the hash code of a row's txt_enter view, with at most one entry
     * per inflated row; each rebind replaces the entry and nothing removes it.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public GroupGoodsAdapter(Context context) {
        super(context);
        countDownCounters = new SparseArray<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v;
        // Inflation and view lookups run only for a new row; a recycled row gets its holder back
        // from the tag, including the AutoPlayAdapter created here, which is reloaded for each
        // item the row shows.
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_group_goods, parent, false);
            holder.scrollView = (AutoPlayScrollView) v.findViewById(R.id.scrollView);
            holder.layout_single = (RelativeLayout) v.findViewById(R.id.layout_single);
            holder.img_single = (WebImageView) v.findViewById(R.id.img_single);
            holder.img_single.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.autoPlayAdapter = new AutoPlayAdapter();
            holder.scrollView.setIndicatorMarginBottom(DensityUtil.dip2px(mContext, 10));
            holder.img_group_end = (ImageView) v.findViewById(R.id.img_group_end);
            holder.txt_status = (TextView) v.findViewById(R.id.txt_status);
            holder.txt_group_end = (TextView) v.findViewById(R.id.txt_group_end);
            holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
            holder.txt_info = (TextView) v.findViewById(R.id.txt_info);
            holder.txt_time = (TextView) v.findViewById(R.id.txt_time);
            holder.txt_day_one = (TextView) v.findViewById(R.id.txt_day_one);
            holder.txt_day_two = (TextView) v.findViewById(R.id.txt_day_two);
            holder.txt_hour_one = (TextView) v.findViewById(R.id.txt_hour_one);
            holder.txt_hour_two = (TextView) v.findViewById(R.id.txt_hour_two);
            holder.txt_minute_one = (TextView) v.findViewById(R.id.txt_minute_one);
            holder.txt_minute_two = (TextView) v.findViewById(R.id.txt_minute_two);
            holder.txt_second_one = (TextView) v.findViewById(R.id.txt_second_one);
            holder.txt_second_two = (TextView) v.findViewById(R.id.txt_second_two);
            holder.txt_enter = (TextView) v.findViewById(R.id.txt_enter);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        final GROUP_LIST info = getItem(position);
        // Every bind rebuilds the carousel pages from the item's image URLs, plus separately
        // inflated views of the first and last URL, and hands them to the row's reused
        // AutoPlayAdapter before reattaching it.
        holder.autoPlayAdapter.loadViews(loaderAutoviews(info.getActivity_img(), info.getActivity_id()),
                fistView(info.getActivity_img()),
                lastView(info.getActivity_img()), R.drawable.indicator_autoimg);
        holder.scrollView.setAdapter(holder.autoPlayAdapter);
        // Auto-play is resumed only with two or more images; with exactly one, the carousel is
        // hidden and the static single image shown, and with none the empty carousel stays
        // visible.
        if (info.getActivity_img().size() > 1) {
            holder.scrollView.onResume();
        }

        if (info.getActivity_img().size() == 1) {
            holder.scrollView.setVisibility(View.GONE);
            holder.layout_single.setVisibility(View.VISIBLE);
            holder.img_single.setImageWithURL(mContext, info.getActivity_img().get(0));
        } else {
            holder.scrollView.setVisibility(View.VISIBLE);
            holder.layout_single.setVisibility(View.GONE);
        }


        //比较时间大小
        long nowTime = System.currentTimeMillis();
        // end_time is in seconds, so it is scaled to milliseconds to compare with the clock
        // (end_time 1000 becomes 1000000 ms); isSameDate is true once the end is reached,
        // including exactly at it.
        long endTime = info.getEnd_time() * 1000L;
        final boolean isSameDate = endTime <= nowTime;

        //控制【已结束】图标显示
        int isEnd = isSameDate ? View.VISIBLE : View.GONE;
        holder.img_group_end.setVisibility(isEnd);
        holder.txt_group_end.setVisibility(isEnd);


        //活动状态
        holder.txt_status.setText(info.getActivity_type());
        //主标题
        holder.txt_title.setText(info.getActivity_title());
        //副标题
        holder.txt_info.setText(info.getActivity_subtitle());
        //活动时间
        holder.txt_time.setText("活动时间：" + TimeUtil.getForMatTime(info.getStart_time()) + "-" + TimeUtil.getForMatTime(info.getEnd_time()));

        //定时器相关
        CountDownTimer timer = countDownCounters.get(holder.txt_enter.hashCode());
        // A recycled row may still run the timer of the item it showed before; cancelling it stops
        // that timer writing another item's countdown into these digits.
        if (timer != null)
            timer.cancel();

        // An ended activity gets all eight digits set to zero and no new timer, so the map keeps
        // the just-cancelled one for this row.
        if (isSameDate) {//如果抢购时间已过,则所有数字为0

            holder.txt_day_one.setText("0");
            holder.txt_day_two.setText("0");

            holder.txt_hour_one.setText("0");
            holder.txt_hour_two.setText("0");

            holder.txt_minute_one.setText("0");
            holder.txt_minute_two.setText("0");

            holder.txt_second_one.setText("0");
            holder.txt_second_two.setText("0");

        } else {//如果抢购时间没过，设置倒计时

            final ViewHolder finalHolder = holder;
            // The countdown covers the remaining milliseconds with a one-second tick; with 90
            // seconds left the timer runs 90000 ms and each tick reports the milliseconds still
            // left.
            timer = new CountDownTimer(endTime - nowTime, 1000L) {
                @Override
                public void onTick(long l) {
                    // Milliseconds become whole seconds (89500 gives 89) for TimeUtil; the result
                    // must split on commas into at least four fields, read in order as days,
                    // hours, minutes and seconds, each at least two characters long, or charAt
                    // throws.
                    String[] $time = TimeUtil.getTimeFormat(l / 1000).split(",");

                    finalHolder.txt_day_one.setText(String.valueOf($time[0].charAt(0)));
                    finalHolder.txt_day_two.setText(String.valueOf($time[0].charAt(1)));

                    finalHolder.txt_hour_one.setText(String.valueOf($time[1].charAt(0)));
                    finalHolder.txt_hour_two.setText(String.valueOf($time[1].charAt(1)));

                    finalHolder.txt_minute_one.setText(String.valueOf($time[2].charAt(0)));
                    finalHolder.txt_minute_two.setText(String.valueOf($time[2].charAt(1)));

                    finalHolder.txt_second_one.setText(String.valueOf($time[3].charAt(0)));
                    finalHolder.txt_second_two.setText(String.valueOf($time[3].charAt(1)));
                }

                @Override
                public void onFinish() {
                    // On expiry the digits lose the selected look set at bind time and all read
                    // zero, matching how an already ended row is bound.
                    finalHolder.txt_day_one.setSelected(false);
                    finalHolder.txt_day_two.setSelected(false);
                    finalHolder.txt_hour_one.setSelected(false);
                    finalHolder.txt_hour_two.setSelected(false);
                    finalHolder.txt_minute_one.setSelected(false);
                    finalHolder.txt_minute_two.setSelected(false);
                    finalHolder.txt_second_one.setSelected(false);
                    finalHolder.txt_second_two.setSelected(false);

                    finalHolder.txt_day_one.setText("0");
                    finalHolder.txt_day_two.setText("0");

                    finalHolder.txt_hour_one.setText("0");
                    finalHolder.txt_hour_two.setText("0");

                    finalHolder.txt_minute_one.setText("0");
                    finalHolder.txt_minute_two.setText("0");

                    finalHolder.txt_second_one.setText("0");
                    finalHolder.txt_second_two.setText("0");
                }
            }.start();

            // Stored under the key looked up above, replacing this row's previous entry.
            countDownCounters.put(holder.txt_enter.hashCode(), timer);
        }

        //选中效果
        holder.txt_day_one.setSelected(!isSameDate);
        // Digit views look selected only while the activity is still running; onFinish clears the
        // same flag.
        holder.txt_day_two.setSelected(!isSameDate);
        holder.txt_hour_one.setSelected(!isSameDate);
        holder.txt_hour_two.setSelected(!isSameDate);
        holder.txt_minute_one.setSelected(!isSameDate);
        holder.txt_minute_two.setSelected(!isSameDate);
        holder.txt_second_one.setSelected(!isSameDate);
        holder.txt_second_two.setSelected(!isSameDate);

        // Both the enter button and the whole row open the detail screen for this item's
        // activity_id; listeners are reset on every bind so a recycled row never opens its
        // previous item.
        holder.txt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, GroupGoodsDetailActivity.class);
                it.putExtra("activity_id", info.getActivity_id());
                mContext.startActivity(it);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, GroupGoodsDetailActivity.class);
                it.putExtra("activity_id", info.getActivity_id());
                mContext.startActivity(it);
            }
        });

        return v;
    }

    /**
     * Caches one row's views and its carousel adapter; an AutoPlayAdapter is created only with a
     * new row and reused by it afterwards.
     */
    class ViewHolder {
        AutoPlayScrollView scrollView;
        RelativeLayout layout_single;
        WebImageView img_single;
        AutoPlayAdapter autoPlayAdapter;
        ImageView img_group_end;
        TextView txt_status;
        TextView txt_group_end;
        TextView txt_title;
        TextView txt_info;
        TextView txt_time;
        TextView txt_day_one;
        TextView txt_day_two;
        TextView txt_hour_one;
        TextView txt_hour_two;
        TextView txt_minute_one;
        TextView txt_minute_two;
        TextView txt_second_one;
        TextView txt_second_two;
        TextView txt_enter;
    }

    /**
     * Inflates one image page per URL, loading it over the default album placeholder and opening
     * the detail screen for key when tapped; an empty list yields no pages.
     */
    private ArrayList<View> loaderAutoviews(List<String> array, final int key) {
        ArrayList<View> pics = new ArrayList<View>();
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                WebImageView img = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
                img.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                img.setImageWithURL(mContext, array.get(i));
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                pics.add(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, GroupGoodsDetailActivity.class);
                        it.putExtra("activity_id", key);
                        mContext.startActivity(it);
                    }
                });
            }
        }
        return pics;
    }

    /**
     * Extra page showing the last URL; with an empty list it shows only the placeholder.
     */
    private View lastView(List<String> array) {
        WebImageView img = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
        img.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        if (!array.isEmpty())
            img.setImageWithURL(mContext, array.get(array.size() - 1));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    /**
     * Same as lastView but for the first URL.
     */
    private View fistView(List<String> array) {
        WebImageView img = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
        img.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        if (!array.isEmpty())
            img.setImageWithURL(mContext, array.get(0));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    /**
     * Cancels every stored timer but leaves the entries in the map, where later binds still find
     * them; the constructor always sets the field before this can run.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        int endTimeTypeSize = countDownCounters.size();
        for (int i = 0; i < endTimeTypeSize; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
