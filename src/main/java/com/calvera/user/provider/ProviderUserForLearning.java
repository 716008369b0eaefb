package com.calvera.user.provider;

import com.fendarel.annotation.Provider;

/**
 * 提供用户资料给学习模块，与会议模块取得的资料相同
 */
@Provider("user_for_learning")
public class ProviderUserForLearning extends ProviderUserForConference {
}
