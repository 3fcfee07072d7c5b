/*
 * Declares an empty public class with no fields, methods or declared superclass.
 */
package com.quabetix.lightpulse.activity.stree;

public class ShopListActivity {
}
