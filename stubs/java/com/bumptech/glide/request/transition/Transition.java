// Stand-in for Glide 4 (com.bumptech.glide.request.transition): no animations here, so always passed as null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
