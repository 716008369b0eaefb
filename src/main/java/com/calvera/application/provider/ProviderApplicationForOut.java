package com.calvera.application.provider;

import a.a.d.f;
import a.a.d.j;
import a.a.e_2;
import a.a.h.a_2;

import android.text.TextUtils;

import com.calvera.application.model.entity.Application;
import com.calvera.application.model.qo.ApplicationQO;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.fendarel.annotation.Provider;

@Provider("application_for_out")
public class ProviderApplicationForOut {
    public e_2<String> getDownloadCalveraAppObservable() {
        // 创建请求实体
        ApplicationQO applicationQO = new ApplicationQO();
        applicationQO.setClientKey("calvera-android");
        applicationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        applicationQO.setHead(PostEngine.getRequestHead());

        String fullUrl = "/common/application/query";

        e_2 source = e_2.a(JsonUtils.toJson(applicationQO)).a(a_2.b());
        return e_2.a(fullUrl).a(source, PostEngine.getPostBiFunction()).a(PostEngine.getDeserializeFunction())
                .a(new j<JSONResultO>() {
                    @Override
                    public boolean test(com.calvera.baselibrary.engine.net.model.JSONResultO jsonResultO) throws Exception {
                        if (jsonResultO.getData() == null) {
                            throw new Exception("服务器没有此app安装包");
                        } else {
                            return true;
                        }
                    }
                })
                .a(new f<JSONResultO, Application>() {
                    @Override
                    public Application apply(JSONResultO jsonResultO) {
                        return jsonResultO.getObject(Application.class);
                    }
                }).a(new f<Application, String>() {
                    @Override
                    public String apply(Application application) throws Exception {
                        String url = null;
                        try {
                            url = application.getMedia().getUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.isEmpty(url)) {
                            throw new Exception("服务器没有此app下载地址");
                        }
                        return url;
                    }
                }).a(a.a.a.b.a_2.a());
    }
}
