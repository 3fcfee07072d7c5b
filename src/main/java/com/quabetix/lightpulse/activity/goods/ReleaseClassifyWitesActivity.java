/*
 * Shows a list of three labels chosen by the "sendType" intent extra and hands the tapped label
 * and its numeric key back to the calling screen as a result. The label set depends on sendType,
 * while the key array is {2, 3, 1} in every branch. A tap sets RESULT_OK with "data" and "keyid"
 * extras and closes the screen.
 */
package com.quabetix.lightpulse.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ReleaseClassifyAdapter;
import com.quabetix.lightpulse.component.NavigationBar;

public class ReleaseClassifyWitesActivity extends BaseWitesActivity {

    private NavigationBar navigationBar;
    private ListView lv_content;
    private String[] content;
    private ReleaseClassifyAdapter adapter;

    private int[] values;
    private int sendType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_release_classify);

        // Defaults to 0 when the extra is absent, so a caller that passes nothing gets the first
        // label set.
        sendType = getIntent().getIntExtra("sendType", 0);

        if (sendType == 0) {
            content = new String[]{"找灯", "找合作厂家", "其他信息"};
            // Keys line up with labels by index: position 0 maps to key 2, position 1 to key 3,
            // and the last label to key 1.
            values = new int[]{2, 3, 1};

        } else if (sendType == 1) {
            content = new String[]{"新款、爆款", "找经销商", "其他信息"};
            values = new int[]{2, 3, 1};

        } else if (sendType == 21) {
            content = new String[]{"供应配件", "找合作", "其他信息"};
            values = new int[]{2, 3, 1};

        } else {
            content = new String[]{"找配件", "找合作", "其他信息"};
            values = new int[]{2, 3, 1};
        }

        initView();
    }

    private void initView(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_content = (ListView)findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Intent intent = new Intent();
                // pos indexes both arrays, so tapping position 2 returns content[2] as "data" and
                // 1 as "keyid".
                intent.putExtra("data",content[pos]);
                intent.putExtra("keyid",values[pos]);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        adapter = new ReleaseClassifyAdapter(this,content);
        lv_content.setAdapter(adapter);
    }
}
