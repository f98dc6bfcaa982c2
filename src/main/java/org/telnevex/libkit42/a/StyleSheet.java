/*
 * Reads CSS text from a stream, parses it and stores one property map per selector string. merge
 * folds another sheet's maps into this one, and getStyle looks a map up by its selector text.
 */
package org.telnevex.libkit42.a;

import com.b.a.d;
import com.b.a.e;
import com.b.a.f;
import com.zalrovik.mzbook.io.IoUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 样式表，实现多样式继承。这是和“原始样式表”所不同的地方。*/
public class StyleSheet
{
	private Map<String, Map<String, String>> rules = new HashMap<String, Map<String, String>>();

	public StyleSheet(InputStream stream)
	{
		try {
			String css = IoUtils.readText(stream);
			List<e> result = com.b.a.a_2.a(css);
			for (e rule : result) {
				Map<String, String> props = new HashMap<String, String>();
				for (d prop : rule.a()) {
					props.put(prop.a(), prop.b());
				}

				List<f> sels = rule.b();
				for (int i = 0; i < sels.size(); i++) {
					f sel = sels.get(i);
					if (i == 0) {
						// The first selector keeps the original map and each later selector gets
						// its own copy, so merging into one selector's map leaves the others
						// unchanged. A repeated selector replaces its earlier map.
						rules.put(sel.toString(), props);
					} else {
						Map<String, String> newStyle = new HashMap<String, String>(props);
						rules.put(sel.toString(), newStyle);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 合并另一个StyleSheet。如果另一个StyleSheet中的CSSClass和本StyleSheet中的重复，则覆盖本StyleSheet中的。*/
	public void merge(StyleSheet other)
	{
		for (Map.Entry<String, Map<String, String>> entry : other.rules.entrySet()) {
			if (rules.containsKey(entry.getKey())) {
				// Properties from the other sheet overwrite same-named ones, and the rest are
				// kept.
				rules.get(entry.getKey()).putAll(entry.getValue());
			} else {
				// A copy of the other sheet's map is stored, so a later merge into it leaves
				// the other sheet as it was.
				rules.put(entry.getKey(), new HashMap<String, String>(entry.getValue()));
			}
		}
	}

	/**  获取style */
	public Map<String, String> getStyle(String key) {
		// Gives null for an unknown selector; the map returned is the stored one, so edits to it
		// change the sheet.
		return rules.get(key);
	}
}
