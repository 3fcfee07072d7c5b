/*
 * Shows the images in an IMG's child_list as swipeable pages, starting at the index passed in the
 * intent and keeping a 1-based "n/total" counter in sync with the selected page. onCreate must
 * read the "img" and "position" extras before initMainView runs, because the pager setup, the
 * counter and the adapter all read the shared img and position fields. The adapter inflates one
 * page per child and loads its img_url into a BigImageView. The page listener updates position and
 * the counter on each swipe.
 */
package com.quabetix.lightpulse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.bigimageview.BigImageView;
import com.mykar.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.IMG;

public class ImageListWitesActivity extends BaseActivity {
    private View view_back;
    private HackyViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TextView pageText;
    private IMG img;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_image_list);
        // img and its child_list are dereferenced without checks by initMainView and the adapter,
        // so the caller must pass a non-null IMG with a non-null child list.
        img = (IMG)getIntent().getSerializableExtra("img");
        // With no "position" extra the pager opens on the first child.
        position = getIntent().getIntExtra("position",0);
        initMainView();
    }
    private int position;
    private void initMainView() {
        pageText =(TextView)findViewById(R.id.page_text);
        //返回
        view_back = findViewById(R.id.txt_back);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (HackyViewPager)findViewById(R.id.image_pager);
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // The index is applied after setAdapter so it falls inside the adapter's count.
        viewPager.setCurrentItem(position);
        // The counter is set here because the listener below is registered after setCurrentItem
        // and does not see this initial selection; position 2 with five children shows "3/5".
        pageText.setText((position + 1)+"/"+img.child_list.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position=i;
                pageText.setText((position + 1)+"/"+img.child_list.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each activity started from here uses the fade-in animation for both the entering and the
        // exiting screen.
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_in);
    }
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return img.child_list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container by hand; the
            // returned view is the page key that isViewFromObject and destroyItem expect.
            View view = LayoutInflater.from(ImageListWitesActivity.this).inflate(R.layout.lp_pager_img_list, null);
            BigImageView image = (BigImageView)view.findViewById(R.id.img_content);
            image.setImageWithURL(ImageListWitesActivity.this, img.child_list.get(position).img_url, null);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this page.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
