package com.quabetix.EgFramework.activity;

/**
 * 页面基类（功能均在 BaseActivity 中）
 */
public class BaseWitesActivity extends BaseActivity {
}
