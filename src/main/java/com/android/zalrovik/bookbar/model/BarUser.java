/*
 * Parses one bar member from a JSON object, first the profile fields and then, in a separate step,
 * the follow relation with the current user.
 */
package com.android.zalrovik.bookbar.model;

import org.json.JSONObject;

public class BarUser {

	int id;
	String name;
	int role;
	String avatar;
	String vname;
	String summary;
	String followed;
	String following;
	public void parse(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			setId(json.optInt("id"));
			setName(json.optString("name"));
			setRole(json.optInt("role"));
			setAvatar(json.optString("avatar"));
			setVname(json.optString("vname"));
			setSummary(json.optString("summary"));
		} catch (Exception e) {
			e.printStackTrace();
			// An unparseable string leaves every field unset and skips the relation step.
			return;
		}
		try {
			// optJSONObject yields null when the relation is absent. The resulting exception is
			// swallowed, so following and followed stay unset while the profile fields are kept.
			JSONObject relation = json.optJSONObject("relation_with_current_user");
			// Stored through optString, so a boolean in the JSON arrives here as the text "true"
			// or "false".
			setFollowing(relation.optString("following"));
			setFollowed(relation.optString("followed"));
		} catch (Exception e1) {
			return;
		}
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getFollowed() {
		return followed;
	}
	public void setFollowed(String followed) {
		this.followed = followed;
	}
	public String getFollowing() {
		return following;
	}
	public void setFollowing(String following) {
		this.following = following;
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
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}

}
