/*
 * Describes an image with an id, full and small URLs, and a mutable size.
 */
package com.quabetix.lightpulse.widget.topic;

import com.quabetix.lightpulse.protocol.Size;

public interface IPicture {

    int getKeyId();

    String getPictureUrl();

    String getSmallPicutreUrl();

    Size getSize();

    void setSize(Size size);
}
