/*
 * Displays one IMG passed as the "img" extra in a PhotoView, taking the image either from a
 * bundled resource or from a URL.
 */
package com.quabetix.lightpulse.activity;

import android.os.Bundle;

import com.mykar.framework.ui.view.image.photoview.PhotoView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.IMG;

public class ImageWitesActivity extends BaseWitesActivity {
    private PhotoView img_content;
    private IMG img;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_image);
        img = (IMG) getIntent().getSerializableExtra("img");
        initMainView();
    }

    private void initMainView() {
        img_content = (PhotoView) findViewById(R.id.img_content);
        // Type 1 uses img_resource as a drawable resource id; any other type loads img_url
        // instead.
        if (img.type == 1) {
            img_content.setImageResource(img.img_resource);
        } else {
            img_content.setImageWithURL(this, img.img_url);
        }
    }
}
