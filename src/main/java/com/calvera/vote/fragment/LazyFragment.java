/*
 * Abstract fragment base that keeps userVisible in step with the visibility hint and calls the
 * subclass's lazyLoad each time that hint becomes true.
 */
package com.calvera.vote.fragment;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;

public abstract class LazyFragment extends BaseLogicFragment {

    protected boolean userVisible;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }
}
