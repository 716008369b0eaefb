/*
 * Base for fragments that supply a layout ID and two setup hooks. onCreateView inflates the layout
 * and keeps its root. onViewCreated then records the host activity's class name and calls
 * initViews before initData, so data loading can rely on the views already being set up.
 * findViewById lookups go through the kept root view.
 */
package com.calvera.conference.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.user.UserManager;
import com.calvera.baselibrary.model.user.entity.User;

public abstract class BaseFragment extends Fragment {

    private View rootView;
    protected String activityName;
    protected User user;

    /**
     * 每个 Fragment 页面的 ID
     */
    public abstract int getLayoutId();

    /**
     * fragment 中 view 的创建、初始化和添加事件 放在此方法中
     */
    public abstract void initViews();

    /**
     * 将 fragment 中的数据初始化放在此方法中
     * 网络数据的获取等
     */
    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActivityNameAndView();
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 记录宿主 Activity 的类名
     */
    private void initActivityNameAndView() {
        activityName = this.getActivity().getClass().getSimpleName();
    }

    public final View findViewById(int viewId) {
        // Works only after onCreateView has stored rootView; before that the field is null.
        return rootView.findViewById(viewId);
    }

    public final User getUser(){
        // Re-reads the user from UserManager on every call and caches it in the user field.
        user = UserManager.getUser(getActivity());
        return user;
    }
}
