/*
 * Builds an Observable that yields the download URL of the application registered under the client
 * key "calvera-android". It is exposed under the key "application_for_out". The query is
 * serialized to JSON when the method is called, and on subscription it is zipped with the request
 * path and posted through PostEngine's function, with the JSON source subscribed on the io
 * scheduler. The response is then deserialized, checked, mapped to an Application and then to its
 * media URL. Results and errors are delivered on the Android main thread.
 */
package com.calvera.application.provider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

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
    public Observable<String> getDownloadCalveraAppObservable() {
        // 创建请求实体
        ApplicationQO applicationQO = new ApplicationQO();
        applicationQO.setClientKey("calvera-android");
        // The unique result type asks for a single object rather than a page.
        applicationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        applicationQO.setHead(PostEngine.getRequestHead());

        String fullUrl = "/common/application/query";

        Observable<String> source = Observable.just(JsonUtils.toJson(applicationQO)).subscribeOn(Schedulers.io());
        return Observable.just(fullUrl).zipWith(source, PostEngine.getPostBiFunction()).map(PostEngine.getDeserializeFunction())
                .filter(new Predicate<JSONResultO>() {
                    @Override
                    public boolean test(com.calvera.baselibrary.engine.net.model.JSONResultO jsonResultO) throws Exception {
                        // The filter never returns false; a null payload is turned into an onError
                        // with the "no package on server" message.
                        if (jsonResultO.getData() == null) {
                            throw new Exception("服务器没有此app安装包");
                        } else {
                            return true;
                        }
                    }
                })
                .map(new Function<JSONResultO, Application>() {
                    @Override
                    public Application apply(JSONResultO jsonResultO) {
                        return jsonResultO.getObject(Application.class);
                    }
                }).map(new Function<Application, String>() {
                    @Override
                    public String apply(Application application) throws Exception {
                        String url = null;
                        // Any exception while reading the media URL, such as a null media object,
                        // leaves url null, which is then reported as the missing-download-address
                        // error below.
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
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
