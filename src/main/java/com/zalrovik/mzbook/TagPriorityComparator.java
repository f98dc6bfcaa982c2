/*
 * Orders tag JSON objects by ascending priority and treats a missing priority as 0. For example,
 * priorities 3, 1 and none sort as none, 1, 3.
 */
package com.zalrovik.mzbook;

import java.util.Comparator;

import org.json.JSONObject;

class TagPriorityComparator implements Comparator<JSONObject> {
	final BookStoreRecommendFragment fragment;

	TagPriorityComparator(BookStoreRecommendFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(JSONObject lhs, JSONObject rhs) {
		return comparePriority(lhs, rhs);
	}

	public int comparePriority(JSONObject first, JSONObject second) {
		// Collections.sort is stable, so tags with equal priorities keep their response order.
		return Integer.valueOf(first.optInt("priority")).compareTo(second.optInt("priority"));
	}

}
