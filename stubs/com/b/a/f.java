// Stand-in for the CSS rule parser the reader was built with (not served by any registry): a selector.
package com.b.a;

public class f {
    private final String selector;

    f(String selector) {
        this.selector = selector;
    }

    @Override
    public String toString() {
        return selector;
    }
}
