/*
 * Plain mutable holder for one page's index, title, total page count and timestamp, with a getter
 * and setter for each. Nothing here checks that the index falls within the count.
 */
package com.zalrovik.mzbook.book;

public class PageInfo {

	int pageIndex;
	String title;
	int pageCount;
	long timestamp;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
