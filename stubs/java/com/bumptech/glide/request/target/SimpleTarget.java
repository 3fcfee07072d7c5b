// Stand-in for Glide 4 (com.bumptech.glide.request.target): receives the loaded resource instead of a view.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    /** called with the error drawable (or null) when the load fails */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
