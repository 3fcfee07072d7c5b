/*
 * Lets a user edit an existing post that arrives as a serialized RELEASE in the intent extra
 * "release". onCreate fills the form from that object: title, content, a category label chosen by
 * the user's class, up to two keyword tags and an image grid bound to release.img_list.
 * refreshRelease is rerun after every edit and enables the submit button only when the form is
 * complete. On submit, release() copies the form back into the RELEASE and walks the image list;
 * each local image is uploaded before the walk moves on, with net4UploadSuccess resuming where it
 * stopped. Once the comma-joined URL string is built, the post is sent through ReleaseModel, and
 * net4releaseSuccess closes the screen.
 */
package com.quabetix.lightpulse.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mykar.framework.ui.view.FlexboxLayout;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.ReleaseGoodsImgAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.component.Custom_TagBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.lightpulse.model.ReleaseModel.ReleaseModel;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.ClearEditText;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers itself as the click listener, the image grid's delete/setting listener, and the
 * delegate for both the upload and release models, so all network results return here.
 */
public class ReleaseChangeWitesActivity extends BaseWitesActivity implements View.OnClickListener,ReleaseGoodsImgAdapter.onDeleteImgListener,IUploadModelDelegate, IReleaseModelDelegate {

    private NavigationBar navigationBar;
    private RegularGridView grid_goods_img;
    private ReleaseGoodsImgAdapter adapter;
    private Custom_ReleaseClickBtn btn_category;
    private EditText edit_content;
    private ClearEditText edit_title;
    private TextView txt_release;
    private FlexboxLayout fbl_tag;
    private EditText edit_tag;
    /**
     * Keyword tags in display order; index 0 becomes article_keyword_a and index 1 becomes
     * article_keyword_b on submit.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Shared by release() and net4UploadSuccess so that the image walk can resume at the image
     * whose upload just finished.
     */
    private int upload_position;                //当前处理的图片位置，从0开始

    //model
    private UploadImgModel uploadImgModel;
    private ReleaseModel releaseModel;
    /**
     * Grid index last passed to settingImg; the result for request 1003 removes the image at this
     * index or moves it to the front.
     */
    private int settingID = 0;

