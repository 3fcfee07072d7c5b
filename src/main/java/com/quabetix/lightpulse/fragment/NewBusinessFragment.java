/*
 * Shows a searchable, city-filtered list of new-business entries from NewBusinessModel in a
 * pull-to-refresh XListView covered by a LoadingPager. Search submission, the city-pick result,
 * pull-to-refresh and network retry all call getData(false), which empties the model's list and
 * requests the first page; load-more calls getData(true) to request the next page. The model
 * answers through net4NewBusinessListSuccess or onMessageResponseFail, which stop the list
 * indicators and switch the pager. The adapter is built on the model's own business_list, so
 * whatever the model puts in that list is what notifyDataSetChanged shows.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.area.PickCityActivity;
import com.quabetix.lightpulse.adapter.NewBusinessAdapter;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.newBusinessModel.INewBusinessModelDelegate;
import com.quabetix.lightpulse.model.newBusinessModel.NewBusinessModel;
import com.quabetix.lightpulse.protocol.NEWBUSINESS;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.ArrayList;

public class NewBusinessFragment extends BaseFragment implements
		INewBusinessModelDelegate{
    private View btn_cityselect;
    private XListView lv_content;

    private NewBusinessModel businessModel;

	/**
	 * Built once in initModel from the current user and sent with every list request.
	 */
	private String userId;
	/**
	 * Stays null until a search is submitted from the keyboard; passed to the model unchanged, so
	 * an empty box sends an empty string.
	 */
	private String search_value;


    private ClearEditText  edt_search;
    private LoadingPager loadingPager;

    private TextView txt_city;

    /**
     * Set only from the city-pick result and may be null or empty there; sent with every request
     * as the city filter.
     */
    private String search_city;
    private static final int REQUEST_CITY = 10000;

    private NewBusinessAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.lp_fragment_newbusiness_list, null);

		// initView must come first, because getData(false) in initModel scrolls lv_content and
		// setAdapter attaches to it.
		initView(root);
		initModel();
		return root;
	}

	private void initModel() {
        // Appending "" turns the id into a String whatever its type.
        userId = getCurrentUser().getUser_id()+"";
		businessModel = new NewBusinessModel();
		getData(false);
	}

	/**
	 * A reset (isload false) clears the list and calls setAdapter before requesting, so old rows
	 * vanish at once and the first call creates the adapter on the still-empty list.
	 */
	private void getData(boolean isload) {
        if (isload){
            businessModel.getMoreBusinessList(userId, search_value,search_city, this);
        }else {
            lv_content.smoothScrollToPosition(0);
            businessModel.business_list.clear();
            setAdapter();
            businessModel.getBusinessList(userId, search_value, search_city, this);
        }

	}

	private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Pager state 2 marks a fresh load; both response handlers check for it to decide whether
        // to switch the pager or only stop the list indicators.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });

        txt_city = (TextView)view.findViewById(R.id.txt_city);
        btn_cityselect = view.findViewById(R.id.rl_top_right);
        btn_cityselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PickCityActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
            }
        });

        edt_search = (ClearEditText) view.findViewById(R.id.edit_content);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard search action starts a query; returning false leaves the event
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search_value = v.getText().toString();
                    getData(false);
                    // Setting state 2 makes the success handler choose the empty or filled pager
                    // state for this new result.
                    loadingPager.showPager(2);
                }
                return false;
            }
        });

		lv_content = (XListView) view.findViewById(R.id.lv_content);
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
	 * The existing adapter is reused while it is attached; setHasRight is reapplied on every call
	 * because the model's flag is read fresh from each response.
	 */
	private void setAdapter() {
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.setHasRight(businessModel.isHasRight());
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NewBusinessAdapter(getContext(), businessModel.business_list);
			adapter.setHasRight(businessModel.isHasRight());
			lv_content.setAdapter(adapter);
		}
	}


	@Override
	public void net4NewBusinessListSuccess(ArrayList<NEWBUSINESS> list) {
		// Both indicators are stopped because the same callback answers refresh and load-more.
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		lv_content.setPullLoadEnable(businessModel.isHasNext());

        // Only a fresh load switches the pager: state 4 when the model's list is empty, 5
        // otherwise; later refreshes leave the pager as it is.
        if (loadingPager.getState() == 2){
            if (businessModel.business_list.size() == 0){
                loadingPager.showPager(4);
            }else {
                loadingPager.showPager(5);
            }

        }

		setAdapter();
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so a cancelled pick keeps the previous city and
        // list.
        if (requestCode == REQUEST_CITY && resultCode == -1) {

            String city = data.getStringExtra("city");
            search_city = city;
            // A null or empty city shows the fixed placeholder label, but that value is still kept
            // in search_city and sent as the filter.
            if (search_city!=null && !search_city.equals("")){
                txt_city.setText(city);
            }else {
                txt_city.setText("地区");
            }

            loadingPager.showPager(2);
            getData(false);

        }
    }

    @Override
    public void onMessageResponseFail(String url, String message, int id) {
        dimessProgress();
        if (!checkFailLogin(id)) {

            // A failure during a fresh load switches the pager to state 3, whose retry listener
            // calls getData(false); otherwise the list stays and the message is toasted.
            if (loadingPager.getState() == 2){
                loadingPager.showPager(3);
            }else {
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(message);
            }

        }
    }
}
