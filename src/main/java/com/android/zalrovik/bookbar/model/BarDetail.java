/*
 * Holds a bar's full details parsed from JSON: its own fields, its creator, and lists of its books
 * and members. parse reads a response that wraps everything in a "bar" object, and it fills the
 * book and member lists by handing each array element to BookInfo.parse or BarUser.parse.
 * parseWithFlag reads a flat bar object and fills only the scalar and creator fields.
 */
package com.android.zalrovik.bookbar.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarDetail {

	int id;
	String name;
	String description;
	String image;
	int access;
	int barType;
	boolean viewerJoined;
	int creatorId;
	String creatorName;
	String creatorAvatar;
	/**
	 * Null until parse reaches the list step, since nothing else assigns these lists.
	 */
	List<BookInfo> books;
	List<BarUser> users;
	int booksTotal;
	int usersTotal;
	
	public void parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			json = json.getJSONObject("bar");
			// The creator object is fetched before any setter runs. If "bar" or "creater" is
			// absent, the exception leaves every field as it was.
			JSONObject creater = json.getJSONObject("creater");

			setId(json.optInt("id"));
			setName(json.optString("name"));
			setDescription(json.optString("description"));
			setImage(json.optString("image"));
			setAccess(json.optInt("access"));
			setBarType(json.optInt("bar_type"));
			setViewerJoined(json.optBoolean("is_viewer_joined"));
			setUsersTotal(json.optInt("users_total"));
			setBooksTotal(json.optInt("books_total"));
			
			setCreatorId(creater.optInt("id"));
			setCreatorName(creater.optString("name"));
			setCreatorAvatar(creater.optString("avatar"));
			
			
			// If "books" or "users" is missing, the scalar and creator fields above are already
			// set, but neither list is replaced.
			JSONArray jbooks = json.getJSONArray("books");
			JSONArray jusers = json.getJSONArray("users");
			List<BookInfo> books = new ArrayList<BookInfo>();
			List<BarUser> users = new ArrayList<BarUser>();
			for (int i = 0; i < jbooks.length(); i++){
				BookInfo book = new BookInfo();
				book.parse(jbooks.get(i).toString());
				books.add(book);
			}
			for (int i = 0; i < jusers.length(); i++){
				BarUser user = new BarUser();
				user.parse(jusers.get(i).toString());
				users.add(user);
			}
			
			setBooks(books);
			setUsers(users);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the bar fields straight from the top-level object. The lists and totals are left
	 * untouched.
	 */
	public void parseWithFlag(String jsonString, boolean flag) {
		try {
			JSONObject json = new JSONObject(jsonString);
			setId(json.optInt("id"));
			setName(json.optString("name"));
			setDescription(json.optString("description"));
			setImage(json.optString("image"));
			setAccess(json.optInt("access"));
			setBarType(json.optInt("bar_type"));
			setViewerJoined(json.optBoolean("is_viewer_joined"));
			// isNull is true both for a missing key and for an explicit null, so in either case
			// the creator fields keep their previous values.
			if (!json.isNull("creater")){
				JSONObject creater = json.getJSONObject("creater");
				setCreatorId(creater.optInt("id"));
				setCreatorName(creater.optString("name"));
				setCreatorAvatar(creater.optString("avatar"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getBooksTotal() {
		return booksTotal;
	}
	public void setBooksTotal(int booksTotal) {
		this.booksTotal = booksTotal;
	}
	public int getUsersTotal() {
		return usersTotal;
	}
	public void setUsersTotal(int usersTotal) {
		this.usersTotal = usersTotal;
	}
	public List<BookInfo> getBooks() {
		return books;
	}
	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}
	public List<BarUser> getUsers() {
		return users;
	}
	public void setUsers(List<BarUser> users) {
		this.users = users;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getAccess() {
		return access;
	}
	public void setAccess(int access) {
		this.access = access;
	}
	public int getBarType() {
		return barType;
	}
	public void setBarType(int barType) {
		this.barType = barType;
	}
	public boolean isViewerJoined() {
		return viewerJoined;
	}
	public void setViewerJoined(boolean viewerJoined) {
		this.viewerJoined = viewerJoined;
	}
	public int getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public String getCreatorAvatar() {
		return creatorAvatar;
	}
	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}
}
