/*
 * Creates a new shop album or edits an existing one passed in as the "shop_album" extra, with a
 * name and one of four permission choices held in select. Saving calls AlbumModel.addAlbum for
 * choices 0 and 1, hands the album to ShopImgPermissionWitesActivity for 2, and asks for a
 * password first for 3. In edit mode the submit button becomes a delete action behind a confirm
 * popup, and a successful delete posts EventAddAlbum, which this activity also receives and
 * finishes on. net4addAlbumSuccess either opens the new album or returns the edited one as the
 * result.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_WritePwd;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.broadcastEvent.EventAddAlbum;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopAddAlbumWitesActivity extends BaseWitesActivity implements View.OnClickListener, PopView_WritePwd.OnWritePwdListener ,
        IAlbumModelDelegate,PopView_chooseCancelOrSure.OnPop_CancelOrSureLister {

    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;
    private View rl_permission1, rl_permission2, rl_permission3, rl_permission4;
    private Button btn_submit;

    private EditText edit_name;
    private PopView_WritePwd popView_writePwd;
    private AlbumModel albumModel;
    private SHOP_ALBUM shop_album;
    private NavigationBar navigationBar;
    /**
     * Permission choice 0 to 3, matching rl_permission1 to rl_permission4 in showSelect; a new
     * album starts at 0.
     */
    private int select =0;
    /**
     * True when an album was passed in; it chooses the progress titles, what btn_submit does and
     * what happens after a successful save.
     */
    private boolean is_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_add_album);
        EventBus.getDefault().register(this);
        // Read before initView and initModel because both branch on whether it is null.
        shop_album = (SHOP_ALBUM) getIntent().getSerializableExtra("shop_album");
        initView();
        initModel();
        // Runs after initModel so that an edited album's stored power is already in select.
        showSelect();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        popView_writePwd = new PopView_WritePwd(this);
        popView_writePwd.setOnWritePwdListener(this);
        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        // The confirm title is only set for an existing album, because the delete popup is shown
        // only in edit mode.
        if(shop_album!=null){
            popView_chooseCancelOrSure.setTitle("确定删除相册"+shop_album.shop_album_name+"?");
        }

        rl_permission1 = findViewById(R.id.rl_permission1);
        rl_permission2 = findViewById(R.id.rl_permission2);
        rl_permission3 = findViewById(R.id.rl_permission3);
        rl_permission4 = findViewById(R.id.rl_permission4);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        edit_name = (EditText) findViewById(R.id.edit_name);

        btn_submit.setOnClickListener(this);
        rl_permission1.setOnClickListener(this);
        rl_permission2.setOnClickListener(this);
        rl_permission3.setOnClickListener(this);
        rl_permission4.setOnClickListener(this);
    }

    private void initModel() {
        albumModel = new AlbumModel();
        // A new album gets a blank SHOP_ALBUM for save to fill, and the right navigation button is
        // hidden, so saving goes through btn_submit. In edit mode the right button saves and
        // btn_submit deletes.
        if(shop_album==null){
            is_change =false;
            shop_album=new SHOP_ALBUM();
            navigationBar.setRightGone();
        }else {
            is_change =true;
            navigationBar.setNaviTitle("编辑相册");
            btn_submit.setText("删除此相册");
            initData();
        }
    }

    private void initData() {
        edit_name.setText(shop_album.shop_album_name);
        // A stored power outside 0 to 3 selects no row in showSelect, and save then only stores
        // the name and power without sending anything.
        select = shop_album.shop_album_power;
    }

    /**
     * Clears all four rows before selecting one, so exactly one row is selected for 0 to 3 and
     * none for any other value.
     */
    private void showSelect() {
        rl_permission1.setSelected(false);
        rl_permission2.setSelected(false);
        rl_permission3.setSelected(false);
        rl_permission4.setSelected(false);

        switch (select) {
            case 0:
                rl_permission1.setSelected(true);
                break;
            case 1:
                rl_permission2.setSelected(true);
                break;
            case 2:
                rl_permission3.setSelected(true);
                break;
            case 3:
                rl_permission4.setSelected(true);
                break;
            default:

                break;
        }
    }

    private void save(){
        String title;
        if(is_change){
            title="修改相册中...";
        }else {
            title="新建相册中...";
        }
        // The name is trimmed, and a blank name stops with a toast before the power is written.
        shop_album.shop_album_name=edit_name.getText().toString().trim();
        if(TextUtils.isEmpty(shop_album.shop_album_name)){
            showToast("请输入相册名称!");
            return;
        }
        shop_album.shop_album_power=select;
        // Choices 0 and 1 save at once, 2 passes the filled album to another screen, and 3 waits
        // for finishPwd before saving.
        switch (select) {
            case 0: {
                showProgress(title);
                albumModel.addAlbum(shop_album.getParams(),this);
                break;
            }
            case 1: {
                showProgress(title);
                albumModel.addAlbum(shop_album.getParams(),this);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, ShopImgPermissionWitesActivity.class);
                intent.putExtra("shop_album",shop_album);
                startActivity(intent);
                break;
            }
            case 3: {

                popView_writePwd.showPopView();
                break;
            }
        }
    }

    @Override
    public void navigationRight() {
        save();
    }

    /**
     * Finishes on any EventAddAlbum, including the one posted by this activity's own delete
     * success.
     */
    @Subscribe
    public void onEventMainThread(EventAddAlbum event){
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // In edit mode the button deletes after confirmation; in create mode it saves.
                if(is_change){
                    popView_chooseCancelOrSure.showPopView();
                }else {
                    save();
                }
                break;
            }
            case R.id.rl_permission1: {
                select = 0;
                showSelect();
                break;
            }
            case R.id.rl_permission2: {
                select = 1;
                showSelect();
                break;
            }
            case R.id.rl_permission3: {
                select = 2;
                showSelect();
                break;
            }
            case R.id.rl_permission4: {
                select = 3;
                showSelect();
                break;
            }
        }
    }

    @Override
    public void finishPwd(String pwd) {
        shop_album.shop_album_pwd=pwd;
        String title="";
        if(is_change){
            title="修改相册中...";
        }else {
            title="新建相册中...";
        }
        showProgress(title);
        albumModel.addAlbum(shop_album.getParams(),this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM mShop_album) {

    }

    @Override
    public void net4otherAlbumSuccess() {

    }

    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_albums) {

    }

    /**
     * A new album opens its image screen, while an edited album is returned to the caller with
     * RESULT_OK; both paths then finish.
     */
    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM album) {
        if(!is_change){
            Intent intent = new Intent(this, ShopAlbumImgWitesActivity.class);
            intent.putExtra("shop_album", album);
            startActivity(intent);
        }else {
            Intent intent= new Intent();
            intent.putExtra("shop_album", album);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void net4uploadImgSuccess() {

    }

    @Override
    public void net4changeImgSuccess() {

    }

    /**
     * EventAddAlbum is posted without a thread mode, so this activity's own subscriber calls
     * finish before album management is started.
     */
    @Override
    public void net4deleteAlbumSuccess() {
        showToast("删除成功");
        EventBus.getDefault().post(new EventAddAlbum());
        startActivity(new Intent(this,ShopAlbumManageWitesActivity.class));
    }

    /**
     * Confirm from the delete popup; the txt argument is not used, only the album id is sent, and
     * success arrives in net4deleteAlbumSuccess.
     */
    @Override
    public void choose4Sure(String txt) {
        showProgress("删除中...");
        albumModel.deleteAlbum(shop_album.shop_album_id,this);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void net4deleteSuccess() {

    }
}
