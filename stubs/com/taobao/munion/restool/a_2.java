// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): finds a drawable by name.
package com.taobao.munion.restool;

public class a_2 {

    /** The app's drawable of that name, or 0. */
    public static int e(String name) {
        try {
            return Class.forName("com.zalrovik.mzbook.R$drawable").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
