/*
 * Plain holder for one tag record built by fromJson. fromJson throws JSONException when any key is
 * missing, except priority, which optInt defaults to 0.
 */
package com.zalrovik.mzbook.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class BookTag {

	public int id;
	public int tagType;
	public int priority;
	public int total;
	public String name = "";
	public String description = "";
	public String image = "";
	
	
	public static BookTag fromJson(JSONObject json) throws JSONException {
		BookTag bookTag = new BookTag();
		bookTag.id = json.getInt("id");
		bookTag.name = json.getString("name");
		bookTag.tagType = json.getInt("tag_type");
		bookTag.description = json.getString("description");
		bookTag.priority = json.optInt("priority");
		bookTag.image = json.getString("image");
		bookTag.total = json.getInt("total");
		return bookTag;
	}
}
