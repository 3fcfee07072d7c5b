/*
 * Declares FittingShopStreetActivity as a class with no fields or methods.
 */
package com.quabetix.lightpulse.activity.fitting;

public class FittingShopStreetActivity {
}
