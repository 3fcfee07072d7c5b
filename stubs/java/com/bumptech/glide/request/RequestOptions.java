// Stand-in for Glide 4 (com.bumptech.glide.request): placeholder and error drawables of a load.
package com.bumptech.glide.request;

public class RequestOptions {
    private int placeholderId, errorId;

    public RequestOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestOptions error(int resId) {
        errorId = resId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }
}
