/*
 * Parses one entry of the bar list response: the new-message count sits at the top level, while
 * the id, name and image come from a nested "bar" object.
 */
package com.android.zalrovik.bookbar.model;

import org.json.JSONObject;

public class BarSummary {

	private int id;
	private String name;
	private String image;
	private int newMessageCount;
	public void parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			// Set before the nested object is read, so the count survives even when "bar" is
			// absent and the other fields stay unset.
			setNewMessageCount(json.optInt("new_message_count"));
			JSONObject bar = json.getJSONObject("bar");
			setId(bar.optInt("id"));
			setName(bar.optString("name"));
			setImage(bar.optString("image"));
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getNewMessageCount() {
		return newMessageCount;
	}
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
	
}
