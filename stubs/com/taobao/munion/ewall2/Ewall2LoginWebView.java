// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): the sign-in page.
package com.taobao.munion.ewall2;

public class Ewall2LoginWebView {
}
