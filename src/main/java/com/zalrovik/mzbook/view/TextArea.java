package com.zalrovik.mzbook.view;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.timeline.model.core.NoteItem;
import com.zalrovik.mzbook.timeline.model.core.RenderBody;
import com.zalrovik.mzbook.util.LeadingMarginClickableSpan;
import com.zalrovik.mzbook.util.SearchViewUtil;

import java.util.Collections;
import java.util.List;

/**
 * The text of a timeline entity or a reading note: its title over its text, as HTML whose links
 * open in the app's web view and whose «book» names open the book. An entity that is a book list
 * or a reading-data report opens it when tapped; a tap elsewhere on plain text reaches the row
 * under it.
 */
public class TextArea extends TextView {
    private static final int PREVIEW_LINES = 3;

    public TextArea(Context context) {
        super(context);
    }

    public TextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fadePreview shows only the first lines, ending in an ellipsis
     */
    public void setEntity(Entity entity, boolean fadePreview) {
        RenderBody body = entity.getRenderBody();
        // The text is shown before the click listener is chosen.
        show(body.getTitle(), body.getText(), body.getBooks(), fadePreview);
        if (!TextUtils.isEmpty(body.getBookList())) {
            setOnClickListener(new TimelineBookListClickListener(this, entity.getUser(), body.getTitle(),
                    body.getBookList(), body.getBookListAddAt()));
        } else if (!TextUtils.isEmpty(body.getReadingData())) {
            setOnClickListener(new ReadingDataClickListener(this, entity.getUser(), body.getReadingData()));
        } else {
            // setOnClickListener makes the view clickable even for null. Clickable is turned off
            // again afterwards, so taps reach the list row.
            setOnClickListener(null);
            setClickable(false);
            setLongClickable(false);
        }
    }

    /**
     * Shows the entity another one forwards.
     */
    public void bind(Entity repost, boolean fadePreview) {
        setEntity(repost, fadePreview);
    }

    public void setNote(NoteItem note, boolean fadePreview) {
        // An empty note shows its placeholder instead.
        String content = TextUtils.isEmpty(note.getContent()) ? note.getPlaceholder() : note.getContent();
        // Notes get no book links.
        show(note.getTitle(), content, Collections.<Book>emptyList(), fadePreview);
    }

    private void show(String title, String text, List<Book> books, boolean fadePreview) {
        StringBuilder html = new StringBuilder();
        if (!SearchViewUtil.isEmpty(title)) {
            // The title goes in as HTML and is not escaped.
            html.append("<b>").append(title).append("</b><br/>");
        }
        if (!SearchViewUtil.isEmpty(text)) {
            html.append(text);
        }
        SearchViewUtil.bindText(getContext(), this, html.toString());
        // The cast relies on bindText leaving the text as a Spannable.
        Spannable shown = (Spannable) getText();
        // Names are looked for in the shown text, after the HTML has become plain text, so the
        // offsets found match the spans.
        String plain = shown.toString();
        for (Book book : books) {
            String name = "《" + book.getName() + "》";
            // Each search resumes after the previous match, so every occurrence gets its own span.
            // For example, in "《A》 and 《A》" spans start at 0 and 8.
            for (int at = plain.indexOf(name); at >= 0; at = plain.indexOf(name, at + name.length())) {
                shown.setSpan(new LeadingMarginClickableSpan(getContext(), false, book), at, at + name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // MAX_VALUE lifts a limit left on the view by an earlier preview.
        setMaxLines(fadePreview ? PREVIEW_LINES : Integer.MAX_VALUE);
        setEllipsize(fadePreview ? TextUtils.TruncateAt.END : null);
        // Keeps the text from taking focus, so the list row still gets it.
        setFocusable(false);
    }
}
