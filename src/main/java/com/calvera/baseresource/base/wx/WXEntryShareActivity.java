package com.calvera.baseresource.base.wx;

import com.calvera.baseresource.base.BaseActivity;

/**
 * 微信回调入口(分享、授权)的Activity基类
 */
public class WXEntryShareActivity extends BaseActivity {
}
