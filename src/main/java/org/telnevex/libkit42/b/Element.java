/*
 * Tree node holding a tag, attributes, text and links to its parent and children. format writes
 * the subtree as text, one line per node.
 */
package org.telnevex.libkit42.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Element {
	public String tag;
	public ArrayList<Element> children = new ArrayList<Element>();
	public Map<String, String> attributes = new HashMap<String, String>();
	public String text;
	public Element parent;
	
	public String format(int padding) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < padding; i++) {
			sb.append('\t');
		}
		sb.append(tag).append(":(");
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			sb.append(attribute.getKey()).append(" = ").append(attribute.getValue()).append("; ");
		}
		sb.append(")");
		// Only nodes tagged "TEXT" print their text after the attribute list.
		if (tag.equals("TEXT"))
			sb.append(text).append("\n");
		else
			sb.append("\n");
		for (Element child : children) {
			// Each level adds one tab: with padding 0 a child line starts with one tab.
			sb.append(child.format(padding + 1));
		}
		return sb.toString();
	}
}
