// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): nobody is signed in to it.
package com.taobao.munion.utils;

public class r {

    public static boolean a() {
        return false;
    }
}
