/*
 * Activity base that shows a single Fragment: it sets a container layout and adds the result of
 * createFragment() under a fixed tag, at most once per FragmentManager.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calvera.baseresource.R;

/**
 * 只显示一个Fragment的页面：内容区放入createFragment()返回的Fragment
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * Tag used to find the content Fragment again; loadFragment adds a new Fragment only when none
     * carries this tag.
     */
    private static final String FRAGMENT_TAG = "base_fragment_content";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadFragment, since the transaction targets base_fragment_container
        // inside this layout.
        setContentView(R.layout.base_layout_fragment_container);
        loadFragment();
    }

    /**
     * 在内容区放入createFragment()返回的Fragment
     */
    protected void loadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 重建时FragmentManager已恢复该Fragment
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            // createFragment() is called only on this path, so it is not called when a restored
            // Fragment is found.
            fragmentManager.beginTransaction()
                    .add(R.id.base_fragment_container, createFragment(), FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * 页面显示的Fragment
     */
    protected abstract Fragment createFragment();
}