    private RELEASE release = new RELEASE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_change);
        // Replaces the default instance from the field initializer; it must come before initView,
        // because setAdapter binds the grid to release.img_list.
        release = (RELEASE) getIntent().getSerializableExtra("release");
        initView();
        initModel();
        fillData();
    }

    private void initModel(){
        uploadImgModel = new UploadImgModel();
        releaseModel=new ReleaseModel();
    }


    private void initView(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        grid_goods_img = (RegularGridView)findViewById(R.id.grid_goods_img);
        btn_category = (Custom_ReleaseClickBtn)findViewById(R.id.btn_category);
        edit_tag = (EditText)findViewById(R.id.edit_tag);
        fbl_tag = (FlexboxLayout)findViewById(R.id.fbl_tag);
        edit_title = (ClearEditText)findViewById(R.id.edit_title);
        edit_content = (EditText)findViewById(R.id.edit_content);
        txt_release = (TextView)findViewById(R.id.txt_release);
        // Starts disabled; only refreshRelease turns it on.
        txt_release.setEnabled(false);
        edit_tag.setHint(StringUtils.getTagHintText(this,"请输入(最多添加两个)"));
        btn_category.setOnClickListener(this);
        // Runs after all the findViewById calls, because setAdapter calls refreshRelease, which
        // reads the title, content and category views.
        setAdapter();

        edit_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the value of EditorInfo.IME_ACTION_DONE; empty input is ignored.
                if (actionId == 6&& edit_tag.getText().length() > 0) {

                    // Two tags already present means a third is refused with a toast, and the
                    // typed text stays in the box.
                    if(tags.size() > 1){
                        showToast("关键字最多添加两个");
                        return false;
                    }

                    tags.add(edit_tag.getText().toString());
                    setTagAdapter();
                    refreshRelease();
                    edit_tag.setText("");
                    // Returning false leaves the IME action to the default handling.
                    return false;
                }

                return false;
            }
        });

        edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshRelease();
            }
        });

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshRelease();
            }
        });

        txt_release.setOnClickListener(this);
    }

    private void fillData(){
        edit_title.setText(release.article_user_title);
        edit_content.setText(release.article_user_content);

        // User class 0 uses one set of three category labels and any other class uses a second
        // set; article_user_class 1 to 3 selects the label, and any other value leaves the button
        // text unchanged.
        if(getCurrentUser().getUser_class() == 0){
            switch (release.article_user_class) {
                case 1:
                    btn_category.setTxtText("其他信息");
                    break;
                case 2:
                    btn_category.setTxtText("找灯");
                    break;
                case 3:
                    btn_category.setTxtText("找合作厂家");
                    break;
            }
        }else{
            switch (release.article_user_class) {
                case 1:
                    btn_category.setTxtText("其他信息");
                    break;
                case 2:
                    btn_category.setTxtText("新款、爆款");
                    break;
                case 3:
                    btn_category.setTxtText("找经销商");
                    break;
            }
        }

        if(!TextUtils.isEmpty(release.article_keyword_a)){
            tags.add(release.article_keyword_a);
        }

        if(!TextUtils.isEmpty(release.article_keyword_b)){
            tags.add(release.article_keyword_b);
        }

        // Runs after both keywords are added, so the tag row shows existing keywords before
        // refreshRelease checks the form.
        setTagAdapter();
        refreshRelease();

    }

    private void setTagAdapter(){
        // Rebuilds the whole tag row each time, so each delete listener captures an index that
        // matches the current list.
        fbl_tag.removeAllViews();
        if(tags.size() > 0){
            for (int i=0;i<tags.size();i++){
                Custom_TagBtn btn = createBaseFlexItemTextView(tags.get(i));
                final int position = i;
                btn.setCustom_TagBtnListener(new Custom_TagBtn.Custom_TagBtnListener() {
                    @Override
                    public void clickDelete() {
                        // Removes the tag at the captured index; for tags [a, b], deleting b
                        // removes index 1 and the rebuild leaves [a].
                        for (int j=0;j<tags.size();j++){
                            if(j == position){
                                tags.remove(j);
                                setTagAdapter();
                                refreshRelease();
                            }
                        }
                    }
                });
                fbl_tag.addView(btn,i);
            }
        }
    }


    public Custom_TagBtn createBaseFlexItemTextView(String titleStr) {

        FlexboxLayout.LayoutParams itemTextViewLp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        itemTextViewLp.topMargin = DensityUtil.dip2px(this,10);
        itemTextViewLp.leftMargin = DensityUtil.dip2px(this,15);
        // Inflated with no parent, so the flexbox layout params (10dp top, 15dp left margin) are
        // set explicitly below.
        Custom_TagBtn baseItemTextView = (Custom_TagBtn)LayoutInflater.from(this).inflate(R.layout.lp_griditem_tag, null);
        baseItemTextView.setLayoutParams(itemTextViewLp);
        baseItemTextView.setCustomText(titleStr);

        return baseItemTextView;
    }

    private void setAdapter(){
        // Reuses the existing adapter after the image list changes; the first call creates it over
        // release.img_list and wires the delete/setting callbacks.
        if(adapter != null && grid_goods_img.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseGoodsImgAdapter(this,release.img_list);
            adapter.setonDeleteImgListener(this);
            grid_goods_img.setAdapter(adapter);
        }
        refreshRelease();
    }


    private void refreshRelease(){
        // Disables first and re-enables only if every check below passes.
        txt_release.setEnabled(false);

        if(TextUtils.isEmpty(edit_title.getText().toString())){
            return;
        }
        // Content may be empty as long as at least one image is present; for example, a title, a
        // category, no text and one image is still enough to submit.
        if(TextUtils.isEmpty(edit_content.getText().toString())
                && release.img_list.size() == 0){
            return;
        }

        if(TextUtils.isEmpty(btn_category.getTxtValue())){
            return;
        }

        txt_release.setEnabled(true);
    }

    private void release(){
        release.article_user_title = edit_title.getText().toString();
        release.article_user_content = edit_content.getText().toString();
        // Keywords are cleared before being re-read from tags, so a deleted tag is not resent with
        // its old value.
        release.article_keyword_a = "";
        release.article_keyword_b = "";   //赋值为空是为了每次任意编辑都会把tag清空

        if(tags.size() > 0 ){
            release.article_keyword_a = tags.get(0);

            if(tags.size() > 1 ){
                release.article_keyword_b = tags.get(1);
            }
        }

        // Maps the category label back to article_user_class, mirroring the mapping in fillData;
        // an unmatched label keeps the class the post already had.
        if(getCurrentUser().getUser_class() == 0){
            if(btn_category.getTxtValue().equals("其他信息"))
                release.article_user_class = 1;
            else if(btn_category.getTxtValue().equals("找灯"))
                release.article_user_class = 2;
            else if(btn_category.getTxtValue().equals("找合作厂家"))
                release.article_user_class = 3;

        }else{
            if(btn_category.getTxtValue().equals("其他信息"))
                release.article_user_class = 1;
            else if(btn_category.getTxtValue().equals("新款、爆款"))
                release.article_user_class = 2;
            else if(btn_category.getTxtValue().equals("找经销商"))
                release.article_user_class = 3;
        }

        showProgress("修改中...");

        // Walks the images in order and builds article_pic_url from remote URLs; it stops at the
        // first local image and uploads it. For example, with [remote A, local B, remote C], this
        // loop sets the string to "A" and uploads B, and net4UploadSuccess continues from there.
        if(release.img_list.size() > 0 ){

            for (int i=0;i<release.img_list.size();i++){

                upload_position = i;

                // 本地图片需先上传，上传完成后在net4UploadSuccess中继续处理
                if(!TextUtils.isEmpty(release.img_list.get(i).local_path)){
                    uploadImgModel.uploadImg(4,release.img_list.get(upload_position).local_path,this);
                    return;
                } else {
                    if(i == 0){
                        release.article_pic_url = release.img_list.get(i).article_pic_url;
                    } else {
                        release.article_pic_url = release.article_pic_url + "," + release.img_list.get(i).article_pic_url;
                    }
                }

                // Submits only once the walk reaches the last image with no upload pending.
                if(upload_position == release.img_list.size() - 1){
                    releaseModel.releaseInfo(release.getReleaseParams(),this);
                }
            }
        } else {
            // With no images, the picture field is sent as an empty string.
            release.article_pic_url = "";
            releaseModel.releaseInfo(release.getReleaseParams(),this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_category:
                startActivityForResult(new Intent(this,ReleaseClassifyWitesActivity.class),1009);
                break;
            case R.id.txt_release:
                release();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent, such as a cancelled picker, is ignored.
        if(data == null)
            return;

        switch (requestCode){
            case 1003: {
                int action = data.getIntExtra("SettingID", 0);
                // Action 1004 deletes the image at settingID; action 1005 moves it to the first
                // position.
                if(1004 == action){
                    release.img_list.remove(settingID);
                } else if(1005 ==action){
                    RELEASE_IMG img = release.img_list.remove(settingID);	//移除后返回被删除图片
                    release.img_list.add(0, img);
                }
                setAdapter();
                break;
            }
            case 1008:
                // Each selected path becomes a RELEASE_IMG with only local_path set, so it is
                // uploaded during release().
                ArrayList<String> returnValue = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                for (String url : returnValue) {
                    if(url != null){
                        RELEASE_IMG img = new RELEASE_IMG();
                        img.local_path = url;
                        release.img_list.add(img);
                    }
                }
                setAdapter();
                break;
            case 1009:
                // The category screen returns the chosen label under "data", and that label is
                // what release() maps back to a class number.
                String txt = data.getStringExtra("data");
                btn_category.setTxtText(txt);
                refreshRelease();
                break;
        }

    }

    @Override
    public void deleteImg(int position) {
        release.img_list.remove(position);
        setAdapter();
    }

    @Override
    public void settingImg(int settingID) {
        this.settingID = settingID;
        // Acts only when the index equals the current image count; the picker then allows 10 minus
        // that count, for example up to 7 more when 3 images exist.
        if (settingID == release.img_list.size()) {
            try {
                Picker.from(ReleaseChangeWitesActivity.this)
                        .count(10 - this.settingID)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(1008);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上传图片
     * @param url
     */
    @Override
    public void net4UploadSuccess(String url) {

        // The first uploaded image starts the URL string, and any later one is appended after a
        // comma, so the order of URLs matches img_list.
        if(upload_position == 0){
            release.article_pic_url = url;
        } else {
            release.article_pic_url = release.article_pic_url + "," + url;
        }

        // Moves past the uploaded image before the rest of the list is scanned.
        upload_position++;

        // If the uploaded image was the last one, the post is submitted at once. Otherwise the
        // scan repeats the logic in release() from the next index: for [remote A, local B, remote
        // C], B's URL makes "A,urlB", and then C is appended before submitting.
        if(upload_position != release.img_list.size()){

            for (int i=upload_position;i<release.img_list.size();i++){
                upload_position = i;

                if(!TextUtils.isEmpty(release.img_list.get(i).local_path)){
                    uploadImgModel.uploadImg(4,release.img_list.get(upload_position).local_path,this);
                    return;
                } else {
                    if(i == 0){
                        release.article_pic_url = release.img_list.get(i).article_pic_url;
                    } else {
                        release.article_pic_url = release.article_pic_url + "," + release.img_list.get(i).article_pic_url;
                    }
                }

                if(upload_position == release.img_list.size() - 1){
                    releaseModel.releaseInfo(release.getReleaseParams(),this);
                }
            }
        } else {
            releaseModel.releaseInfo(release.getReleaseParams(),this);
        }
    }

    /**
     * The callbacks with empty bodies, here and below, are model delegate methods this screen does
     * not react to.
     */
    @Override
    public void onMessageResponseSuccess(String whatAction, JSONObject response) {

    }

    /**
     * 信息发布成功
     * @param list
     */
    @Override
    public void net4releaseSuccess(List<USER> list, int page) {
        // Clears the progress shown in release() and posts EventNotifyOrder on the default
        // EventBus for any subscribers before closing the screen; the list and page arguments are
        // not used.
        dimessProgress();
        showToast("修改成功");
        EventBus.getDefault().post(new EventNotifyOrder());
        finish();
    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE detail) {

    }

    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> List) {

    }
}
