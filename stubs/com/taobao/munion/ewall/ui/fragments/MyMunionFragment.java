// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): the account page.
package com.taobao.munion.ewall.ui.fragments;

public class MyMunionFragment {
}
