/*
 * A plain serializable pair of integer width and height fields.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

public class Size implements Serializable{
    private static final long serialVersionUID = 8294180014912103008L;
    public int width;
    public int height;
}
