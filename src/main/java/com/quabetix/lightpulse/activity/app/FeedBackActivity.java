/*
 * Collects written feedback plus optional images and submits them. The picked images live in
 * updateImgs, which the grid adapter shows. Picker results arrive with code 1008, and remove or
 * move-to-front results arrive with code 1003. On submit the images upload one at a time. Each
 * success appends the returned url to img_str and starts the next upload. After the last upload,
 * the text and urls go to UserModel.sendFeedBack; with no images the feedback is sent at once.
 * Success shows a toast and closes the screen.
 */
package com.quabetix.lightpulse.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mykar.framework.commonlogic.model.LogicService;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.ReleaseGoodsImgAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.model.UserModel.IUserFeedBackDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;
import com.quabetix.lightpulse.widget.ClearEditText;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;

public class FeedBackActivity extends BaseWitesActivity implements ReleaseGoodsImgAdapter.onDeleteImgListener, View.OnClickListener, IUserFeedBackDelegate, IUploadModelDelegate {
    private ClearEditText edit_feedback;//意见
    private RegularGridView gridView;

    //相册选择
    private ArrayList<RELEASE_IMG> updateImgs = new ArrayList<RELEASE_IMG>();
    private ReleaseGoodsImgAdapter adapter;
    private Button btn_submit;
    private UploadImgModel uploadImgModel;
    private NavigationBar navigationBar;
    /**
     * Index of the image being uploaded; submit resets it to 0 and net4UploadSuccess advances it.
     */
    private int upload_position;
    private UserModel userModel;
    // comma-separated urls of the images uploaded so far
    private String img_str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTop();
        initView();
        initModel();
    }

    private void initModel() {
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        uploadImgModel = new UploadImgModel();
    }

    private void initView() {
        edit_feedback = (ClearEditText) findViewById(R.id.edit_feedback);
        gridView = (RegularGridView) findViewById(R.id.gridView);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        setAdapter();
    }
    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }
    @Override
    public void navigationRight() {
        startActivity(new Intent(this, FeedBackHistoryActivity.class));
    }
    private void setAdapter() {
        // The adapter is built only once; later calls just refresh it, because it holds the same
        // updateImgs reference and sees edits made in place.
        if (adapter == null || gridView.getAdapter() == null) {
            adapter = new ReleaseGoodsImgAdapter(this, updateImgs);
            adapter.setonDeleteImgListener(this);
            // Nine is the same total that settingImg uses to work out how many more images the
            // picker may return.
            adapter.setDataSize(9);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = edit_feedback.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    showToast("意见不能为空");
                    return;
                }

                // Images go first: this starts upload 0, and net4UploadSuccess chains the rest,
                // sending the feedback only after the last url arrives.
                if (updateImgs.size() > 0) {
                    upload_position = 0;
                    uploadImgModel.uploadImg(4, updateImgs.get(upload_position).local_path, this);
                } else {
                    userModel.sendFeedBack(content, "", this);
                }
                showProgress("提交中...");
                break;
        }

    }

    /**
     * Grid position last tapped in settingImg; a 1003 result removes or moves the image at this
     * index.
     */
    private int settingID;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                // 1004 removes the image at settingID. 1005 moves it to the front: with three
                // images and settingID 2, the third becomes first.
                int position = data.getIntExtra("SettingID", 0);
                if (1004 == position) {
                    updateImgs.remove(settingID);
                } else if (1005 == position) {
                    RELEASE_IMG img = updateImgs.remove(settingID);
                    updateImgs.add(0, img);
                }
                setAdapter();
                break;
            case 1008:
                if (data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                    for (String item : pathList) {
                        if (item != null) {
                            RELEASE_IMG img = new RELEASE_IMG();
                            img.local_path = item;
                            updateImgs.add(img);
                        }
                    }
                }
                setAdapter();
                break;
        }
    }

    @Override
    public void deleteImg(int position) {
        updateImgs.remove(position);
        setAdapter();
    }

    @Override
    public void settingImg(int position) {
        settingID = position;
        // Only the slot just past the last image opens the picker, and it asks for the remaining
        // room. For example, with 3 images, position 3 allows 9 - 3 = 6 more. Taps on other
        // positions do nothing here.
        if (position == updateImgs.size()) {
            try {
                Picker.from(this).count(9 - settingID).enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(1008);
            }catch (Exception e){}
        }

    }
    @Override
    public void net4feedBackSuccess() {
        showToast("提交成功");
        finish();
    }

    /**
     * The first url replaces img_str and later ones are comma-appended, so three uploads give
     * "u1,u2,u3". When upload_position reaches the list size, the feedback is sent with the text
     * as it reads at that moment; otherwise the next path is uploaded.
     */
    @Override
    public void net4UploadSuccess(String url) {
        // Position 0 overwrites, so any string left from an earlier submit is dropped.
        if (upload_position != 0) {
            img_str = img_str + "," + url;
        } else {
            img_str = url;
        }
        upload_position++;
        if (upload_position == updateImgs.size()) {
            String content = edit_feedback.getText().toString();
            userModel.sendFeedBack(content, img_str, this);
        } else {
            uploadImgModel.uploadImg(4, updateImgs.get(upload_position).local_path, this);
        }
    }
}
