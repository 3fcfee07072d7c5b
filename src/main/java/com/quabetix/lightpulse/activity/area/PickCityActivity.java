package com.quabetix.lightpulse.activity.area;

/**
 * 选择城市（返回 "city"），即 CitySelectActivity
 */
public class PickCityActivity extends CitySelectActivity {
}
