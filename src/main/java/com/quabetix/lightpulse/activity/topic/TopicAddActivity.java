/*
 * Lets the user compose a topic from text plus images and publish it. Images chosen in the picker
 * are added to imgList, which the grid adapter shows and which, with the text, decides whether the
 * release button is enabled. Publishing uploads the images one at a time: each upload callback
 * starts the next one and adds the returned URL to a comma-separated attachment string. After the
 * last upload, or at once when there are no images, TopicModel adds the topic. Its success
 * callback returns the topic to the caller in the result intent and closes the screen.
 */
package com.quabetix.lightpulse.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.image.ImgAdapter;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate2;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.model.topicModel.ITopicAddDelegate;
import com.quabetix.lightpulse.model.topicModel.TopicModel;
import com.quabetix.lightpulse.protocol.Picture;
import com.quabetix.lightpulse.protocol.Topic;
import com.quabetix.lightpulse.widget.topic.IPicture;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicAddActivity extends BaseWitesActivity implements View.OnClickListener, IUploadModelDelegate2, ImgAdapter.onDeleteImgListener, ITopicAddDelegate {
    private ImageView mBackIcon;
    private TextView txt_release;
    private EditText edit_content;
    private RegularGridView grid_goods_img;
    private ImgAdapter adapter;
    private UploadImgModel uploadImgModel;
    private TopicModel topicModel;
    private String content;

    /**
     * Index of the image the adapter last reported through settingImg. In onActivityResult, the
     * request 1003 branch removes or reorders the image at this index.
     */
    private int settingID = 0;
    private int type;

    private static final int MAXIMGCOUNT = 9;

    private List<IPicture> imgList = new ArrayList<>();
    /**
     * Index into imgList of the image being uploaded now. net4UploadSuccess advances it until it
     * equals the list size.
     */
    private int upload_position;
    /**
     * Collects the uploaded image URLs, each followed by a comma. It is cleared at the start of
     * each post.
     */
    private StringBuffer attachment = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_topic_add);
        initView();
        initModel();
    }

    private void initModel() {
        {
            uploadImgModel = new UploadImgModel();
            topicModel = new TopicModel();
        }
    }

    private void initView() {
        grid_goods_img = (RegularGridView) findViewById(R.id.grid_goods_img);
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_release = (TextView) findViewById(R.id.txt_release);
        mBackIcon = (ImageView)findViewById(R.id.img_lp_fragment_back);
        // Starts disabled because both the text and the image list are empty. refreshRelease
        // re-evaluates it on every text change and list refresh.
        txt_release.setEnabled(false);

        setAdapter();
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRelease();
            }
        });
        txt_release.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
    }

    private void setAdapter() {
        // Reuses the adapter when it is already attached and otherwise creates one over imgList
        // and attaches it. Either way the release button is recomputed, because the image count
        // may have changed.
        if (adapter != null && grid_goods_img.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ImgAdapter(this, imgList);
            adapter.setonDeleteImgListener(this);
            grid_goods_img.setAdapter(adapter);
        }
        refreshRelease();
    }

    private void refreshRelease() {
        // Release is enabled when there is any text or at least one image. For example, empty text
        // with one image enables it.
        if (TextUtils.isEmpty(edit_content.getText().toString()) && imgList.size() <= 0) {
            txt_release.setEnabled(false);
        } else {
            txt_release.setEnabled(true);
        }
    }

    private void post() {
        // The text is kept in a field because, when there are images, the topic is added later
        // from net4UploadSuccess after every upload has finished.
        content = edit_content.getText().toString();
        if (!TextUtils.isEmpty(edit_content.getText().toString())||imgList.size()>0) {
            // Starts the upload chain with the first image. Each following image is uploaded from
            // net4UploadSuccess, one after another.
            if (imgList.size() > 0) {
                upload_position = 0;
                attachment.setLength(0);
                uploadImgModel.uploadImg2(imgList.get(upload_position).getPictureUrl(), this);
            } else {
                // With no images, the topic is added straight away with an empty attachment.
                topicModel.addTopic(getCurrentUser().getUser_id(), 0, content, "", "", this);
            }
            showProgress("发布中...");
        } else {
            showToast("请输入内容或图片");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_release:
                post();
                break;
            case R.id.img_lp_fragment_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    // The SettingID extra picks the action for the image at settingID: 1004
                    // removes it, and 1005 moves it to the front of the list.
                    int imgSetting = data.getIntExtra("SettingID", 0);
                    if (1004 == imgSetting) {
                        imgList.remove(settingID);
                    } else if (1005 == imgSetting) {
                        IPicture pic = imgList.remove(settingID);
                        imgList.add(0, pic);
                    }
                    setAdapter();
                    break;
                case 1008:
                    // 1008 is the request code settingImg passes to the picker. Each non-null
                    // selected path becomes a Picture added to the end of imgList.
                    List<String> list = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                    for (String path : list
                            ) {
                        if (path != null) {
                            IPicture pic = new Picture(0, path, path);
                            imgList.add(pic);
                        }
                    }
                    setAdapter();
                    break;
            }
        }
    }

    private void clearInfo() {
        edit_content.setText("");
        imgList = new ArrayList<>();
        setAdapter();
    }


    @Override
    public void deleteImg(int position) {
        imgList.remove(position);
        setAdapter();
    }

    @Override
    public void settingImg(int position) {
        settingID = position;
        // Only a tap on the position just past the last image, where the position equals the list
        // size, opens the picker. It asks for the remaining room, so with 3 images it requests at
        // most 9 - 3 = 6.
        if (settingID == imgList.size()) {
            try {
                Picker.from(this)
                        .count(MAXIMGCOUNT - settingID)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(1008);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void net4UploadSuccess(Picture img) {
        // The URL is added with a trailing comma. URL order follows imgList because uploads run
        // strictly one after another.
        attachment.append(img.getPictureUrl()).append(",");
        upload_position++;
        showProgress("发布中...");
        // After the last upload the trailing comma is dropped, so "a,b," becomes "a,b", and the
        // topic is added with that attachment.
        if (upload_position == imgList.size()) {
            if (attachment.length() > 0)
                attachment.delete(attachment.length() - 1, attachment.length());
            topicModel.addTopic(getCurrentUser().getUser_id(), 0, content, "", attachment.toString(), this);
        } else {
            uploadImgModel.uploadImg2(imgList.get(upload_position).getPictureUrl(), this);
        }
    }


    @Override
    public void onMessageResponseSuccess(String apitag, JSONObject responseObject) {
    }


    /**
     * 发送消息到服务器
     */
    protected void sendMessage(EMMessage message) {
        // A null message is ignored. Any other message is handed to the EMClient chat manager.
        if (message == null) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    @Override
    public void net4TopicADDSuccess(Topic item) {
        // Clears the form and hides the progress. It then returns the created topic to the
        // launching activity under the "topic" extra with RESULT_OK and closes the screen.
        clearInfo();
        dimessProgress();
        showToast("发布成功");
        Intent intent = new Intent();
        intent.putExtra("topic", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void net4TopicDeleteSuccess(STATUS status) {
    }
}
