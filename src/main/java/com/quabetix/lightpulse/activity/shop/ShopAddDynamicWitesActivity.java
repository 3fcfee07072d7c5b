/*
 * Lets a user compose a post from text and picked images, uploads the images one after another,
 * then submits the text with the joined upload ids. The image list in release.img_list is shared
 * by the grid adapter, the result handlers and the upload chain, and each change to it is followed
 * by setAdapter so the grid redraws. A submit click starts the chain at index 0. Each upload
 * success starts the next upload or, after the last one, calls addDynamic, whose success closes
 * the screen.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ReleaseGoodsImgAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.model.DynamicModel.DynamicModel;
import com.quabetix.lightpulse.model.DynamicModel.IDynamicModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;
import com.quabetix.lightpulse.widget.ClearEditText;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopAddDynamicWitesActivity extends BaseWitesActivity implements ReleaseGoodsImgAdapter.onDeleteImgListener,
        IDynamicModelDelegate,IUploadModelDelegate,View.OnClickListener{
    private static final int MAX_COUNT = 9;
    private RegularGridView grid_goods_img;
    private NavigationBar navigationBar;
    private ClearEditText edit_content;
    private Button btn_submit;

    private ReleaseGoodsImgAdapter adapter;

    /**
     * Grid position last tapped. It sets how many images the picker may add, and it is the index
     * that result code 1003 removes or moves.
     */
    private int settingID = 0;

    /**
     * The adapter is given this same list object, so edits made here show once
     * notifyDataSetChanged runs.
     */
    private RELEASE release=new RELEASE();

    private UploadImgModel uploadImgModel;
    private DynamicModel dynamicModel;

    /**
     * Index of the image being uploaded; pic collects the returned ids, and content is the text
     * captured at submit.
     */
    private int upload_position;
    private String pic,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_add_dynamic);
        initView();
        initModel();
    }

    private void initModel() {
        dynamicModel=new DynamicModel();
        uploadImgModel = new UploadImgModel();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        grid_goods_img = (RegularGridView) findViewById(R.id.grid_goods_img);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        edit_content = (ClearEditText) findViewById(R.id.edit_content);
        btn_submit.setOnClickListener(this);
        setAdapter();
    }
    private void setAdapter() {
        // The adapter is built only once, over release.img_list; later calls just notify it,
        // because the list it reads is the one that was changed.
        if (adapter != null && grid_goods_img.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseGoodsImgAdapter(this,release.img_list);
            adapter.setonDeleteImgListener(this);
            grid_goods_img.setAdapter(adapter);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result for the image at settingID: 1004 deletes it and 1005 moves it to the
                // front, so [a,b,c] with settingID 2 becomes [c,a,b].
                case 1003:
                    int SettingID = data.getIntExtra("SettingID", 0);
                    if (1004 == SettingID) {
                        release.img_list.remove(settingID);
                    } else if (1005 == SettingID) {
                        RELEASE_IMG release_img= release.img_list.remove(settingID);
                        release.img_list.add(0,release_img);
                    }
                    setAdapter();
                    break;
                // Each non-null selected path becomes a new RELEASE_IMG added after the existing
                // images, in selection order.
                case 1008:
                    List<String> result = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                    for (String url : result) {
                        if (url != null) {
                            RELEASE_IMG img = new RELEASE_IMG();
                            img.local_path = url;
                            release.img_list.add(img);
                        }
                    }
                    setAdapter();
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // A post is refused only when it has neither images nor text; either one is
                // enough.
                if (release.img_list.size()==0&&TextUtils.isEmpty(edit_content.getText().toString())) {
                    showToast("请输入发布的内容");
                    return;
                }
                // The text is read once here, so edits made while uploads run do not change what
                // is posted.
                content=edit_content.getText().toString();
                showProgress("发布中...");
                // A text-only post skips uploading and sends an empty pic string.
                if (release.img_list.size()==0) {
                    dynamicModel.addDynamic(content,"",this);
                } else {
                    // Only the first upload starts here; net4UploadSuccess starts each following
                    // one, so uploads run one at a time.
                    upload_position = 0;
                    uploadImgModel.uploadImg(3,release.img_list.get(upload_position).local_path,this);
                }
                break;
            }
        }
    }

    @Override
    public void deleteImg(int position) {
        release.img_list.remove(position);
        setAdapter();
    }

    @Override
    public void settingImg(int position) {
        settingID = position;
        // Only a tap on the slot just past the last image opens the picker, and it asks for the
        // slots left out of 9: with 3 images the position is 3, so up to 6 more may be picked.
        if (position == release.img_list.size()) {
            try {
                Picker.from(this)
                        .count(9-settingID)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(1008);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void net4addDynamicSuccess() {
        showToast("发布成功");
        finish();
    }

    @Override
    public void net4UploadSuccess(String path_id) {
        // The first id starts a new pic string, replacing any left from an earlier submit; later
        // ids are added after a comma, so ids 11, 12 and 13 give "11,12,13".
        if (upload_position == 0) {
            pic = path_id;
        } else {
            pic = pic + "," + path_id;
        }
        upload_position++;
        // When the counter reaches the list size, every image has an id and the post is sent;
        // otherwise the next path is uploaded.
        if (upload_position == release.img_list.size()) {
            dynamicModel.addDynamic(content,pic,this);
        } else {
            uploadImgModel.uploadImg(3,release.img_list.get(upload_position).local_path,this);
        }
    }

    /**
     * The delegate interface requires these callbacks; this screen only posts, so they do nothing.
     */
    @Override
    public void net4commentDynamicSuccess(DYNAMIC_COMMENT comment) {

    }

    @Override
    public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> dynamic_comments) {

    }

    @Override
    public void net4dynamicListSuccess(ArrayList<DYNAMIC> dynamics) {

    }

    @Override
    public void net4praiseDynamicSuccess(DYNAMIC dynamic) {

    }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject jo) {

    }
}
