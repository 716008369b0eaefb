package com.calvera.baseresource.caller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.base.fragment.BaseDataPageFragment;
import com.fendarel.annotation.Caller;

import java.util.List;
import java.util.Map;

/**
 * base模块与news有关的服务
 */
@Caller("news_for_base")
public interface ProviderNewsForBase {
    /**
     * 首页咨询列表调用接口
     */
    void refreshHomeNews(NetResponseListener argument);

    /**
     * 首页公告列表调用接口
     */
    void refreshHomeNotice(NetResponseListener argument);

    /**
     * 根据传入的参数创建新闻列表fragment
     */
    BaseDataPageFragment getNewsListFragment(Bundle argument);

    /**
     * 获取首页通知ListItem
     */
    List<View> getNoticeViewList(Context argument, JSONResultO entity);

    /**
     * 获取首页咨询ListItem
     */
    List<View> getNewsViewList(Context argument, JSONResultO entity);

    /**
     * 获取通知数据
     */
    List<Map<String, String>> getNewsInfoList(JSONResultO entity);
}
