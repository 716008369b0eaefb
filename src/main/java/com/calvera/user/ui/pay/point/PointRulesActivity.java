/*
 * Shows the point award rules as a numbered text list. On first creation it uses
 * PointRuleCache.rules when present, wrapping them in a success result that goes straight to the
 * listener. Otherwise it queries the server for the full list. Both routes end in showRules.
 */
package com.calvera.user.ui.pay.point;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.point.entity.PointAwardRule;
import com.calvera.baselibrary.model.point.qo.PointAwardRuleQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.point.cache.PointRuleCache;

import java.util.List;

/**
 * 积分奖励规则Activity
 */
public class PointRulesActivity extends BaseActivity {

    private TextView rulesText;
    /**
     * 积分奖励规则
     */
    List<PointAwardRule> awardRules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rules);
        showTitleBack();

        rulesText = findViewById(R.id.tv_point_rules);

        // 加载积分奖励规则
        if (awardRules == null) {
            // One listener serves both the cached path and the network path, so the rendering
            // logic lives in one place.
            NetResponseListener responseListener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    awardRules = jsonResultO.getList(PointAwardRule.class);
                    // 显示到页面
                    showRules(awardRules);
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // The server message is toasted. awardRules is still null at this point, so
                    // the text shows the no-rules message.
                    toast(jsonResultO.getMessage());
                    // 显示到页面
                    showRules(awardRules);
                }
            };
            if (PointRuleCache.rules != null) {
                // Calls onSuccess synchronously with code 0 and makes no network request.
                responseListener.onSuccess(new JSONResultO("0", "请求成功", PointRuleCache.rules));
            } else {
                PointAwardRuleQO ruleQO = new PointAwardRuleQO();
                // Asks for a plain list rather than a page, so every rule arrives in one reply.
                ruleQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                PostEngine.requestObject(UserApiPaths.queryPointAwardRule, ruleQO, responseListener);
            }

        } else {
            // 显示到页面
            showRules(awardRules);
        }
    }

    /**
     * Null shows the no-rules text. A list becomes one numbered line per rule: two rules give
     * lines starting 1、 and 2、, each followed by its description and a newline. An empty list
     * leaves the text blank.
     */
    final void showRules(List<PointAwardRule> awardRules) {
        if (awardRules == null) {
            rulesText.setText("暂无规则");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < awardRules.size(); i++) {
                sb.append((i + 1) + "、" + awardRules.get(i).getDescription() + "\n");
            }
            rulesText.setText(sb);
        }
    }

}
