/*
 * Checks that tapping the second hotline number launches a dial intent for the number that label
 * shows.
 */
package com.quabetix.lightpulse.activity.customservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;

import org.junit.Test;

/** The customer-service hotline. */
public class CustomServiceTest extends ScreenCase {

    @Test
    public void tappingANumberDialsIt() {
        login(BUYER);
        CustomeServiceActivity service = open(CustomeServiceActivity.class);
        click(service, R.id.tv_custom_service_phone2);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected data is built from the label's own text, so the check holds for whatever
        // number the layout shows.
        assertEquals("tel:" + text(service, R.id.tv_custom_service_phone2), dial.getDataString());
    }
}
