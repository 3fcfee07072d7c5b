/*
 * Shows one shop album's images grouped by their filter value, loads the album page by page
 * through AlbumModel, and opens the image detail screen when an image is tapped. onCreate reads
 * the album from the intent, builds the views, then requests the first page. net4meAlbumSuccess
 * stores the returned album, regroups its flat img_list into parent_shop_img_list, and then builds
 * or refreshes the adapter. Refresh, retry and load-more all go through getData, and failures go
 * to onMessageResponseFail. A tapped image is mapped back to its index in the flat list, so detail
 * paging follows the server's order, not the group order.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ShopAllGoodsAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.protocol.PARENT_SHOP_IMG;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;

/**
 * 显示商家所有产品
 */
public class ShopAllGoodsWitesActivity extends BaseWitesActivity implements IAlbumModelDelegate,
        ShopAllGoodsAdapter.AdapterOnItemClickListener {
    /**
     * navbar
     */
    private NavigationBar navigationBar;
    /**
     * pager
     */
    private LoadingPager loadingPager;
    /**
     * 商家分类商品列表
     */
    private XListView lv_content;
    /**
     * 商家分类商品Model
     */
    private AlbumModel albumModel;
    /**
     * 商家分类商品适配器
     */
    private ShopAllGoodsAdapter adapter;
    /**
     * 商家分类商品实体类
     */
    private SHOP_ALBUM shop_album;
    
    /**
     * Never reassigned: sortShpImg clears and refills this same list object, which is the one
     * handed to the adapter when it is first built.
     */
    private ArrayList<PARENT_SHOP_IMG> parent_shop_img_list = new ArrayList<PARENT_SHOP_IMG>();
    /**
     * Scratch flag for sortShpImg, reset for each image; it becomes true once the image has joined
     * an existing group.
     */
    private boolean add_img;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_all_goods);
        // The intent must carry a SHOP_ALBUM under "shop_album", because initView reads its name
        // and getData reads its id.
        shop_album = (SHOP_ALBUM) getIntent().getSerializableExtra("shop_album");
        // Views are set up before the model so that the loading pager and list exist when a
        // response arrives.
        initView();
        initModel();
    }
    
    /**
     * 初始化Model
     */
    private void initModel(){
        albumModel = new AlbumModel();
        getData(false);
    }
    
    /**
     * 获取数据
     */
    private void getData(boolean loadmore){
        // true requests the next page and false the first page; both report back to this activity
        // as the delegate.
        if(loadmore){
            albumModel.getAlbumMoreDetail(shop_album.shop_album_id, this);
        }
        else{
            albumModel.getAlbumDetail(shop_album.shop_album_id, this);
        }
    }
    
    /**
     * 初始化view
     */
    private void initView(){
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle(shop_album.shop_album_name);
        
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);//加载中
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        
        lv_content = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until the first response, which sets it to albumModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }
            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);
    }
    
    /**
     * 跳转到详情
     */
    private void goToDetail(int position){
        Intent itn = new Intent(this,AlbumImgDetailWitesActivity.class);
        // position indexes the flat shop_album.img_list, as found in onAdapterItemClick.
        itn.putExtra("position", position);
        itn.putExtra("shop_album", shop_album);
        itn.putExtra("show", true);
        itn.putExtra("see", 1);
        startActivity(itn);
    }
    
    /**
     * 按filter将图片分组
     */
    private void sortShpImg(SHOP_ALBUM shop_album_) {
    	// Groups keep the order in which their filter first appears, and images keep their order
    	// within a group; for filters A, B, A the result is [A: img1, img3], [B: img2]. An empty
    	// img_list leaves the list empty.
    	parent_shop_img_list.clear();
    	if (shop_album_.img_list.size() > 0)
	{
		for (int i = 0; i < shop_album_.img_list.size(); i++)
		{
			SHOP_IMG shop_img = shop_album_.img_list.get(i);
			add_img = false;
			for (PARENT_SHOP_IMG parent_shop_img : parent_shop_img_list)
			{
				// Linear search over the existing groups, so the cost grows with the number of
				// images times the number of distinct filters.
				if (parent_shop_img.filter.equals(shop_img.filter))
				{
					parent_shop_img.img_list.add(shop_img);
					add_img = true;
					break;
				}
			}
			if (!add_img)
			{
				PARENT_SHOP_IMG parent_shop_img = new PARENT_SHOP_IMG();
				parent_shop_img.filter = shop_img.filter;
				parent_shop_img.img_list.add(shop_img);
				parent_shop_img_list.add(parent_shop_img);
			}
		}
	}
    }
    /**
     * 设置adapter
     */
    private void setAdapter(){
        // The first call creates the adapter; later calls only notify it, because the list it
        // shows was refilled in place.
        if(adapter != null && lv_content.getAdapter() != null){
            adapter.notifyDataSetChanged();
        }
        else{
            adapter = new ShopAllGoodsAdapter(this, parent_shop_img_list);
            adapter.setAdapterOnItemClickListener(this);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM album) {
        
        
    }

    @Override
    public void net4deleteSuccess() {
       
        
    }

    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> albumList) {
        
        
    }


    @Override
    public void net4uploadImgSuccess() {
       
        
    }

    @Override
    public void net4changeImgSuccess() {
        
        
    }

    @Override
    public void net4deleteAlbumSuccess() {
       
        
    }

    @Override
    public void net4otherAlbumSuccess() {
       
        
    }

    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM albumList) {
        // Replaces the album from the intent so that taps and the detail screen use the freshly
        // loaded image list.
        this.shop_album = albumList;
        loadingPager.showPager(5);//加载成功
        // Pull-load stays enabled only while the model reports another page.
        lv_content.setPullLoadEnable(albumModel.hasNext);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // Regrouping must happen before setAdapter so that the adapter sees the new groups.
        sortShpImg(albumList);
        setAdapter();
        
    }
    
    @Override
    public void onMessageResponseFail(String requestType, String result, int resultCode) {
        dimessProgress();
        // When checkFailLogin returns true, this method does nothing more.
        boolean isLogin = checkFailLogin(resultCode);
        if(!isLogin){   
            // If the pager is still in the state set by initView, no page has loaded, so the
            // failure pager with its retry is shown; otherwise the list is kept, its spinners stop
            // and the message is toasted.
            if(loadingPager.getState() == 2){
                loadingPager.showPager(3);//加载失败
            }
            else{
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(result);
            }
        }
    }

	@Override
	public void onAdapterItemClick(SHOP_IMG Shop_Img)
	{
		// Matches by shop_album_pic_id because the tapped image came from a group; with img1 A,
		// img2 B, img3 A, tapping the second A image gives flat index 2. If nothing matches,
		// nothing opens.
		for (int i = 0; i < shop_album.img_list.size(); i++)
		{
			if (Shop_Img.shop_album_pic_id == shop_album.img_list.get(i).shop_album_pic_id)
			{
				goToDetail(i);
				break;
			}
		}
		
	}

	

	
}
