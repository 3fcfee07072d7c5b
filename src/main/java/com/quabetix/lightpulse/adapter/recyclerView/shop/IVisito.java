/*
 * Describes one visitor row's data: an icon URL, a name, date text and an integer key.
 */
package com.quabetix.lightpulse.adapter.recyclerView.shop;

public interface IVisito {
    String getIcon();

    String getName();

    String getData();

    int getKeyId();
}
