/*
 * Shows a flat list from an ItemSource in which String entries are chapter headers and all other
 * entries are NoteItems, each kind with its own recycled row layout. The static builders prepare
 * such a list: buildChapterHeaders collects chapter names from the notes, and buildItemsWithNotes
 * interleaves those headers with the notes. Note rows show search-formatted text by rewriting the
 * note's title and content for the bind and then restoring them.
 */
package com.zalrovik.mzbook.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.me.model.ItemSource;
import com.zalrovik.mzbook.timeline.model.core.NoteItem;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.util.TimeUtils;
import com.zalrovik.mzbook.view.TextArea;

import java.util.List;

/******************************************************************************
 * 笔记列表adapter
 *****************************************************************************/
public class NoteListAdapter extends BaseAdapter{
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_NOTE = 1;

    private ItemSource model;
    private Context context;

    public NoteListAdapter(Context context, ItemSource model) {
        this.context = context;
        this.model = model;
    }
    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two TYPE_ constants, so ListView only passes back a convertView already
        // inflated from the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String counts as a header and anything else is cast to NoteItem in getView, so the
        // source must hold only these two kinds.
        return ((getItem(position) instanceof String) ? TYPE_CHAPTER : TYPE_NOTE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_CHAPTER:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.view_chaper, null);
                }
                TextView chapterView = (TextView) convertView.findViewById(R.id.chapter);
                chapterView.setText((String) getItem(position));
                break;
            case TYPE_NOTE:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_book_note, null);
                }
                NoteItem noteItem = (NoteItem) getItem(position);

                // 暂存原信息，显示后还原
                String titleBackup = noteItem.getTitle();
                String contentBackup = noteItem.getContent();
                noteItem.setTitle(SearchViewUtil.toDisplayText(titleBackup));
                noteItem.setContent(SearchViewUtil.toDisplayText(contentBackup));

                TextView timeView = (TextView) convertView.findViewById(R.id.time);
                // Integer division by 1000 drops the remainder, e.g. 123456 becomes 123, before
                // formatRelativeTime gets it.
                timeView.setText(TimeUtils.formatRelativeTime(context.getResources(), noteItem.getTime() / 1000));

                convertView.findViewById(R.id.is_private).setVisibility(
                        noteItem.isPrivate() ? View.VISIBLE : View.GONE);

                TextArea textArea = (TextArea) convertView.findViewById(R.id.note_content);
                textArea.setNote(noteItem, false);

                noteItem.setTitle(titleBackup);
                noteItem.setContent(contentBackup);

                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Clears items, then walks chapters and notes with one shared cursor p, appending after each
     * chapter the run of notes whose getBookId equals it. Notes must be grouped in chapter order:
     * chapters [A,B] with notes [A1,A2,B1] give [A,A1,A2,B,B1], but notes [B1,A1] give [A,B,B1]
     * and A1 is dropped.
     */
    public static void buildItemsWithNotes(List<Object> items, List<String> chapters, List<NoteItem> notes) {
        items.clear();
        int p = 0;
        for (int i = 0; i < chapters.size(); ++i) {
            String chapter = chapters.get(i);
            items.add(chapter);
            while (p < notes.size()) {
                NoteItem note = notes.get(p);
                if (!chapter.equals(note.getBookId())) {
                    break;
                }
                ++p;
                items.add(note);
            }
        }
    }

    /**
     * Adds a header whenever getBookId differs from the previous note's, so ids [A,A,B,A] give
     * [A,B,A]. An empty notes list leaves headers untouched instead of clearing them.
     */
    public static void buildChapterHeaders(List<String> headers, List<NoteItem> notes) {
        if (!notes.isEmpty()) {
            headers.clear();
            String last;
            last = notes.get(0).getBookId();
            headers.add(last);
            for (NoteItem note : notes) {
                if (!last.equals(note.getBookId())) {
                    last = note.getBookId();
                    headers.add(last);
                }
            }
        }
    }
}
