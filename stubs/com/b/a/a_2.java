// Stand-in for the CSS rule parser the reader was built with (not served by any registry): a small working parser.
package com.b.a;

import java.util.ArrayList;
import java.util.List;

/** Parses a style sheet into rules: selectors and their property values. At-rules are skipped. */
public class a_2 {

    public static List<e> a(String css) throws Exception {
        List<e> rules = new ArrayList<e>();
        String text = css.replaceAll("(?s)/\\*.*?\\*/", " ");
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                break;
            }
            String head = text.substring(pos, open).trim();
            int semicolon = head.lastIndexOf(';');
            if (semicolon >= 0 && head.startsWith("@")) {
                head = head.substring(semicolon + 1).trim(); // an @import or @charset before the rule
            }
            int close = matchingBrace(text, open);
            if (close < 0) {
                throw new Exception("CSS: no '}' for the block at " + open);
            }
            if (!head.startsWith("@")) {
                List<f> selectors = new ArrayList<f>();
                for (String s : head.split(",")) {
                    if (s.trim().length() > 0) {
                        selectors.add(new f(s.trim().replaceAll("\\s+", " ")));
                    }
                }
                rules.add(new e(selectors, declarations(text.substring(open + 1, close))));
            }
            pos = close + 1;
        }
        return rules;
    }

    private static int matchingBrace(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    private static List<d> declarations(String block) {
        List<d> values = new ArrayList<d>();
        for (String declaration : block.split(";(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                String property = declaration.substring(0, colon).trim().toLowerCase();
                String value = declaration.substring(colon + 1).trim();
                if (property.length() > 0 && value.length() > 0) {
                    values.add(new d(property, value));
                }
            }
        }
        return values;
    }
}
