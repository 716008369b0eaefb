/*
 * Shows one law case looked up by the id passed in the intent extra "law_case_id". Without that
 * extra the screen closes before any layout is set. Otherwise the views are bound first and a
 * single unique-result query is posted. The response either fills the title, status, unit and
 * creation date, or shows a message and closes the screen.
 */
package com.calvera.article.medical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.medical.model.entity.LawCase;
import com.calvera.article.medical.model.qo.LawCaseQO;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 法规案例详细
 */

public class MedicalLawCaseDetailActivity extends BaseActivity {

    TextView titleView;

    TextView statusView;

    TextView unitView;

    TextView timeView;

    /**
     * One formatter per activity, used only for the creation date in the query callback.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    LawCase lawCase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String id = getIntent().getStringExtra("law_case_id");
        // The check comes before setContentView, so a missing id closes the screen without
        // inflating the layout or sending a request.
        if (id == null) {
            toast("未获取到案例id信息！");
            finish();
            return;
        }
        setContentView(R.layout.activity_medical_law_case_detail);
        showTitleBack();
         setTitle("案例详情");

        // The views are looked up before the request is posted because the callback writes into
        // these fields.
        titleView = findViewById(R.id.tv_law_case_detail_title);
        statusView = findViewById(R.id.tv_law_case_detail_status);
        unitView = findViewById(R.id.tv_law_case_detail_accept_unit);
        timeView = findViewById(R.id.tv_law_case_detail_time);

        LawCaseQO lawCaseQO = new LawCaseQO();
        lawCaseQO.setId(id);
        // Asks the server for a single object, which the callback reads with getObject.
        lawCaseQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/article/lawcase/query", lawCaseQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                lawCase = resultO.getObject(LawCase.class);
                // A successful response with no parsable case is handled like a failure: a message
                // is shown and the screen closes.
                if (lawCase == null) {
                    toast("案例信息获取异常");
                    finish();
                } else {
                    setTitle(lawCase.getTitle());
                    titleView.setText(lawCase.getTitle());
                    statusView.setText(lawCase.getLawCaseStatusName());
                    unitView.setText(lawCase.getUnit());
                    String time;
                    try {
                        Date date = lawCase.getCreateDate();
                        // A null or unformattable date throws here and is replaced with "未知".
                        time = dateFormat.format(date);
                    } catch (Exception e) {
                        time = "未知";
                    }
                    timeView.setText(time);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
                finish();
            }
        });

    }
}
