/*
 * Builds and submits a release made of a title, content, a category, tags and optional images,
 * enabling the release button only while the form is complete. Category, tag and image choices
 * come back from other activities through onActivityResult, which updates the shared RELEASE
 * object, the tags list and the image adapter. Submitting uploads the images one at a time through
 * net4UploadSuccess and then calls releaseModel.releaseInfo. On success the form is cleared, a
 * chat text message is sent to each returned user, and the host activity finishes with RESULT_OK.
 * initView must run before initModel's models are used, and both run in onCreateView.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mykar.framework.ui.view.FlexboxLayout;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.hyphenate.hxim.util.HxMsgUtils;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseClassifyWitesActivity;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.adapter.ReleaseGoodsImgAdapter;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.component.Custom_TagBtn;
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

public class ReleaseFragment extends BaseFragment implements View.OnClickListener,
        ReleaseGoodsImgAdapter.onDeleteImgListener,
        IUploadModelDelegate, IReleaseModelDelegate {

    private View view;
    private RegularGridView grid_goods_img;
    private Custom_ReleaseClickBtn btn_category;
    private Custom_ReleaseClickBtn btn_tag;
    private FlexboxLayout fbl_tag;
    private ClearEditText edit_title;
    private EditText edit_content;
    private ReleaseGoodsImgAdapter adapter;
    private TextView txt_release;
    private ImageView mBackIcon;

    /**
     * Tags chosen in CategorySelectActivity; only the first two are copied into the release
     * keywords, and an empty list keeps the release button disabled.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Image slot index last passed to settingImg; the 1003 result removes or moves the image at
     * this index.
     */
    private int settingID = 0;

    /**
     * Single mutable request object shared by the image adapter, the upload chain and the release
     * call; clearInfo resets it in place so the adapter keeps the same img_list.
     */
    private RELEASE release = new RELEASE();
    /**
     * Read from the host activity's intent; -1 when the extra is absent. It decides the
     * certification rule in release() and the tag picker type.
     */
    private int sendType = -1;
    /**
     * Category id returned by ReleaseClassifyWitesActivity under "keyid"; 0 until a category is
     * chosen.
     */
    private int claify = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lp_fragment_release, null);
        // Read before initView so the listeners set up there see the right sendType.
        sendType = getActivity().getIntent().getIntExtra("sendType", -1);
        initView(view);
        initModel();
        return view;
    }

    private UploadImgModel uploadImgModel;
    private ReleaseModel releaseModel;

    private void initModel() {
        uploadImgModel = new UploadImgModel();
        releaseModel = new ReleaseModel();
    }

    /**
     * Showing or hiding the fragment both wipe the form, so a returning user starts empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            clearInfo();
        } else {
            clearInfo();
        }
    }

    private void initView(View view) {
        grid_goods_img = (RegularGridView) view.findViewById(R.id.grid_goods_img);
        btn_category = (Custom_ReleaseClickBtn) view.findViewById(R.id.btn_category);
        btn_tag = (Custom_ReleaseClickBtn) view.findViewById(R.id.btn_tag);
        fbl_tag = (FlexboxLayout) view.findViewById(R.id.fbl_tag);
        edit_title = (ClearEditText) view.findViewById(R.id.edit_title);
        edit_content = (EditText) view.findViewById(R.id.edit_content);
        txt_release = (TextView) view.findViewById(R.id.txt_release);
        mBackIcon = (ImageView) view.findViewById(R.id.img_lp_fragment_back);
        // Starts disabled; setAdapter below calls refreshRelease, which enables it only when every
        // required field is filled.
        txt_release.setEnabled(false);
        btn_category.setOnClickListener(this);
        btn_tag.setOnClickListener(this);
        setAdapter();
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshRelease();
            }
        });
        txt_release.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
    }


    /**
     * Rebuilds every tag chip from the tags list, which keeps the chip index equal to the list
     * index captured in each delete callback.
     */
    private void setTagAdapter() {
        fbl_tag.removeAllViews();
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                final int position = i;
                Custom_TagBtn tagBtn = createBaseFlexItemTextView(tags.get(i));
                tagBtn.setCustom_TagBtnListener(new Custom_TagBtn.Custom_TagBtnListener() {
                    @Override
                    public void clickDelete() {
                        // Removes the tag at the captured position, then rebuilds the chips so the
                        // later chips get new positions, and rechecks the release button.
                        for (int j = 0; j < tags.size(); j++) {
                            if (j == position) {
                                tags.remove(j);
                                setTagAdapter();
                                refreshRelease();
                            }
                        }
                    }
                });
                fbl_tag.addView(tagBtn, i);
            }
        }
    }

    public Custom_TagBtn createBaseFlexItemTextView(String content) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(getContext(), 10);
        params.leftMargin = DensityUtil.dip2px(getContext(), 15);
        Custom_TagBtn tagBtn = (Custom_TagBtn) LayoutInflater.from(getContext()).inflate(R.layout.lp_griditem_tag, null);
        tagBtn.setLayoutParams(params);
        tagBtn.setCustomText(content);

        return tagBtn;
    }

    /**
     * Reuses the adapter when it is already attached, since it wraps release.img_list directly and
     * only needs a refresh; otherwise it creates and attaches one.
     */
    private void setAdapter() {
        if (adapter != null && grid_goods_img.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReleaseGoodsImgAdapter(getActivity(), release.img_list);
            adapter.setonDeleteImgListener(this);
            grid_goods_img.setAdapter(adapter);
        }
        refreshRelease();
    }


    /**
     * Disables first and re-enables only when the title, content and category text are non-empty
     * and at least one tag exists; any failed check returns with the button still off.
     */
    private void refreshRelease() {
        txt_release.setEnabled(false);
        if (TextUtils.isEmpty(edit_title.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(edit_content.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(btn_category.getTxtValue())) {
            return;
        }
        if (tags.size() == 0) {
            return;
        }
        txt_release.setEnabled(true);
    }


    private void release() {
        // A space is appended before trimming, so the check rejects blank input while the title
        // and content are stored with a trailing space.
        String title = edit_title.getText().toString()+" ";
        String content = edit_content.getText().toString()+" ";
        if (TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(content.trim())) {
            showToast("标题和内容不能为空");
            return;
        }
        release.sendtype = sendType;
        release.article_user_title = title;
        release.article_user_content = content;
        if (tags.size() > 0) {
            release.article_keyword_a = tags.get(0);
            if (tags.size() > 1) {
                release.article_keyword_b = tags.get(1);
            }
        }
        release.article_user_class = claify;
        // When true, the user is sent to certification instead of releasing: user state 2 never
        // triggers it, sendType 1 always does, and sendType 20 or 21 trigger it only for user
        // class 2.
        boolean isAuth = false;
        if (getCurrentUser().getUser_state() == 2) {

        } else if (sendType == 1) {
            isAuth = true;
        } else if (sendType == 20) {
            if (getCurrentUser().getUser_class() == 2) {
                isAuth = true;
            }
        } else if (sendType == 21) {
            if (getCurrentUser().getUser_class() == 2) {
                isAuth = true;
            }
        }
        if (isAuth) {
            showToast("您未认证不能发布");
            Intent intent = new Intent(getContext(), MallCertificateWitesActivity.class);
            startActivity(intent);
            return;
        }
        //发布
        if (release.img_list.size() > 0) {
            upload_position = 0;
            uploadImgModel.uploadImg(4, release.img_list.get(upload_position).local_path, this);
        } else {
            releaseModel.releaseInfo(release.getReleaseParams(), this);
        }
        showProgress("发布中...");
    }



    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.btn_category) {
            Intent intent = new Intent(getActivity(), ReleaseClassifyWitesActivity.class);
            intent.putExtra("sendType", sendType);
            startActivityForResult(intent, 1009);
        } else if (viewId == R.id.btn_tag) {
            // Empty array passed to toArray only fixes the element type; the current tags are sent
            // so the picker can preselect them.
            String[] array = new String[0];
            int type = 0;
            // Sends tag picker type 1 for sendType 20 or 21, and 0 for anything else.
            if (sendType == 20 || sendType == 21) {
                type = 1;
            }
            Intent intent = new Intent(getActivity(), CategorySelectActivity.class);
            intent.putExtra("cate", tags.toArray(array));
            intent.putExtra("type", type);
            startActivityForResult(intent, 1024);
        } else if (viewId == R.id.txt_release) {
            release();
        } else if (view.getId() == R.id.img_lp_fragment_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1008:
                // Selected paths are appended after the existing images; null entries are skipped.
                List<String> pathList = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                for (String s : pathList) {
                    if (s != null) {
                        RELEASE_IMG info = new RELEASE_IMG();
                        info.local_path = s;
                        release.img_list.add(info);
                    }
                }
                setAdapter();
                break;
            case 1003:
                int flag = data.getIntExtra("SettingID", 0);
                // Flag 1004 deletes the image at settingID; flag 1005 moves it to the front of the
                // list.
                if (1004 == flag) {
                    release.img_list.remove(settingID);
                } else if (1005 == flag) {
                    RELEASE_IMG info = release.img_list.remove(settingID);
                    release.img_list.add(0, info);
                }
                setAdapter();
                break;
            case 1009:
                String category = data.getStringExtra("data");
                claify = data.getIntExtra("keyid", 0);
                btn_category.setTxtText(category);
                refreshRelease();
                break;
            case 1024:
                // The returned array replaces the tags completely rather than adding to them.
                String[] array = data.getStringArrayExtra("category");
                tags.clear();
                for (String cate : array) {
                    tags.add(cate);
                }
                setTagAdapter();
                refreshRelease();
                break;
        }
    }

    /**
     * Resets every input and the shared release object, then refreshes the image grid and tag
     * chips so the view matches the empty state.
     */
    private void clearInfo() {
        edit_title.setText("");
        edit_content.setText("");
        btn_category.setTxtText("");
        release.clear();
        setAdapter();
        tags.clear();
        fbl_tag.removeAllViews();
        setTagAdapter();
    }

    /**
     * ReleaseGoodsImgAdapter.onDeleteImgListener
     */
    @Override
    public void deleteImg(int position) {
        release.img_list.remove(position);
        setAdapter();
    }

    /**
     * Only the tile whose index equals the image count opens the picker, limited to 10 minus the
     * current count; with 3 images up to 7 more can be picked.
     */
    @Override
    public void settingImg(int id) {
        this.settingID = id;
        if (id == release.img_list.size()) {
            try {
                Picker.from(this)
                        .count(10 - settingID)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(1008);
            } catch (Throwable e) {
            }

        }

    }

    private int upload_position;

    /**
     * Each uploaded URL is joined with commas in upload order, so three images give "a", then
     * "a,b", then "a,b,c"; once every image is uploaded the release request is sent, otherwise the
     * next image is uploaded.
     */
    @Override
    public void net4UploadSuccess(String path) {
        release.sendtype = sendType;
        if (upload_position == 0) {
            release.article_pic_url = path;
        } else {
            release.article_pic_url += "," + path;
        }
        upload_position++;
        if (upload_position == release.img_list.size()) {
            //发布
            releaseModel.releaseInfo(release.getReleaseParams(), this);
        } else {
            uploadImgModel.uploadImg(4, release.img_list.get(upload_position).local_path, this);
        }

    }

    @Override
    public void net4deleteSuccess() {

    }

    /**
     * After clearing the form, sends each returned user a chat text message tagged with the
     * sender's profile, user class, the new article id as "mid" and "isPublish" set to "1", then
     * finishes the activity with RESULT_OK.
     */
    @Override
    public void net4releaseSuccess(List<USER> list, int article_id) {
        clearInfo();
        dimessProgress();
        showToast("发布成功");
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EMMessage message = EMMessage.createTxtSendMessage("发布了一条需求，快联系他吧", list.get(i).getHx_username());
                USER user = getCurrentUser();
                HxMsgUtils.expendMsg_f(message, user.getUser_avatar(), user.getNickname(), user.getUser_id_str(), user.getHx_username());
                HxMsgUtils.expendMsg_f(message,user.getUser_class()+"");
                message.setAttribute("mid", article_id + "");
                message.setAttribute("isPublish", "1");
                sendMessage(message);
            }
        }
        getActivity().setResult(getActivity().RESULT_OK);
        getActivity().finish();
    }

    /**
     * Null messages are dropped; others go to the EMClient chat manager.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void net4releaseInfoListSuccess(ArrayList<RELEASE> list) {

    }

    @Override
    public void net4releaseInfoDetailSuccess(RELEASE release) {

    }
}
