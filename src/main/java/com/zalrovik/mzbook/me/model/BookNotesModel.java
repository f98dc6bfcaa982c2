package com.zalrovik.mzbook.me.model;

import android.content.Context;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.me.adapter.BookNoteItem;
import com.zalrovik.mzbook.me.adapter.NoteListAdapter;
import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.timeline.model.core.NoteItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Model for the notes of one book, grouped by chapter
 * 
 * 
 */
public class BookNotesModel implements ItemSource {

	/**
	 * Index value meaning no row is selected; it is never a valid index into rows.
	 */
	public static final int NO_SELECTION = -1;

	private List<NoteItem> notes = new LinkedList<NoteItem>();

	private List<String> labels = new LinkedList<String>();

	/**
	 * Holds chapter labels and notes together, hence Object; size and getItem index only this
	 * list.
	 */
	private List<Object> rows = new LinkedList<Object>();


	/**
	 * @param context
	 * @param userId
	 * @param docId
	 *            document to list notes of, or -1 to list by ebook
	 * @param ebookId
	 */
	public BookNotesModel(Context context, int userId, int docId, int ebookId) {
		// The database is opened before BookDatabase.INSTANCE is read in the loop below.
		BookDatabase.open(context);
		// docId takes precedence: ebookId is only used when docId is exactly -1.
		for (ReadingNote note : docId != -1 ? BookDatabase.INSTANCE
				.listNotesByDocument(userId, docId) : BookDatabase.INSTANCE
				.listNotesByEbook(userId, ebookId)) {
			// Each note is wrapped as a BookNoteItem, in the order the database returns them.
			notes.add(new BookNoteItem(note));
		}

		// Chapter headers must be built from notes before rows, since the row list is
		// filled from both labels and notes.
		NoteListAdapter.buildChapterHeaders(labels, notes);

		NoteListAdapter.buildItemsWithNotes(rows, labels, notes);
	}

	@Override
	public int size() {
		return rows.size();
	}

	@Override
	public Object getItem(int index) {
		// The index must be from 0 to size() - 1; NO_SELECTION throws here.
		return rows.get(index);
	}

}
