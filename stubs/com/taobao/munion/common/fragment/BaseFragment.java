// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): its pages.
package com.taobao.munion.common.fragment;

public class BaseFragment {

    public interface OnFragmentFinishListener {
        void onFragmentFinish(int requestCode, int resultCode, Object data);
    }
}
