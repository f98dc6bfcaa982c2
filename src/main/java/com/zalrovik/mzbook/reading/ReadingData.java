/*
 * Plain holder for one reading record. It groups a position in a chapter (chapter, page and line
 * index, offsets), start and end points, timing values, a note, a length, a sign and row
 * identifiers. It has only getters and setters, so all checking is left to callers.
 */
package com.zalrovik.mzbook.reading;

public class ReadingData {
	/**
	 * Starts at 0, unlike pageIndex and lineIndex, so a fresh record points at chapter 0 by
	 * default.
	 */
	int chapterIndex;
	/**
	 * Starts at -1 rather than 0, so a caller can tell an unset page from page 0; lineIndex below
	 * works the same way.
	 */
	int pageIndex = -1;
	int lineIndex = -1;
	long timestamp;
	/**
	 * Starts empty rather than null, so getNote returns a non-null string until setNote(null) is
	 * called.
	 */
	String note = "";
	/**
	 * This and the other String fields except note start as null.
	 */
	String chapterTitle;
	/**
	 * Nothing here keeps startOffset at or below endOffset; setters store whatever they are given.
	 */
	long startOffset;
	long endOffset;
	String contentPath;
	long duration;
	long lastReadTime;
	int id;
	/**
	 * ebookId and documentId default to -1 (none), as in the readingdata table; a record with
	 * both at -1 is not saved.
	 */
	int ebookId = -1;
	int documentId = -1;
	/**
	 * startTime and endTime are int, while timestamp, duration and lastReadTime are long. A caller
	 * narrowing a long into these must keep it within int range.
	 */
	int startTime;
	String startChapter;
	int startParaIdx;
	int endTime;
	String endChapter;
	int endParaIdx;
	int length;
	String sign;

	public String getNote() {
		return note;
	}

	/**
	 * Stored as given, null included, which replaces the empty default.
	 */
	public void setNote(String note) {
		this.note = note;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getLineIndex() {
		return lineIndex;
	}

	public void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEbookId() {
		return ebookId;
	}

	public void setEbookId(int ebookId) {
		this.ebookId = ebookId;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public String getStartChapter() {
		return startChapter;
	}

	public void setStartChapter(String startChapter) {
		this.startChapter = startChapter;
	}

	public int getStartParaIdx() {
		return startParaIdx;
	}

	public void setStartParaIdx(int startParaIdx) {
		this.startParaIdx = startParaIdx;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getEndChapter() {
		return endChapter;
	}

	public void setEndChapter(String endChapter) {
		this.endChapter = endChapter;
	}

	public int getEndParaIdx() {
		return endParaIdx;
	}

	public void setEndParaIdx(int endParaIdx) {
		this.endParaIdx = endParaIdx;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
