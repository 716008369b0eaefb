/*
 * Loads a product list: load starts a fresh task that requests the product-list URL and expects a
 * list of LoadResponse back. The task then passes the list, or the error, to the listener given in
 * the constructor.
 */
package com.calvera.baselibrary.engine.net.okhttp.controller;

import com.calvera.baselibrary.engine.net.okhttp.IUrl;
import com.calvera.baselibrary.engine.net.okhttp.comment.MyAppController;
import com.calvera.baselibrary.engine.net.okhttp.exception.OkHttpError;
import com.calvera.baselibrary.engine.net.okhttp.model.LoadRequest;
import com.calvera.baselibrary.engine.net.okhttp.model.LoadResponse;
import com.calvera.baselibrary.engine.net.okhttp.url.URLConst;

import java.util.List;

public class LoadController extends MyAppController<LoadController.LoadListener> {

    public interface LoadListener{
        void onLoadSuccess(List<LoadResponse> list);
        void onLoadFail(OkHttpError error);
    }

    public LoadController(LoadListener listener){
        // Assigned directly; the task callbacks read this field, so it must be non-null by the
        // time a request finishes.
        mListener = listener;
    }

    public void load(LoadRequest info){
        // Each call builds a new Task and passes LoadResponse.class as the element type of the
        // expected list.
        new Task().load2List(info, LoadResponse.class);
    }

    public class Task extends MyAppController<LoadListener>.AppBaseTask<LoadRequest,List<LoadResponse>> {

        @Override
        public IUrl getUrl() {
            return URLConst.Product.PRODUCTLIST;
        }

        @Override
        public void onSuccess(List<LoadResponse> data) {
            mListener.onLoadSuccess(data);
        }

        @Override
        public void onError(OkHttpError okHttpError) {
            mListener.onLoadFail(okHttpError);
        }
    }
}
