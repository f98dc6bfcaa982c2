// Stand-in for the CSS rule parser the reader was built with (not served by any registry): a property value.
package com.b.a;

public class d {
    private final String property;
    private final String value;

    d(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String a() {
        return property;
    }

    public String b() {
        return value;
    }
}
