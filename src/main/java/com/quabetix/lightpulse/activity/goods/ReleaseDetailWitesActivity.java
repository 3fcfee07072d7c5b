/*
 * Shows one article, fetched by the "id" extra, as a list header with author, time, title, body
 * and up to two tags, with an image and comment list below it, and lets the user post a comment.
 * onCreate asks ReleaseModel for the article with this activity as the callback.
 * getArticleInfoSuccess stores the result in release and binds it through fillData. release stays
 * null until that callback, so every click path checks it first. A successful comment is put at
 * the top of release.comment and the list is refreshed.
 */
package com.quabetix.lightpulse.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.adapter.ReleaseImgAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ReleaseModel.IArticleModel;
import com.quabetix.lightpulse.model.ReleaseModel.ReleaseModel;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.ARTILE;
import com.quabetix.lightpulse.widget.ClearEditText;

public class ReleaseDetailWitesActivity extends BaseWitesActivity implements View.OnClickListener,IArticleModel, ReleaseImgAdapter.OnAvatarClickListener {

    private NavigationBar navigationBar;
    private ClearEditText edit_content;
    private LinearLayout ll_send;
    private XListView lv_contents;
    private View btn_connet;
    private ReleaseImgAdapter adapter;

    //listview的header
    private View header;
    private WebImageView img_avatar;
    private TextView txt_name;
    private TextView txt_time;
    private TextView txt_title;
    private TextView txt_content;
    private TextView txt_tag1;
    private TextView txt_tag2;

    //实体类
    private ARTILE release;

    //model
    private ReleaseModel releaseModel;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_detail);
        releaseModel = new ReleaseModel();
        // Falls back to -1 when the extra is missing, and that value is passed to the model
        // unchanged.
        id = getIntent().getIntExtra("id", -1);
        releaseModel.getArtinfos(id,this);
        initView();
    }

    private void initView(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_contents = (XListView)findViewById(R.id.lv_contents);
        // Both pull gestures are turned off, so the list never asks for a refresh or another page.
        lv_contents.setPullLoadEnable(false);
        lv_contents.setPullRefreshEnable(false);
        edit_content = (ClearEditText)findViewById(R.id.edit_content);
        ll_send = (LinearLayout)findViewById(R.id.ll_send);
        header = LayoutInflater.from(this).inflate(R.layout.lp_activity_release_detail_header, null);
        img_avatar = (WebImageView)header.findViewById(R.id.img_avatar);
        txt_name = (TextView)header.findViewById(R.id.txt_name);
        txt_time = (TextView)header.findViewById(R.id.txt_time);
        txt_title = (TextView)header.findViewById(R.id.txt_title);
        txt_content = (TextView)header.findViewById(R.id.txt_content);
        txt_tag1 = (TextView)header.findViewById(R.id.txt_tag1);
        txt_tag2 = (TextView)header.findViewById(R.id.txt_tag2);
        // Adding the inflated header as a list header makes it scroll with the images and comments
        // instead of staying pinned.
        lv_contents.addHeaderView(header);
        img_avatar.setOnClickListener(this);
        ll_send.setOnClickListener(this);

        btn_connet = header.findViewById(R.id.btn_connet);
        btn_connet.setOnClickListener(this);
    }

    private void setAdapter(){
        // A new adapter is built from release.pic and release.comment only on the first bind, or
        // if the list has lost its adapter. Later calls just notify the existing adapter.
        if(adapter != null && lv_contents.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseImgAdapter(this,release.pic,release.comment);
            adapter.setListener(this);
            lv_contents.setAdapter(adapter);
        }
    }

    private void fillData(){
        setAdapter();

        // The shop logo and name are used only when both the user avatar and the user name are
        // empty. If only the avatar is empty, the user branch still runs, with an empty avatar URL
        // and the user name.
        if(StringUtils.isNullOrEmpty(release.user_avatar) && StringUtils.isNullOrEmpty(release.getUser_name())){
            img_avatar.setImageWithURL(this, release.shop_logo);
            txt_name.setText(release.shop_name);
        } else {
            img_avatar.setImageWithURL(this, release.user_avatar);
            txt_name.setText(release.getUser_name());
        }
        txt_time.setText(DateUtil.getDateString(release.article_user_time));
        txt_title.setText(release.article_user_title);
        txt_content.setText(release.article_user_content);

        // A tag is made visible only when its keyword is non-empty. Nothing here hides it again,
        // so an empty keyword leaves whatever visibility the layout gave it.
        if(!TextUtils.isEmpty(release.article_keyword_a)){
            txt_tag1.setVisibility(View.VISIBLE);
            txt_tag1.setText(release.article_keyword_a);
        }
        if(!TextUtils.isEmpty(release.article_keyword_b)){
            txt_tag2.setVisibility(View.VISIBLE);
            txt_tag2.setText(release.article_keyword_b);
        }
    }

    private void getData(boolean loadMore){
    }

    @Override
    public void onClick(View view) {
        // The avatar and the connect button do the same thing: they open the author's page by
        // release.user_id.
        switch (view.getId()){
            case R.id.img_avatar:
                if(release == null)
                    return;
                LinkUtils.toUserPage(this,release.user_id);
                break;
            case R.id.btn_connet:
                if(release == null)
                    return;
                LinkUtils.toUserPage(this,release.user_id);
                break;
            case R.id.ll_send:
                if(release == null)
                    return;
                // The text is trimmed first, so whitespace-only input is rejected with a toast and
                // nothing is sent.
                if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
                    showToast("请输入评论内容");
                    return;
                }
                // The comment is keyed by the article's getArticle_user_id, not by the id taken
                // from the intent.
                releaseModel.goComment(release.getArticle_user_id(),edit_content.getText().toString().trim(),this);
                break;
        }
    }

    @Override
    public void getArticleInfoSuccess(ARTILE release) {
        this.release = release;
        fillData();
    }

    @Override
    public void setCommentSuccess(ARTICLE_COMMENT comment) {
        showToast("评论成功");
        closeKeyboard(edit_content);
        edit_content.setText("");
        // Inserting at index 0 puts the new comment first. release is set here because goComment
        // is only reached after the null check in onClick.
        release.comment.add(0,comment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAvatarClick(int member_id) {
        LinkUtils.toUserPage(this,member_id);
    }
}
