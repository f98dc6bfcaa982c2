package com.zalrovik.mzbook.reading;

import org.telnevex.libkit42.paging.Page;

/**
 * Wraps another Page. getWrappedPage returns the wrapped page, not this wrapper.
 */
public class PageWrapper extends Page {
	Page page;

	public PageWrapper(Page page) {
		this.page = page;
	}

	public Page getWrappedPage() {
		return this.page;
	}
}
