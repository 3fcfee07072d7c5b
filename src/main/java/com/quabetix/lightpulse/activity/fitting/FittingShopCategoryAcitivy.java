/*
 * Hosts three tabs that each show a ShopCategoryFragment, created with type 1, 2 or 3, inside one
 * content container. onCreate first recovers any fragments the fragment manager already holds
 * under the tab tags, then initView wires the buttons and opens the first tab. Each button carries
 * its tab tag, and onClick passes that tag to changeTab. changeTab updates the button states,
 * creates the chosen fragment on first use, hides the others and shows it in one transaction.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.fragment.fitting.ShopCategoryFragment;

public class FittingShopCategoryAcitivy extends BaseWitesActivity implements View.OnClickListener {
    protected NavigationBar navigationBar;
    /**
     * Tab buttons; the one whose tab is open is marked selected.
     */
    private TextView btn_peijiancheng, btn_jiepu, btn_gongchang;
    /**
     * Line views paired with the buttons; the open tab's line is GONE and the other two are
     * VISIBLE.
     */
    private View btn_peijiancheng_line, btn_jiepu_line, btn_gongchang_line;
    /**
     * Tags used both as the button view tags and as fragment manager tags, so a click and a
     * restored fragment map to the same tab.
     */
    private static final String TAB_PEIJIANCHENG = "peijiancheng";
    private static final String TAB_JIEPU = "jiepu";
    private static final String TAB_GONGCHANG = "gongchang";
    /**
     * Tag of the open tab; null until the first changeTab call, so that first call always goes
     * through.
     */
    private String currentTag;
    /**
     * Null until a tab is first opened or a fragment is found by tag in onCreate.
     */
    private ShopCategoryFragment peijianchengFragment, jiepuFragment, gongchangFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_category);
        // After the activity is recreated, the fragment manager still holds fragments added under
        // these tags. Reusing them stops changeTab from adding a second copy on top.
        peijianchengFragment = (ShopCategoryFragment) getSupportFragmentManager().findFragmentByTag(TAB_PEIJIANCHENG);
        jiepuFragment = (ShopCategoryFragment) getSupportFragmentManager().findFragmentByTag(TAB_JIEPU);
        gongchangFragment = (ShopCategoryFragment) getSupportFragmentManager().findFragmentByTag(TAB_GONGCHANG);
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // The activity is also passed to the navigation bar as its listener.
        navigationBar.setNavigationBarListener(this);

        btn_peijiancheng = (TextView) findViewById(R.id.btn_peijiancheng);
        btn_peijiancheng_line = findViewById(R.id.btn_peijiancheng_line);
        // onClick reads this tag back, so each clickable view here needs one of the three String
        // tags.
        btn_peijiancheng.setTag(TAB_PEIJIANCHENG);
        btn_peijiancheng.setOnClickListener(this);

        btn_jiepu = (TextView) findViewById(R.id.btn_jiepu);
        btn_jiepu_line = findViewById(R.id.btn_jiepu_line);
        btn_jiepu.setTag(TAB_JIEPU);
        btn_jiepu.setOnClickListener(this);

        btn_gongchang = (TextView) findViewById(R.id.btn_gongchang);
        btn_gongchang_line = findViewById(R.id.btn_gongchang_line);
        btn_gongchang.setTag(TAB_GONGCHANG);
        btn_gongchang.setOnClickListener(this);
        // Opens the first tab by default. Because currentTag is still null, the early return in
        // changeTab does not apply.
        changeTab(TAB_PEIJIANCHENG);
    }

    /**
     * Re-selecting the open tab returns at once and skips the transaction.
     */
    private void changeTab(String tag) {
        if (tag.equals(currentTag)) {
            return;
        }
        currentTag = tag;
        // The final else catches any tag other than the first two, not only TAB_GONGCHANG.
        if (TAB_PEIJIANCHENG.equals(currentTag)) {
            btn_peijiancheng.setSelected(true);
            btn_peijiancheng_line.setVisibility(View.GONE);
            btn_jiepu.setSelected(false);
            btn_jiepu_line.setVisibility(View.VISIBLE);
            btn_gongchang.setSelected(false);
            btn_gongchang_line.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (peijianchengFragment == null) {
                peijianchengFragment = new ShopCategoryFragment();
                // The type passed to setType is 1, 2 or 3 for the three tabs, and the fragment
                // manager tag matches the button tag.
                peijianchengFragment.setType(1);
                fragmentTransaction.add(R.id.fragment_topic_content, peijianchengFragment, TAB_PEIJIANCHENG);
            }
            // Fragments that were never created stay null and are skipped. Hiding rather than
            // removing keeps the other fragments alive, so switching back does not rebuild them.
            if (jiepuFragment != null) {
                fragmentTransaction.hide(jiepuFragment);
            }
            if (gongchangFragment != null) {
                fragmentTransaction.hide(gongchangFragment);
            }
            fragmentTransaction.show(peijianchengFragment);
            fragmentTransaction.commit();
        } else if (TAB_JIEPU.equals(currentTag)) {
            btn_peijiancheng.setSelected(false);
            btn_peijiancheng_line.setVisibility(View.VISIBLE);
            btn_jiepu.setSelected(true);
            btn_jiepu_line.setVisibility(View.GONE);
            btn_gongchang.setSelected(false);
            btn_gongchang_line.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (jiepuFragment == null) {
                jiepuFragment = new ShopCategoryFragment();
                jiepuFragment.setType(2);
                fragmentTransaction.add(R.id.fragment_topic_content, jiepuFragment, TAB_JIEPU);
            }
            if (peijianchengFragment != null) {
                fragmentTransaction.hide(peijianchengFragment);
            }
            if (gongchangFragment != null) {
                fragmentTransaction.hide(gongchangFragment);
            }
            fragmentTransaction.show(jiepuFragment);
            fragmentTransaction.commit();
        } else {
            btn_peijiancheng.setSelected(false);
            btn_peijiancheng_line.setVisibility(View.VISIBLE);
            btn_jiepu.setSelected(false);
            btn_jiepu_line.setVisibility(View.VISIBLE);
            btn_gongchang.setSelected(true);
            btn_gongchang_line.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (gongchangFragment == null) {
                gongchangFragment = new ShopCategoryFragment();
                gongchangFragment.setType(3);
                fragmentTransaction.add(R.id.fragment_topic_content, gongchangFragment, TAB_GONGCHANG);
            }
            if (peijianchengFragment != null) {
                fragmentTransaction.hide(peijianchengFragment);
            }
            if (jiepuFragment != null) {
                fragmentTransaction.hide(jiepuFragment);
            }
            fragmentTransaction.show(gongchangFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
            // A view with a null tag would throw in changeTab at tag.equals, and a tag that is not
            // a String fails this cast.
            changeTab((String) v.getTag());
    }
}
