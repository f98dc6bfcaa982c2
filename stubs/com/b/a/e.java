// Stand-in for the CSS rule parser the reader was built with (not served by any registry): a rule.
package com.b.a;

import java.util.List;

public class e {
    private final List<f> selectors;
    private final List<d> values;

    e(List<f> selectors, List<d> values) {
        this.selectors = selectors;
        this.values = values;
    }

    /** The property values. */
    public List<d> a() {
        return values;
    }

    /** The selectors. */
    public List<f> b() {
        return selectors;
    }
}
