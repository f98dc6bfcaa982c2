// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): its stack of pages,
// kept by name; no ad page is shown.
package com.taobao.munion.common.fragment;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;

public class FragmentPageManager {
    private static final FragmentPageManager instance = new FragmentPageManager();
    private final Deque<String> pages = new ArrayDeque<String>();

    public static FragmentPageManager getInstance() {
        return instance;
    }

    public void pushPageForResult(String page, int requestCode, BaseFragment.OnFragmentFinishListener listener) {
        pushPageForResult(page, requestCode, listener, null);
    }

    public void pushPageForResult(String page, int requestCode, BaseFragment.OnFragmentFinishListener listener,
            Bundle args) {
        pages.push(page);
    }

    public boolean canGoBack() {
        return !pages.isEmpty();
    }

    public void popToBack() {
        pages.pop();
    }
}
