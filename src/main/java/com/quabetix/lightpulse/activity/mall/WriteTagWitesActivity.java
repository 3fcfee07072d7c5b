/*
 * Lets the user edit a comma-separated tag list and returns it to the caller. The "tag" extra is
 * split into the tags list, which setTagAdapter draws as deletable tag buttons followed by an
 * input box. Every add or delete changes tags and rebuilds the whole flex layout. The right
 * navigation button joins the tags, plus any text still in the input box, back into one
 * comma-separated string and returns it under the same "tag" key with RESULT_OK.
 */
package com.quabetix.lightpulse.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mykar.framework.ui.view.FlexboxLayout;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.Custom_TagBtn;
import com.quabetix.lightpulse.component.NavigationBar;

import java.util.ArrayList;

public class WriteTagWitesActivity extends BaseWitesActivity {
    public static final String TITLE = "title";

    private NavigationBar navigationBar;
    private String title;
    private EditText edit_tag;
    private FlexboxLayout fbl_tag;

    private String tag;
    /**
     * Pieces of the incoming "tag" extra; tags starts as a copy of them and is the list actually
     * edited.
     */
    private String[] old_tags;
    private ArrayList<String> tags = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_write_tag);

        initIntent();
        initView();
    }

    private void initIntent() {
        title = getIntent().getStringExtra(TITLE);
        tag = getIntent().getStringExtra("tag");

        if (!TextUtils.isEmpty(tag)) {
            // String.split drops trailing empty pieces, so "a,b," gives a and b, while "a,,b"
            // keeps an empty tag between them.
            old_tags = tag.split(",");
            for (String str : old_tags) {
                tags.add(str);
            }
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle(title);

        fbl_tag = (FlexboxLayout) findViewById(R.id.fbl_tag);

        setTagAdapter();
    }

    /**
     * 加载Tag
     */
    private void setTagAdapter() {
        // Every call throws away all child views, including the previous input box, and rebuilds
        // them from tags, so each delete listener refers to a current index.
        fbl_tag.removeAllViews();

        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Custom_TagBtn item = createBaseFlexItemTextView(tags.get(i));
                // position is fixed for each button when it is built. It stays valid because each
                // delete triggers a full rebuild with fresh positions.
                final int position = i;
                item.setCustom_TagBtnListener(new Custom_TagBtn.Custom_TagBtnListener() {
                    @Override
                    public void clickDelete() {
                        for (int i = 0; i < tags.size(); i++) {
                            if (i == position) {
                                // Removes the tag at this button's position and then rebuilds the
                                // views.
                                tags.remove(i);
                                setTagAdapter();
                            }
                        }
                    }
                });
                fbl_tag.addView(item, i);
            }
        }

        edit_tag = createBaseFlexItemEditText();
        edit_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action with non-empty text adds a tag; duplicates and
                // whitespace-only text are kept as given. Returning false leaves the event
                // unconsumed.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (edit_tag.getText().length() > 0) {
                        tags.add(edit_tag.getText().toString());

                        setTagAdapter();
                    }
                }
                return false;
            }
        });

        fbl_tag.addView(edit_tag);

        // The new input box takes focus and the soft keyboard is shown after every rebuild, so
        // typing can go on right after adding or deleting a tag.
        edit_tag.setFocusable(true);
        edit_tag.setFocusableInTouchMode(true);
        edit_tag.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit_tag.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_tag, 0);
    }

    //添加编辑框
    public EditText createBaseFlexItemEditText() {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(this, 10);
        lp.leftMargin = DensityUtil.dip2px(this, 15);

        // The view is inflated without a parent, so the flex layout params with a 10dp top margin
        // and a 15dp left margin are set on it explicitly.
        EditText item = (EditText) LayoutInflater.from(this).inflate(R.layout.lp_griditem_tag_write, null);
        item.setLayoutParams(lp);

        return item;
    }

    //添加标签
    public Custom_TagBtn createBaseFlexItemTextView(String text) {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(this, 10);
        lp.leftMargin = DensityUtil.dip2px(this, 15);

        Custom_TagBtn item = (Custom_TagBtn) LayoutInflater.from(this).inflate(R.layout.lp_griditem_tag, null);
        item.setBg(R.drawable.lp_bg_white_theme_line_radius1);
        item.setLayoutParams(lp);
        item.setCustomText(text);

        return item;
    }

    @Override
    public void navigationRight() {
        // Text still in the box counts as a last tag even if Done was never pressed.
        String edit = edit_tag.getText().toString();

        // With no tags, empty text stops here with a toast and the screen stays open; otherwise
        // the text alone becomes the result. With tags a and b and "c" in the box the result is
        // "a,b,c"; with an empty box it is "a,b".
        if (tags.size() == 0) {
            if (StringUtils.isEmpty(edit)) {
                showToast("内容不能为空");
                return;
            } else {
                tag = edit_tag.getText().toString();
            }
        } else {
            if (StringUtils.isEmpty(edit)) {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 0) {
                        tag = tags.get(i);
                    } else {
                        tag = tag + "," + tags.get(i);
                    }
                }
            } else {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 0) {
                        tag = tags.get(i);
                    } else {
                        tag = tag + "," + tags.get(i);
                    }
                }
                tag = tag + "," + edit_tag.getText().toString();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        setResult(RESULT_OK, intent);
        finish();
    }
}
