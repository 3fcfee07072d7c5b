/*
 * Drives the business resources list through the city picker. The list first shows a seeded entry.
 * Its top-right control launches the picker with an intent that is replayed into PickCityActivity,
 * and the picked city comes back in the "city" extra of the result. Passing that result to the
 * list screen by hand updates its city label and reloads the list, which ends in the empty state
 * with the entry gone.
 */
package com.quabetix.lightpulse.activity.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.newBusiness.NewBusinessListActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.junit.Test;

/** Picking a city narrows the business resources to it. */
public class PickCityTest extends ScreenCase {

    @Test
    public void aPickedCityFiltersTheBusinessResources() throws Exception {
        login(BUYER);
        NewBusinessListActivity business = open(NewBusinessListActivity.class);
        ListView found = (ListView) business.findViewById(R.id.lv_content);
        waitFor(() -> rows(found).contains("华南照明工程"));
        click(business, R.id.rl_top_right);
        // The launch intent is kept so the same one can be handed to receiveResult below, which
        // pairs the result with its request.
        Intent request = started();
        PickCityActivity pick = open(PickCityActivity.class, request);
        ListView cities = (ListView) pick.findViewById(R.id.lv_content);
        waitFor(() -> rows(cities).contains("佛山市"));
        // The expected text is the S header row followed by its three cities in this order, so
        // grouping and order are both checked.
        assertTrue(rows(cities).contains("S\n上海市\n深圳市\n苏州市\n"));
        pick(cities, "佛山市");
        assertTrue(pick.isFinishing());
        assertEquals("佛山市", shadowOf(pick).getResultIntent().getStringExtra("city"));

        // Robolectric does not deliver the picker's result by itself, so the recorded code and
        // intent are passed to the list screen here.
        shadowOf(business).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("佛山市", text(business, R.id.txt_city));
        LoadingPager pager = (LoadingPager) business.findViewById(R.id.loadingPager);
        // Waiting for the empty state, not only the label, makes sure the reload is done before
        // the row check below.
        waitFor(() -> pager.getState() == LoadingPager.STATE_EMPTY);
        assertFalse(rows(found).contains("华南照明工程"));
    }
}
