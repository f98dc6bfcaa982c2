package com.zalrovik.mzbook.me.model;

/**
 * Interface specifying the required methods of some item source
 * 
 * 
 */
public interface ItemSource {

	/**
	 * Actions to perform on a shelf
	 */
	enum ShelfAction {
		/**
		 * Load items action
		 */
		LOAD,

		/**
		 * Make public action
		 */
		MAKE_PUBLIC,

		/**
		 * Make private action
		 */
		MAKE_PRIVATE,

		/**
		 * Delete action
		 */
		DELETE
	}

	/**
	 * @return size
	 */
	public int size();

	/**
	 * @param index
	 * @return item
	 */
	public Object getItem(int index);

}
