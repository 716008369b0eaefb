/*
 * Base controller for this app's requests: it stores a listener and supplies a task base whose
 * interceptor rejects wrapped responses that report a failure status.
 */
package com.calvera.baselibrary.engine.net.okhttp.comment;

import com.calvera.baselibrary.engine.net.okhttp.OKBaseResponse;
import com.calvera.baselibrary.engine.net.okhttp.controller.OKHttpController;
import com.calvera.baselibrary.engine.net.okhttp.model.BaseResponse;

public abstract class MyAppController<Listener> extends OKHttpController<Listener> {

    public MyAppController(){
    }

    public MyAppController(Listener listener){
        this.setListener(listener);
    }

    /**
     * 项目自定义的请求列表
     */
    public abstract class AppBaseTask<Input,Output> extends LoadTask<Input,Output> {

        /**
         * Returns true for a BaseResponse whose status is not "000000", a null status included,
         * after passing its message to sendMessage with 2; every other response returns false.
         */
        @Override
        public boolean onInterceptor(OKBaseResponse response) {
            // 项目中返回的数据是经过封装的,在拦截器中校验返回状态
            if (response instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) response;
                // 返回状态为000000时正常,其他为错误
                if (!"000000".equals(baseResponse.getStatus())){
                    sendMessage(baseResponse.getMessage(), 2);
                    return true;
                }
            }
            return false;
        }
    }
}
