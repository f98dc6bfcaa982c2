/*
 * Parses a single book entry from a flat JSON object, as BarDetail.parse does for each element of
 * its books array.
 */
package com.android.zalrovik.bookbar.model;

import org.json.JSONObject;

public class BookInfo {

	int id;
	String name;
	String authorName;
	String cover;
	public void parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			// The opt getters return default values for missing keys. Only an unparseable string
			// leaves all fields as they were.
			setId(json.optInt("id"));
			setAuthorName(json.optString("author_name"));
			setName(json.optString("name"));
			setCover(json.optString("cover"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
}
