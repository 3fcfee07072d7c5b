// Stand-in for the image picker (io.valuesfeng.picker): collects the options and starts ImageSelectActivity for a result.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.valuesfeng.picker.engine.LoadEngine;

public final class Picker {
    private final Activity activity;
    private final Fragment fragment;
    private int count = 9;
    private boolean camera, addWatermark;
    private LoadEngine engine;
    private String watermark;

    private Picker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity, null);
    }

    public static Picker from(Fragment fragment) {
        return new Picker(fragment.getActivity(), fragment);
    }

    /** most images that may be chosen */
    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enable) {
        camera = enable;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    public Picker setAdd_watermark(boolean add) {
        addWatermark = add;
        return this;
    }

    /** text written on the chosen images when setAdd_watermark(true) */
    public Picker setWatermark(String text) {
        watermark = text;
        return this;
    }

    public void forResult(int requestCode) {
        Intent i = new Intent(activity, ImageSelectActivity.class)
                .putExtra(ImageSelectActivity.EXTRA_COUNT, count)
                .putExtra(ImageSelectActivity.EXTRA_CAMERA, camera)
                .putExtra(ImageSelectActivity.EXTRA_ENGINE, engine)
                .putExtra(ImageSelectActivity.EXTRA_WATERMARK, addWatermark ? watermark : null);
        if (fragment != null) fragment.startActivityForResult(i, requestCode);
        else activity.startActivityForResult(i, requestCode);
    }
}
