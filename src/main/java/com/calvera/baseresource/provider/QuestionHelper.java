/*
 * Supplies the question module's home fragments (latest, unreplied and recommended) and a
 * reply-permission check. Each is obtained from a fresh ProviderQuestionForHome via ProtocolUtils.
 * The fragment factories print any Exception and return null, while the permission check returns
 * false without logging.
 */
package com.calvera.baseresource.provider;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.caller.ProviderQuestionForHome;
import com.fendarel.ProtocolUtils;

/**
 * 问医广场帮助类，获取模块内的provider
 */

public final class QuestionHelper {

    /**
     * 最新问题列表fragment
     */
    public static BaseDataFragment createLatestFragment() {
        BaseDataFragment baseFragment = null;
        try {
            // A new provider is requested on every call and none is cached here, so each factory
            // call stands on its own.
            baseFragment = ProtocolUtils.getInstance().create(ProviderQuestionForHome.class).getLatestFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    /**
     * 未回复问题列表fragment
     */
    public static BaseLogicFragment createNoReplyFragment() {
        BaseLogicFragment baseFragment = null;
        try {
            baseFragment = ProtocolUtils.getInstance().create(ProviderQuestionForHome.class).getNoReplyFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    /**
     * 推荐问题列表fragment
     */
    public static BaseLogicFragment createRecommendFragment() {
        BaseLogicFragment baseFragment = null;
        try {
            baseFragment = ProtocolUtils.getInstance().create(ProviderQuestionForHome.class).getRecommendFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }


    /**
     * 是否有回复问题的权限
     *
     * @param user 用户
     */
    public static boolean canReplyQuestion(User user) {
        boolean b = false;
        try {
            // A failure counts as no permission: if the provider cannot be created or throws, b
            // stays false and nothing is logged.
            b = ProtocolUtils.getInstance().create(ProviderQuestionForHome.class).hasReplyQuestionPermission(user);
        } catch (Exception e) {
        }
        return b;
    }

}
