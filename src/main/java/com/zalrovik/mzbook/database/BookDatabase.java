/*
 * Stores the reader app's local state in one SQLite file: purchases, local ebook entities, book
 * metadata, imported documents and their server bindings, reading progress, notes and their sync
 * times, reading sessions, recent mentions, cached pagination and splash cards. A single instance,
 * created by open and kept in INSTANCE, wraps a SQLiteOpenHelper whose onCreate and onUpgrade
 * build the schema, and ENABLED records whether the first open succeeded. Every instance method is
 * synchronized on that instance, asks the helper for a database, runs its statements and closes
 * the database before returning normally, so calls from different threads run one at a time. Most
 * writes are upserts: a query finds the existing _id for a natural key, and an insert with
 * CONFLICT_REPLACE either overwrites that row or adds a new one when no row was found.
 */
package com.zalrovik.mzbook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.book.PageInfo;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.model.CardInfo;
import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.reading.ReadingData;
import com.zalrovik.mzbook.reading.ReadingProgress;
import com.zalrovik.mzbook.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库工具类
 */
public class BookDatabase {
    /**
     * Table and column names shared by the schema builders and the queries below. The same string
     * can sit behind several constants, for example "_id" or "document_id", so renaming one
     * constant changes the column only in the statements that use that constant.
     */
    static final String BOOKNAME_TABLE = "bookname";
    /**
     * Row id column. Putting it into ContentValues before insertWithOnConflict with
     * CONFLICT_REPLACE makes the insert overwrite the existing row with that id instead of adding
     * a new one.
     */
    static final String BLANK_KEY = "_id";
    static final String USER_ID_KEY = "userid";
    /**
     * Ebook id column for every table except readingdata, which uses EBOOK_ID_KEY ("ebook_id")
     * instead.
     */
    static final String EBOOK_ID_COLUMN = "ebookid";
    static final String BOOK_ID_KEY = "bookid";
    static final String PURCHASE_AT_KEY = "purchase_at";
    static final String ENTITY_ID_KEY = "entityid";
    static final String EDITION_KEY = "edition";
    /**
     * Purchase flag that defaults to 0; the purchased-book lists only return rows where it is 0,
     * and a replace in recordPurchase resets it to that default.
     */
    static final String ARCHIVED_KEY = "archived";
    static final String NAME_KEY = "name";
    static final String PRICE_KEY = "price";
    static final String TITLE_KEY = "title";
    static final String AUTHOR_KEY = "author";
    static final String DESC_KEY = "desc";
    static final String COVER_URL_KEY = "cover_url";
    final static String EPURCHASE_TABLE = "epurchase";
    final static String EELOCAL_TABLE = "eelocal";
    final static String EBOOK_TABLE = "ebook";
    final static String PROGRESS_TABLE = "progress";
    final static String PERCENT_KEY = "percent";
    final static String CHAPTER_IDX_KEY = "chapter_idx";
    final static String PARA_IDX_KEY = "para_idx";
    final static String OFFSET_IN_PARA_KEY = "offset_in_para";
    final static String UPDATE_TIME_KEY = "update_time";
    final static String DOCUMENT_ID_KEY = "document_id";
    final static String SERVER_ID_KEY = "server_id";
    final static String DOCUMENT_TABLE = "document";
    static final String BIND_KEY = "bind";
    final static String DOCBIND_TABLE = "docbind";
    final static String COVER_PATH_KEY = "cover_path";
    final static String ADD_AT_KEY = "add_at";
    final static String DOCUMENT_BLANK_KEY = "_id";
    /**
     * Last-read time that addReadAtColumns appends to document and ebook with default 100. The
     * document readers load it into Document.updatedAt, and updateDocumentReadAt writes it back
     * from that same field.
     */
    static final String READ_AT_KEY = "readAt";
    final static String EBOOKNOTE_TABLE = "ebooknote";
    final static String NOTESYNC_TABLE = "notesync";
    final static String SERVER_NOTE_ID_KEY = "server_note_id";
    final static String CHAPTER_ITEMREF_KEY = "chapter_itemref";
    final static String CHAPTER_NAME_KEY = "chapter_name";
    final static String START_PARA_IDX_KEY = "start_para_idx";
    final static String START_OFFSET_IN_PARA_KEY = "start_offset_in_para";
    final static String END_PARA_IDX_KEY = "end_para_idx";
    final static String END_OFFSET_IN_PARA_KEY = "end_offset_in_para";
    final static String QUOTE_KEY = "quote";
    final static String CONTENT_KEY = "content";
    final static String IS_PRIVATE_KEY = "is_private";
    final static String MODIFIED_KEY = "modified";
    final static String DELETED_KEY = "deleted";
    /**
     * Position columns in the note table. saveNote does not put them, so every insert or replace
     * of a note leaves them at their defaults of 0 and 0.0.
     */
    static final String PDF_PAGE_KEY = "pdf_page";
    static final String PDF_YOFFSET_KEY = "pdf_yoffset";
    static final String PDF_XOFFSET_KEY = "pdf_xoffset";
    final static String LAST_UPDATE_TIME_KEY = "last_update_time";

    /**
     * Reading-session table. Its "document_id", "start_para_idx" and "end_para_idx" strings equal
     * DOCUMENT_ID_KEY, START_PARA_IDX_KEY and END_PARA_IDX_KEY, which is why saveReadingData can
     * use either set of constants.
     */
    final static String READINGDATA_TABLE = "readingdata";
    final static String READINGDATA_BLANK_KEY = "_id";
    final static String EBOOK_ID_KEY = "ebook_id";
    final static String READINGDATA_DOCUMENT_ID_KEY = "document_id";
    final static String START_TIME_KEY = "start_time";
    final static String START_CHAPTER_KEY = "start_chapter";
    final static String READINGDATA_START_PARA_IDX_KEY = "start_para_idx";
    final static String END_TIME_KEY = "end_time";
    final static String END_CHAPTER_KEY = "end_chapter";
    final static String READINGDATA_END_PARA_IDX_KEY = "end_para_idx";
    final static String LENGTH_KEY = "length";
    final static String SIGN_KEY = "sign";

    /**
     * Recently mentioned books. listMentions loads _id into PageInfo's page index and the book id
     * into its page count, and saveMention compares on that page count.
     */
    final static String MENTION_TABLE = "mention";
    final static String MENTION_BLANK_KEY = "_id";
    final static String MENTION_BOOK_ID_KEY = "mention_book_id";
    final static String MENTION_BOOK_NAME_KEY = "mention_book_name";
    final static String MENTION_TIME_KEY = "mention_time";

    /**
     * Cached pagination for one ebook or document: the text size the pages were computed for and
     * the chapter page data as a single text value.
     */
    final static String BOOKPAGE_TABLE = "bookpage";
    final static String BOOK_READING_PAGE_KEY = "book_reading_page";
    final static String BOOK_TEXT_SIZE_KEY = "book_text_size";
    final static String BOOK_CHAPTER_PAGE_KEY = "book_chapter_page";

    //启动图表的key
    final static String SPLASH_TABLE = "splash";
    /**
     * Splash card columns; splash_id itself is the primary key, so there is no separate _id.
     */
    final static String SPLASH_ID_KEY = "splash_id";
    final static String SPLASH_PIC_KEY = "splash_pic";
    final static String SPLASH_SAYING_KEY = "splash_saying";
    final static String SPLASH_PERCENT_KEY = "splash_percent";


    /**
     * Created once in the constructor; each method asks it for a database and closes that database
     * before returning.
     */
    private DatabaseHelper helper;

    /**
     * Builds the database file in the directory from StorageDirs, creating the directories if
     * needed, and opens it once right away. Any exception in these steps sets ENABLED to false and
     * is only printed; the instance is still created, and helper may already be assigned even
     * though opening failed.
     */
    private BookDatabase(Context ctx) {
        try {
            File storePath = StorageDirs.getDbDir(ctx);
            storePath.mkdirs();
            File storeFile = new File(storePath, "BookDatabase");

            helper = new DatabaseHelper(ctx, storeFile.getAbsolutePath());
            // Opening and closing at once makes onCreate or onUpgrade run during construction, so
            // a schema failure reaches the catch here instead of surfacing in the first query.
            helper.getReadableDatabase().close();
            ENABLED = true;
        } catch (Exception ex) {
            ENABLED = false;
            ex.printStackTrace();
        }
    }

    /**
     * Schema builder. onCreate makes the full current schema in one go, and onUpgrade replays only
     * the steps added after the stored version.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Raising this makes the framework call onUpgrade with the old number. A new schema step
         * has to be added both to onCreate and as a new case at the end of onUpgrade's switch.
         */
        private static final int VERSION = 12;

        DatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One purchase row per user and ebook is kept by recordPurchase's lookup; the table
            // itself has no unique constraint on that pair.
            db.execSQL("CREATE TABLE " + EPURCHASE_TABLE + " (_id INTEGER PRIMARY KEY NOT NULL UNIQUE , " + USER_ID_KEY + " INTEGER NOT NULL , " + EBOOK_ID_COLUMN + " INTEGER NOT NULL , " + PURCHASE_AT_KEY + " INTEGER NOT NULL , " + EDITION_KEY + " INTEGER NOT NULL, " + ARCHIVED_KEY + " BOOL DEFAULT 0);");
            db.execSQL("CREATE TABLE " + EELOCAL_TABLE + " (_id INTEGER PRIMARY KEY NOT NULL UNIQUE, " + EBOOK_ID_COLUMN + " INTEGER NOT NULL, " + ENTITY_ID_KEY + " INTEGER NOT NULL, " + EDITION_KEY + " INTEGER NOT NULL);");
            // ebookid is the primary key here, so saveBookName's replace insert overwrites the
            // previous name of the same ebook without a lookup.
            db.execSQL("CREATE TABLE " + BOOKNAME_TABLE + " (" + EBOOK_ID_COLUMN + " INTEGER PRIMARY KEY NOT NULL UNIQUE, " + NAME_KEY + " VARCHAR(200) NOT NULL);");
            // ebookid is the primary key, so saveEbook replaces the whole row; after
            // addReadAtColumns, such a replace also puts readAt back to its default of 100.
            db.execSQL("CREATE TABLE " + EBOOK_TABLE + " (" + EBOOK_ID_COLUMN + " INTEGER PRIMARY KEY NOT NULL , " + BOOK_ID_KEY + " INTEGER NOT NULL , " + PRICE_KEY + " FLOAT NOT NULL DEFAULT (0.0) , " + TITLE_KEY + " VARCHAR(400), " + AUTHOR_KEY + " VARCHAR(400), " + COVER_URL_KEY + " VARCHAR(400))");
            // One table holds progress for both ebooks and documents: ebook rows leave document_id
            // at 0 and document rows leave ebookid at 0.
            db.execSQL("CREATE TABLE " + PROGRESS_TABLE + " (_id INTEGER PRIMARY KEY  NOT NULL ," +
                    EBOOK_ID_COLUMN + " INTEGER NOT NULL DEFAULT (0) ," +
                    USER_ID_KEY + " INTEGER NOT NULL ," +
                    PERCENT_KEY + " FLOAT NOT NULL  DEFAULT (0.0) ," +
                    CHAPTER_IDX_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    PARA_IDX_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    OFFSET_IN_PARA_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    UPDATE_TIME_KEY + " INTEGER NOT NULL ," +
                    DOCUMENT_ID_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    CHAPTER_ITEMREF_KEY + " VARCHAR(100))");

            // The same builders the upgrade path uses, in the same order. addReadAtColumns alters
            // the document and ebook tables, so it has to run after createDocumentTable and after
            // the ebook table above exists.
            createDocumentTable(db);
            createDocbindTable(db);
            createEbooknoteTable(db);
            createNotesyncTable(db);
            addReadAtColumns(db);
            createReadingDataTable(db);
            createMentionTable(db);
            createBookPageTable(db);
            createSplashTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Deliberate fall-through: entering at the stored version runs that step and every
            // later one. For example an old version 7 runs addReadAtColumns, then creates the
            // reading-data, mention, page and splash tables; an old version of 1 matches no case
            // and nothing changes.
            switch (oldVersion) {
                // Versions 2 and 3 both start by creating the document table.
                case 2:
                case 3:
                    createDocumentTable(db);
                case 4:
                    createDocbindTable(db);
                case 5:
                    createEbooknoteTable(db);
                case 6:
                    createNotesyncTable(db);
                case 7:
                    addReadAtColumns(db);
                case 8:
                    createReadingDataTable(db);
                case 9:
                    createMentionTable(db);
                case 10:
                    createBookPageTable(db);
                case 11:
                    createSplashTable(db);
            }
        }
        //启动图表缓存
        private void createSplashTable(SQLiteDatabase db) {
            // splash_id is the primary key, so saveSplash's replace insert overwrites a card that
            // has the same id.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SPLASH_TABLE + " (" +
                    SPLASH_ID_KEY + " INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    SPLASH_PIC_KEY +" VARCHAR(400),"+
                    SPLASH_SAYING_KEY+" VARCHAR(400),"+
                    SPLASH_PERCENT_KEY+" FLOAT "+
                    ")");
        }

        private void createDocumentTable(SQLiteDatabase db) {
            // Imported documents: _id is the local document id handed out by insertDocument, and
            // opf_md5 holds the document's sign used to find it again. readAt is appended later as
            // column 6, which the readers load by position.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DOCUMENT_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    TITLE_KEY + " VARCHAR(400)," +
                    AUTHOR_KEY + " VARCHAR(400)," +
                    COVER_PATH_KEY + " VARCHAR(400), " +
                    ADD_AT_KEY + " INTEGER NOT NULL, "+
                    "opf_md5" + " VARCHAR(400)" +
                    ")");
        }

        private void createDocbindTable(SQLiteDatabase db) {
            // Links a local document to a user and a server-side id. server_id defaults to 0, and
            // listModifiedNotes skips document notes whose binding still holds 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DOCBIND_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    DOCUMENT_ID_KEY + " INTEGER NOT NULL, " +
                    USER_ID_KEY + " INTEGER NOT NULL, " +
                    SERVER_ID_KEY + " INTEGER DEFAULT (0), " +
                    BIND_KEY + " INTEGER DEFAULT (0), " +
                    BOOK_ID_KEY + " INTEGER DEFAULT (0), " +
                    TITLE_KEY + " VARCHAR(400)," +
                    AUTHOR_KEY + " VARCHAR(400)," +
                    COVER_PATH_KEY + " VARCHAR(400)" +
                    ")");
        }

        private void createEbooknoteTable(SQLiteDatabase db) {
            // Notes for both ebooks and documents. server_note_id defaults to -1, and saveNote
            // only matches a note to an existing row by server id when it differs from -1. The
            // column order here is the order the note readers use by position, from _id at index 0
            // to chapter_itemref at index 17.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + EBOOKNOTE_TABLE + " (" +
                        "_id INTEGER PRIMARY KEY  NOT NULL ," +
                        SERVER_NOTE_ID_KEY + " INTEGER NOT NULL  DEFAULT (-1) ," +
                        EBOOK_ID_COLUMN + " INTEGER NOT NULL  DEFAULT (0) ," +
                        USER_ID_KEY + " INTEGER NOT NULL DEFAULT(0) ," +
                        CHAPTER_IDX_KEY + " INTEGER NOT NULL DEFAULT (0) ," +
                        CHAPTER_NAME_KEY + " TEXT ," +
                        START_PARA_IDX_KEY + " INTEGER NOT NULL ," +
                        START_OFFSET_IN_PARA_KEY + " INTEGER NOT NULL ," +
                        END_PARA_IDX_KEY + " INTEGER NOT NULL ," +
                        END_OFFSET_IN_PARA_KEY + " INTEGER NOT NULL ," +
                        QUOTE_KEY + " TEXT ," +
                        CONTENT_KEY + " TEXT ," +
                        UPDATE_TIME_KEY + " INTEGER NOT NULL ," +
                        IS_PRIVATE_KEY + " INTEGER NOT NULL ," +
                        MODIFIED_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                        DELETED_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                        DOCUMENT_ID_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                        CHAPTER_ITEMREF_KEY + " VARCHAR(100), " +
                        PDF_PAGE_KEY + " INTEGER DEFAULT 0, " +
                        PDF_YOFFSET_KEY + " FLOAT DEFAULT 0.0, " +
                        PDF_XOFFSET_KEY + " FLOAT DEFAULT 0.0" +
                        ")");
        }

        private void createNotesyncTable(SQLiteDatabase db) {
            // Last note sync time per user, ebook and document; getNotesSyncTime and
            // saveNotesSyncTime match on all three columns together.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + NOTESYNC_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL ," +
                    USER_ID_KEY + " INTEGER NOT NULL ," +
                    EBOOK_ID_COLUMN + " INTEGER NOT NULL  DEFAULT (0) ," +
                    DOCUMENT_ID_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    LAST_UPDATE_TIME_KEY + " INTEGER NOT NULL  DEFAULT (0)" +
                    ")");
        }

        /**
         * Unlike the CREATE TABLE IF NOT EXISTS steps, these ALTER statements cannot run twice on
         * the same schema: SQLite raises an error when the column already exists.
         */
        public void addReadAtColumns(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE " + DOCUMENT_TABLE + " ADD COLUMN " + READ_AT_KEY + " INTEGER NOT NULL DEFAULT 100");
            db.execSQL("ALTER TABLE " + EBOOK_TABLE + " ADD COLUMN " + READ_AT_KEY + " INTEGER NOT NULL DEFAULT 100");
        }

        public void createReadingDataTable(SQLiteDatabase db) {
            // Both ids default to -1, the value saveReadingData treats as absent. The column order
            // is what listReadingData reads by position.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + READINGDATA_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    DOCUMENT_ID_KEY + " INTEGER NOT NULL DEFAULT -1, " +
                    EBOOK_ID_KEY + " INTEGER NOT NULL DEFAULT -1, " +
                    START_TIME_KEY + " INTEGER NOT NULL, " +
                    START_CHAPTER_KEY + " VARCHAR(400), " +
                    READINGDATA_START_PARA_IDX_KEY + " INTEGER NOT NULL, " +
                    END_TIME_KEY + " INTEGER NOT NULL," +
                    END_CHAPTER_KEY + " VARCHAR(400)," +
                    READINGDATA_END_PARA_IDX_KEY + " INTEGER NOT NULL," +
                    LENGTH_KEY + " INTEGER NOT NULL," +
                    SIGN_KEY + " VARCHAR(400)" +
                    ")");
        }

        public void createMentionTable(SQLiteDatabase db) {
            // The book id is not unique here, so only saveMention's check against the listed
            // entries keeps duplicates out.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + MENTION_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    MENTION_BOOK_ID_KEY + " INTEGER NOT NULL, " +
                    MENTION_BOOK_NAME_KEY + " VARCHAR(400), " +
                    MENTION_TIME_KEY + " INTEGER NOT NULL)");
        }

        public void createBookPageTable(SQLiteDatabase db) {
            // One row per ebook and document pair, found by saveBookPage's lookup.
            // book_chapter_page is declared NTEXT, which gives it text affinity in SQLite.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKPAGE_TABLE + " (" +
                    "_id INTEGER PRIMARY KEY  NOT NULL UNIQUE, " +
                    EBOOK_ID_COLUMN + " INTEGER NOT NULL  DEFAULT (0) ," +
                    DOCUMENT_ID_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    BOOK_READING_PAGE_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    BOOK_TEXT_SIZE_KEY + " INTEGER NOT NULL  DEFAULT (0) ," +
                    BOOK_CHAPTER_PAGE_KEY + " NTEXT" +
                    ")");
        }
    }

    /**
     * Set by open on its first call; it stays null until open runs.
     */
    public static BookDatabase INSTANCE = null;
    /**
     * Result of the constructor's first open: false when creating the directory, the helper or the
     * schema threw.
     */
    public static boolean ENABLED = true;

    /**
     * Only the first call constructs the instance; later calls return without using their context.
     */
    static public void open(Context ctx) {
        if (INSTANCE == null) INSTANCE = new BookDatabase(ctx);
    }

    /**
     * Keeps one purchase row per user and ebook. With a stored row of the same edition nothing is
     * written, so the first purchase time stays; with a different edition the row is replaced with
     * the new edition and time; with no row a new one is inserted. For example a stored edition 2
     * and an incoming 3 rewrites that row with edition 3, while an incoming 2 returns early.
     */
    synchronized public void recordPurchase(int userId, int ebookId, int edition, long at) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, " + EDITION_KEY + " FROM " + EPURCHASE_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        ContentValues values = new ContentValues();
        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            int e = cursor.getInt(1);
            // Different edition: carry the row id so that the replace below overwrites this row,
            // which also puts archived back to 0.
            if (e != edition) values.put(BLANK_KEY, rowId);
            else {
                cursor.close();
                db.close();
                return;
            }
        }
        values.put(USER_ID_KEY, userId);
        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(EDITION_KEY, edition);
        values.put(PURCHASE_AT_KEY, at);
        db.insertWithOnConflict(EPURCHASE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * True when any purchase row exists for the pair, whatever its edition or archived flag.
     */
    synchronized public boolean hasPurchase(int userId, int ebookId) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, " + EDITION_KEY + " FROM " + EPURCHASE_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            result = true;
        }
        db.close();
        return result;
    }

    /**
     * Upsert by ebook id through the table's primary key, so no lookup is needed first.
     */
    synchronized public void saveBookName(int ebookId, String bookName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(NAME_KEY, bookName);
        db.insertWithOnConflict(BOOKNAME_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Returns the empty string when no name is stored for the ebook.
     */
    synchronized public String getBookName(int ebookId) {
        String result = "";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + NAME_KEY + " FROM " + BOOKNAME_TABLE + " WHERE " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(ebookId)});
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(0);
            cursor.close();
            db.close();
        } else {
            if (cursor != null) cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * One local entity per ebook and edition: the lookup finds that pair's row id so the replace
     * updates its entity id; otherwise a new row is added. The user is not part of this key.
     */
    synchronized public void saveEelocal(int ebookId, int entityId, int edition) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + EELOCAL_TABLE + " WHERE " + EBOOK_ID_COLUMN + " = ? AND " + " " + EDITION_KEY + " = ?", new String[]{String.valueOf(ebookId), String.valueOf(edition)});
        ContentValues values = new ContentValues();
        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(ENTITY_ID_KEY, entityId);
        values.put(EDITION_KEY, edition);
        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            values.put(BLANK_KEY, rowId);
            cursor.close();
        } else if (cursor != null) cursor.close();
        db.insertWithOnConflict(EELOCAL_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Returns 0 when the ebook and edition have no local entity, the same value
     * listPurchasedEbooks uses when the join finds none.
     */
    synchronized public int getEelocalEntityId(int ebookId, int edition) {
        int result = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + ENTITY_ID_KEY + " FROM " + EELOCAL_TABLE + " WHERE " + EBOOK_ID_COLUMN + " = ? AND " + " " + EDITION_KEY + " = ?", new String[]{String.valueOf(ebookId), String.valueOf(edition)});
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getInt(0);
            cursor.close();
            db.close();
        } else db.close();
        return result;
    }

    /**
     * book.ebookId fills the primary key and book.id the bookid column.
     */
    synchronized public void saveEbook(Book book) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EBOOK_ID_COLUMN, book.ebookId);
        values.put(BOOK_ID_KEY, book.id);
        values.put(PRICE_KEY, book.price);
        values.put(TITLE_KEY, book.name);
        values.put(AUTHOR_KEY, book.author);
        values.put(COVER_URL_KEY, book.coverUrl);
        db.insertWithOnConflict(EBOOK_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Updates only readAt, matching EBook.id against the ebookid column; nothing is written when
     * the ebook row is missing.
     */
    public synchronized void updateEbookReadAt(EBook book) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(READ_AT_KEY, book.readAt);
        db.update(EBOOK_TABLE, values, EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(book.id)});
        db.close();
    }

    /**
     * Lists the user's unarchived purchases, newest purchase first, joined to the ebook metadata
     * by ebook id. The left join adds the local entity id for the purchased edition, and a
     * purchase without one gets entityId 0 instead of being dropped.
     */
    synchronized public List<EBook> listPurchasedEbooks(int userId) {
        List<EBook> ebooks = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // title, author and cover_url are left unqualified because only the ebook table has them.
        // The selected order is what the loop below reads by index 0 to 7.
        String sql = "SELECT distinct ebook." + EBOOK_ID_COLUMN + "," +
                "ebook." + BOOK_ID_KEY + " as bookid," +
                TITLE_KEY + "," +
                AUTHOR_KEY + "," +
                COVER_URL_KEY + "," +
                PURCHASE_AT_KEY + "," +
                EPURCHASE_TABLE + "." + EDITION_KEY + ", " +
                EELOCAL_TABLE + "." + ENTITY_ID_KEY +
                " FROM " +
                EBOOK_TABLE + "," +
                EPURCHASE_TABLE +
                " LEFT JOIN " + EELOCAL_TABLE +
                " ON " + "(" + EPURCHASE_TABLE + "." + EBOOK_ID_COLUMN +
                "=" + EELOCAL_TABLE + "." + EBOOK_ID_COLUMN +
                " AND " + EPURCHASE_TABLE + "." + EDITION_KEY +
                "=" + EELOCAL_TABLE + "." + EDITION_KEY + ")" +
                " WHERE " + EPURCHASE_TABLE + "." + USER_ID_KEY + "=?" +
                " AND " + EPURCHASE_TABLE + "." + ARCHIVED_KEY + "=0" +
                " AND " + EBOOK_TABLE + "." + EBOOK_ID_COLUMN + "=" + EPURCHASE_TABLE + "." + EBOOK_ID_COLUMN +
                " ORDER BY " + PURCHASE_AT_KEY + " DESC";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EBook ebook = new EBook();
                ebook.id = cursor.getInt(0);
                ebook.bookId = cursor.getInt(1);
                ebook.title = cursor.getString(2);
                ebook.author = cursor.getString(3);
                ebook.cover = cursor.getString(4);
                ebook.purchaseTime = cursor.getLong(5);
                ebook.edition = cursor.getInt(6);
                // A null here means the left join found no local entity for this ebook and
                // edition.
                if (cursor.isNull(7))
                    ebook.entityId = 0;
                else
                    ebook.entityId = cursor.getInt(7);
                ebooks.add(ebook);
            }
            cursor.close();
            db.close();
            return ebooks;
        } else {
            db.close();
            return ebooks;
        }
    }

    /**
     * Runs the same join as listPurchasedEbooks plus readAt, but returns only ebooks whose entity
     * id is nonzero. Each returned ebook gets the percent from its progress row for this user;
     * without a progress row it keeps EBook's default progress.
     */
    synchronized public List<EBook> listEbooksWithProgress(int userId) {
        List<EBook> ebooks = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The lowercase "readat" selects the readAt column because SQLite column names are
        // case-insensitive.
        String sql = "SELECT distinct ebook." + EBOOK_ID_COLUMN + "," +
                "ebook." + BOOK_ID_KEY + " as bookid," +
                TITLE_KEY + "," +
                AUTHOR_KEY + "," +
                COVER_URL_KEY + "," +
                PURCHASE_AT_KEY + "," +
                EPURCHASE_TABLE + "." + EDITION_KEY + ", " +
                EELOCAL_TABLE + "." + ENTITY_ID_KEY + ", " +
                "readat" +
                " FROM " +
                EBOOK_TABLE + "," +
                EPURCHASE_TABLE +
                " LEFT JOIN " + EELOCAL_TABLE +
                " ON (" + EPURCHASE_TABLE + "." + EBOOK_ID_COLUMN +
                "=" + EELOCAL_TABLE + "." + EBOOK_ID_COLUMN +
                " AND " + EPURCHASE_TABLE + "." + EDITION_KEY +
                "=" + EELOCAL_TABLE + "." + EDITION_KEY +
                " AND " + EELOCAL_TABLE + "." + ENTITY_ID_KEY + " IS NOT NULL)" +
                " WHERE " + EPURCHASE_TABLE + "." + USER_ID_KEY + "=?" +
                " AND " + EPURCHASE_TABLE + "." + ARCHIVED_KEY + "=0" +
                " AND " + EBOOK_TABLE + "." + EBOOK_ID_COLUMN + "=" + EPURCHASE_TABLE + "." + EBOOK_ID_COLUMN +
                " ORDER BY " + PURCHASE_AT_KEY + " DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EBook ebook = new EBook();
                ebook.id = cursor.getInt(0);
                ebook.bookId = cursor.getInt(1);
                ebook.title = cursor.getString(2);
                ebook.author = cursor.getString(3);
                ebook.cover = cursor.getString(4);
                ebook.purchaseTime = cursor.getLong(5);
                ebook.edition = cursor.getInt(6);
                ebook.entityId = cursor.getInt(7);
                ebook.readAt = cursor.getLong(8);
                // The list holds this same object, so the percent assigned below still shows up in
                // it although the ebook is added first. The progress query runs for every row,
                // including rows that are not added.
                if (ebook.entityId != 0)
                    ebooks.add(ebook);
                Cursor progressCursor = db.rawQuery("SELECT " + PERCENT_KEY + " FROM " + PROGRESS_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + " " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebook.id)});
                if (progressCursor != null && progressCursor.moveToFirst()) {
                    ebook.progress = progressCursor.getDouble(0);
                }
                progressCursor.close();
            }
            cursor.close();
            db.close();
            return ebooks;
        } else {
            db.close();
            return ebooks;
        }
    }

    /**
     * Does not return null: with no row for the user and ebook it returns a new ReadingProgress
     * with its default fields.
     */
    synchronized public ReadingProgress getProgress(int userId, int ebookId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                + CHAPTER_ITEMREF_KEY + ", "
                + PARA_IDX_KEY + ", "
                + OFFSET_IN_PARA_KEY + ", "
                + UPDATE_TIME_KEY + ", "
                + PERCENT_KEY + " FROM " + PROGRESS_TABLE +
                " WHERE " + USER_ID_KEY + " = ? AND " + " " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        ReadingProgress progress = new ReadingProgress();

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = 0;
            progress.chapterItemref = cursor.getString(columnIndex++);
            progress.paraIdx = cursor.getInt(columnIndex++);
            progress.offsetInPara = cursor.getInt(columnIndex++);
            progress.updateTime = cursor.getLong(columnIndex++);
            progress.percent = cursor.getDouble(columnIndex++);
            cursor.close();
        }
        db.close();
        return progress;
    }

    /**
     * Same as getProgress but matched on the document id, so it finds the rows written by
     * saveDocumentProgress.
     */
    synchronized public ReadingProgress getProgressByDocument(int userId, int documentId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                + CHAPTER_ITEMREF_KEY + ", "
                + PARA_IDX_KEY + ", "
                + OFFSET_IN_PARA_KEY + ", "
                + UPDATE_TIME_KEY + ", "
                + PERCENT_KEY + " FROM " + PROGRESS_TABLE +
                " WHERE " + USER_ID_KEY + " = ? AND " + " " + DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(userId), String.valueOf(documentId)});
        ReadingProgress progress = new ReadingProgress();

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = 0;
            progress.chapterItemref = cursor.getString(columnIndex++);
            progress.paraIdx = cursor.getInt(columnIndex++);
            progress.offsetInPara = cursor.getInt(columnIndex++);
            progress.updateTime = cursor.getLong(columnIndex++);
            progress.percent = cursor.getDouble(columnIndex++);
            cursor.close();
        }
        db.close();
        return progress;
    }


    /**
     * Upserts the progress row for the user and ebook by reusing the found row id. The replace
     * rewrites the whole row, so document_id goes back to its default of 0.
     */
    synchronized public void saveProgress(int userId, int ebookId, ReadingProgress progress) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + PROGRESS_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + " " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});

        ContentValues values = new ContentValues();
        values.put(CHAPTER_ITEMREF_KEY, progress.chapterItemref);
        values.put(CHAPTER_IDX_KEY, progress.chapterIdx);
        values.put(PARA_IDX_KEY, progress.paraIdx);
        values.put(OFFSET_IN_PARA_KEY, progress.offsetInPara);
        values.put(UPDATE_TIME_KEY, progress.updateTime);

        // A NaN percent is written as 0, so a progress computed as 0/0 reads back as 0.0 from
        // getProgress.
        if (Double.isNaN(progress.percent)) {
            values.put(PERCENT_KEY, 0);
        } else {
            values.put(PERCENT_KEY, progress.percent);
        }
        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(USER_ID_KEY, userId);

        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            values.put(BLANK_KEY, rowId);
            cursor.close();
        } else if (cursor != null) cursor.close();
        db.insertWithOnConflict(PROGRESS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * 保存document阅读状态到数据库
     *
     * @param userId     uid
     * @param documentId did
     * @param progress   阅读状态对象
     */
    synchronized public void saveDocumentProgress(int userId, int documentId, ReadingProgress progress) {
        // Document counterpart of saveProgress: matched on user and document id, and the replace
        // puts ebookid back to its default of 0.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + PROGRESS_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + " " + DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(userId), String.valueOf(documentId)});

        ContentValues values = new ContentValues();
        values.put(CHAPTER_ITEMREF_KEY, progress.chapterItemref);
        values.put(CHAPTER_IDX_KEY, progress.chapterIdx);
        values.put(PARA_IDX_KEY, progress.paraIdx);
        values.put(OFFSET_IN_PARA_KEY, progress.offsetInPara);
        values.put(UPDATE_TIME_KEY, progress.updateTime);

        if (Double.isNaN(progress.percent)) {
            values.put(PERCENT_KEY, 0);
        } else {
            values.put(PERCENT_KEY, progress.percent);
        }
        values.put(DOCUMENT_ID_KEY, documentId);
        values.put(USER_ID_KEY, userId);

        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            values.put(BLANK_KEY, rowId);
            cursor.close();
        } else if (cursor != null) cursor.close();
        db.insertWithOnConflict(PROGRESS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Changes only the server id of an existing binding for the document and user; document_id and
     * userid are rewritten with the values they were matched on. When no binding exists nothing is
     * written.
     */
    synchronized public void updateDocumentBind(DocumentBind bookInfo) {
        SQLiteDatabase database = helper.getWritableDatabase();
        String[] docBind = new String[]{String.valueOf(bookInfo.documentId), String.valueOf(bookInfo.userId)};
        ContentValues values = new ContentValues();

        values.put(DOCUMENT_ID_KEY, bookInfo.documentId);
        values.put(USER_ID_KEY, bookInfo.userId);
        values.put(SERVER_ID_KEY, bookInfo.remoteDocumentId);
        database.update(DOCBIND_TABLE, values, " " + DOCUMENT_ID_KEY + " = ? AND " + USER_ID_KEY + " = ?", docBind);
        database.close();
    }

    /**
     * Upserts the binding keyed by document and user: the lookup supplies the existing row id so
     * the replace overwrites it, otherwise a new row is added. coverUrl is stored in the
     * cover_path column.
     */
    synchronized public void saveDocumentBind(DocumentBind bookInfo) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT _id FROM " + DOCBIND_TABLE + " WHERE " + DOCUMENT_ID_KEY + " = ? AND " + USER_ID_KEY + " = ?", new String[]{String.valueOf(bookInfo.documentId), String.valueOf(bookInfo.userId)});
        ContentValues values = new ContentValues();

        values.put(DOCUMENT_ID_KEY, bookInfo.documentId);
        values.put(USER_ID_KEY, bookInfo.userId);
        values.put(SERVER_ID_KEY, bookInfo.remoteDocumentId);
        values.put(BIND_KEY, bookInfo.bindType);
        values.put(BOOK_ID_KEY, bookInfo.bookId);
        values.put(TITLE_KEY, bookInfo.bookName);
        values.put(AUTHOR_KEY, bookInfo.bookAuthor);
        values.put(COVER_PATH_KEY, bookInfo.coverUrl);

        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            values.put(BLANK_KEY, rowId);
            cursor.close();
        } else if (cursor != null) cursor.close();
        database.insertWithOnConflict(DOCBIND_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    /**
     * Returns null when the document has no binding for this user.
     */
    synchronized public DocumentBind getDocumentBind(int documentId, int userId) {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DOCBIND_TABLE + " WHERE " + DOCUMENT_ID_KEY + " = ? AND " + USER_ID_KEY + " = ?", new String[]{String.valueOf(documentId), String.valueOf(userId)});
        DocumentBind bookInfo = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Starts at 1 to skip _id; the reads follow the docbind order document_id, userid,
            // server_id, bind, bookid, title, author, cover_path.
            int columnIndex = 1;
            bookInfo = new DocumentBind();
            bookInfo.documentId = cursor.getInt(columnIndex++);
            bookInfo.userId = cursor.getInt(columnIndex++);
            bookInfo.remoteDocumentId = cursor.getInt(columnIndex++);
            bookInfo.bindType = cursor.getInt(columnIndex++);
            bookInfo.bookId = cursor.getInt(columnIndex++);
            bookInfo.bookName = cursor.getString(columnIndex++);
            bookInfo.bookAuthor = cursor.getString(columnIndex++);
            bookInfo.coverUrl = cursor.getString(columnIndex++);

            cursor.close();
        }
        database.close();
        return bookInfo;
    }

    /**
     * Returns -1 when no document has this sign; with several matches the first row the query
     * returns is used.
     */
    synchronized public int getDocumentIdByMd5(String sign) {
        int documentId = -1;

        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT _id FROM " + DOCUMENT_TABLE + " WHERE " + "opf_md5" + " = ? ", new String[]{sign});

        if (cursor != null && cursor.moveToFirst()) {
            documentId = cursor.getInt(0);
            cursor.close();
        }

        database.close();
        return documentId;
    }

    /**
     * Builds one string map per document bound to the user, joining docbind to document on the
     * document id. serverId is converted from an integer, documentId is read as text from the
     * integer _id, and isNeedUploaded is set to "false" for every entry. The result is empty when
     * nothing is bound and null only when the query gives no cursor.
     */
    synchronized public List<Map<String, String>> listDocumentBindMaps(int userId) {
        SQLiteDatabase database = helper.getReadableDatabase();
        String sql = "SELECT " + DOCBIND_TABLE + "." + SERVER_ID_KEY + "," + DOCUMENT_TABLE + "." + "opf_md5" + "," + DOCUMENT_TABLE + "." + TITLE_KEY + "," + DOCUMENT_TABLE + "._id," + DOCUMENT_TABLE + "." + COVER_PATH_KEY + " FROM " + DOCBIND_TABLE + "," + DOCUMENT_TABLE + " WHERE " + DOCBIND_TABLE + "." + DOCUMENT_ID_KEY + " = " + DOCUMENT_TABLE + "._id and " + DOCBIND_TABLE + "." + USER_ID_KEY + " = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});
        List<Map<String, String>> documents;
        if (cursor != null) {
            documents = new ArrayList<>();
            // On an empty cursor this move fails, but the count of 0 keeps the loop from reading
            // any row.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Map<String, String> document = new HashMap<>();
                document.put("serverId", String.valueOf(cursor.getInt(0)));
                document.put("sign", cursor.getString(1));
                document.put("name", cursor.getString(2));
                document.put("documentId", cursor.getString(3));
                document.put("coverPath", cursor.getString(4));
                document.put("isNeedUploaded", "false");
                documents.add(document);
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return documents;
        } else
            database.close();

        return null;
    }

    /**
     * Reads SELECT * by position: index 6 is the readAt column added by addReadAtColumns, and it
     * lands in Document.updatedAt. Returns null for an unknown id.
     */
    synchronized public Document getDocument(int documentId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DOCUMENT_TABLE + " WHERE _id = ?",
                new String[]{String.valueOf(documentId)});

        Document document = null;
        if (cursor != null && cursor.moveToFirst()) {
            document = new Document();
            document.id = cursor.getInt(0);
            document.name = cursor.getString(1);
            document.author = cursor.getString(2);
            document.cover = cursor.getString(3);
            document.createdAt = cursor.getLong(4);
            document.sign = cursor.getString(5);
            document.updatedAt = cursor.getLong(6);
            cursor.close();
        }
        db.close();
        return document;
    }

    /**
     * 根据Md5得到document
     */
    synchronized public Document getDocumentByMd5(String md5) {
        // Same row mapping as getDocument, looked up by sign instead of id; null when no document
        // has that sign.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DOCUMENT_TABLE + " WHERE " + "opf_md5" + " = ?",
                new String[]{md5});

        Document document = null;
        if (cursor != null && cursor.moveToFirst()) {
            document = new Document();
            document.id = cursor.getInt(0);
            document.name = cursor.getString(1);
            document.author = cursor.getString(2);
            document.cover = cursor.getString(3);
            document.createdAt = cursor.getLong(4);
            document.sign = cursor.getString(5);
            document.updatedAt = cursor.getLong(6);
            cursor.close();
        }
        db.close();
        return document;
    }

    /**
     * Removes an ebook's local data for a user: the entity row of that edition (for every user,
     * since eelocal has no user column), then the purchase, progress, note sync time and notes.
     * The bookname and ebook metadata rows are kept.
     */
    synchronized public void deleteEbookData(int userId, int ebookId, int edition) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(EELOCAL_TABLE, EBOOK_ID_COLUMN + " = ? AND " + EDITION_KEY + " = ?", new String[]{String.valueOf(ebookId), String.valueOf(edition)});
        db.delete(EPURCHASE_TABLE, USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        db.delete(PROGRESS_TABLE, USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        db.delete(NOTESYNC_TABLE, USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        db.delete(EBOOKNOTE_TABLE, USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        db.close();
    }

    /**
     * Creates a document row with empty title, author, cover and sign, and with both add time and
     * readAt set to the current time in milliseconds, then returns its new _id. updateDocumentInfo
     * fills the empty fields for that id.
     */
    synchronized public int insertDocument() {
        int documentId = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE_KEY, "");
        values.put(AUTHOR_KEY, "");
        values.put(COVER_PATH_KEY, "");
        values.put(ADD_AT_KEY, System.currentTimeMillis());
        values.put("opf_md5", "");
        values.put(READ_AT_KEY, System.currentTimeMillis());

        long rowId = db.insert(DOCUMENT_TABLE, null, values);

        // last_insert_rowid() gives the id of this connection's last insert; selecting it FROM
        // document yields the same value once per row and the first is taken. It equals rowId
        // because _id is an INTEGER PRIMARY KEY, and the method returns 0 if no row comes back.
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid() FROM " + DOCUMENT_TABLE, null);
        if (cursor != null && cursor.moveToFirst()) {
            documentId = cursor.getInt(0);
            cursor.close();
        }
        Logger.log("MZBookDatabase", "rowid: " + rowId + "" + documentId);
        db.close();
        return documentId;
    }

    /**
     * Lists the documents of every user, most recently added first.
     */
    synchronized public List<Document> listDocuments() {
        List<Document> documents = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DOCUMENT_TABLE + " ORDER BY " + ADD_AT_KEY + " DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Document document = new Document();
                document.id = cursor.getInt(0);
                document.name = cursor.getString(1);
                document.author = cursor.getString(2);
                document.cover = cursor.getString(3);
                document.createdAt = cursor.getLong(4);
                document.sign = cursor.getString(5);
                document.updatedAt = cursor.getLong(6);
                documents.add(document);
            }
            cursor.close();
            db.close();
            return documents;
        } else {
            db.close();
            return documents;
        }
    }

    /**
     * Lists the documents bound to the user through docbind, with the same mapping as getDocument.
     * The query has no ORDER BY, so the order is whatever SQLite returns.
     */
    synchronized public List<Document> listDocumentsForUser(int userId) {
        List<Document> documents = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT " +
                DOCUMENT_TABLE + "._id, " +
                DOCUMENT_TABLE + "." + TITLE_KEY + ", " +
                DOCUMENT_TABLE + "." + AUTHOR_KEY + "," +
                DOCUMENT_TABLE + "." + COVER_PATH_KEY + "," +
                DOCUMENT_TABLE + "." + ADD_AT_KEY + "," +
                DOCUMENT_TABLE + "." + "opf_md5" + "," +
                DOCUMENT_TABLE + "." + READ_AT_KEY +
                "  FROM " + DOCBIND_TABLE + "," + DOCUMENT_TABLE +
                " WHERE " + DOCBIND_TABLE + "." + DOCUMENT_ID_KEY + " = " + DOCUMENT_TABLE + "._id and " + DOCBIND_TABLE + "." + USER_ID_KEY + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{userId + ""});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Document document = new Document();
                document.id = cursor.getInt(0);
                document.name = cursor.getString(1);
                document.author = cursor.getString(2);
                document.cover = cursor.getString(3);
                document.createdAt = cursor.getLong(4);
                document.sign = cursor.getString(5);
                document.updatedAt = cursor.getLong(6);
                documents.add(document);
            }
            cursor.close();
            db.close();
            return documents;
        } else {
            db.close();
            return documents;
        }
    }

    /**
     * Writes Document.updatedAt into readAt, the column the document readers load into that field,
     * so a value read and saved again stays in the same column.
     */
    public synchronized void updateDocumentReadAt(Document document) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(READ_AT_KEY, document.updatedAt);
        db.update(DOCUMENT_TABLE, values, "_id = ?", new String[]{String.valueOf(document.id)});
        db.close();
    }

    /**
     * Deletes the document row and its progress, notes and note sync rows for every user, but
     * removes only this user's binding; bindings held by other users keep the removed id.
     */
    synchronized public void deleteDocumentData(int documentId, int userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DOCUMENT_TABLE, "_id = ?", new String[]{String.valueOf(documentId)});
        db.delete(PROGRESS_TABLE, DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(documentId)});
        db.delete(DOCBIND_TABLE, DOCUMENT_ID_KEY + " = ? AND " + USER_ID_KEY + " = ?", new String[]{String.valueOf(documentId), String.valueOf(userId)});
        db.delete(EBOOKNOTE_TABLE, DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(documentId)});
        db.delete(NOTESYNC_TABLE, DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(documentId)});
        db.close();
    }

    /**
     * Updates title, author, cover and sign of an existing document by id; the add time and readAt
     * are not touched.
     */
    synchronized public void updateDocumentInfo(Document document) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE_KEY, document.name);
        values.put(AUTHOR_KEY, document.author);
        values.put(COVER_PATH_KEY, document.cover);
        values.put("opf_md5", document.sign);
        db.update(DOCUMENT_TABLE, values, "_id = ?", new String[]{String.valueOf(document.id)});
        db.close();
    }

    /**
     * Adds a mention unless a listed one has the same book id, compared through PageInfo's page
     * count. Only the five newest entries from listMentions are checked, so an older duplicate
     * beyond them does not block the insert. The mention's own page index is not stored; the
     * insert assigns a new _id.
     */
    synchronized public void saveMention(PageInfo mention) {

        boolean same = false;
        List<PageInfo> mentions = listMentions();
        for (int i = 0; i < mentions.size(); i++) {
            PageInfo saved = mentions.get(i);
            if (saved.getPageCount() == mention.getPageCount()) {
                same = true;
                break;
            }
        }

        // A match means the book is already among the listed mentions, so nothing is written.
        if (same) {

        } else {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(MENTION_BOOK_ID_KEY, mention.getPageCount());
            values.put(MENTION_BOOK_NAME_KEY, mention.getTitle());
            values.put(MENTION_TIME_KEY, mention.getTimestamp());

            db.insert(MENTION_TABLE, null, values);
            db.close();
        }

    }

    /**
     * Trims the mention table to its five newest entries: it reads them, deletes every row, then
     * re-inserts each through saveMention, which keeps its timestamp and assigns a new _id.
     * Because saveMention checks the entries already re-inserted, two kept entries with the same
     * book id collapse into the newer one. The nested call re-enters this object's monitor, which
     * Java allows.
     */
    synchronized public void refreshMentions() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<PageInfo> mentions = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MENTION_TABLE + " ORDER BY " + MENTION_TIME_KEY + " DESC LIMIT 5", null);
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PageInfo mention = new PageInfo();

                mention.setPageIndex(cursor.getInt(0));
                mention.setPageCount(cursor.getInt(1));
                mention.setTitle(cursor.getString(2));
                mention.setTimestamp(cursor.getLong(3));
                mentions.add(mention);
            }
            cursor.close();
            // The database is closed before the re-inserts because saveMention opens and closes
            // its own.
            db.execSQL("DELETE  FROM " + MENTION_TABLE);
            db.close();

            for (int i = 0; i < mentions.size(); i++) {
                PageInfo mention = mentions.get(i);
                saveMention(mention);
            }
        } else {
            db.close();
        }

    }

    /**
     * Returns at most five mentions, newest first, and null only when the query gives no cursor.
     */
    synchronized public List<PageInfo> listMentions() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PageInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MENTION_TABLE + " ORDER BY " + MENTION_TIME_KEY + " DESC LIMIT 5", null);
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PageInfo mention = new PageInfo();

                mention.setPageIndex(cursor.getInt(0));
                mention.setPageCount(cursor.getInt(1));
                mention.setTitle(cursor.getString(2));
                mention.setTimestamp(cursor.getLong(3));
                list.add(mention);
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return null;
        }
    }

    /**
     * Inserts one row per reading session; a session is dropped only when both its ebook and
     * document ids are -1, the table defaults for an absent id. Nothing is merged, so saving the
     * same session twice stores two rows.
     */
    synchronized public void saveReadingData(ReadingData readingData) {
        if (readingData.getEbookId() != -1 || readingData.getDocumentId() != -1) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EBOOK_ID_KEY, readingData.getEbookId());
            values.put(DOCUMENT_ID_KEY, readingData.getDocumentId());
            values.put(START_TIME_KEY, readingData.getStartTime());
            values.put(START_CHAPTER_KEY, readingData.getStartChapter());
            values.put(START_PARA_IDX_KEY, readingData.getStartParaIdx());
            values.put(END_TIME_KEY, readingData.getEndTime());
            values.put(END_CHAPTER_KEY, readingData.getEndChapter());
            values.put(END_PARA_IDX_KEY, readingData.getEndParaIdx());
            values.put(LENGTH_KEY, readingData.getLength());
            values.put(SIGN_KEY, readingData.getSign());
            db.insert(READINGDATA_TABLE, null, values);
            db.close();
        }
    }

    /**
     * Reads every stored session by position; document_id is column 1 and ebook_id column 2, and
     * the times are read with getInt. Returns null only when the query gives no cursor.
     */
    synchronized public List<ReadingData> listReadingData() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ReadingData> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + READINGDATA_TABLE, null);
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReadingData data = new ReadingData();
                data.setId(cursor.getInt(0));
                data.setEbookId(cursor.getInt(2));
                data.setDocumentId(cursor.getInt(1));
                data.setStartTime(cursor.getInt(3));
                data.setStartChapter(cursor.getString(4));
                data.setStartParaIdx(cursor.getInt(5));
                data.setEndTime(cursor.getInt(6));
                data.setEndChapter(cursor.getString(7));
                data.setEndParaIdx(cursor.getInt(8));
                data.setLength(cursor.getInt(9));
                data.setSign(cursor.getString(10));
                list.add(data);
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return null;
        }
    }

    /**
     * Removes one session by its row id, the id that listReadingData puts on each ReadingData.
     */
    synchronized public void deleteReadingData(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(READINGDATA_TABLE, "_id = ?", new String[]{String.valueOf(id)});
        db.close();
    }


    /**
     * Inserts or replaces a note that belongs to an ebook or a document; here an absent id is 0,
     * unlike the -1 of saveReadingData, and a note with both ids 0 is ignored. After the write
     * note.id holds the row id, so saving the same object again replaces the same row.
     */
    synchronized public void saveNote(ReadingNote note) {
        if (note.ebookId != 0||note.documentId !=0) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A nonzero local id targets that row; the server-id lookup below takes precedence
            // when it finds a match.
            if (note.id != 0) {
                values.put(BLANK_KEY, note.id);
            }
            if (note.serverNoteId != -1) {
                // Example: a note fetched with serverNoteId 42 and id 0 finds local row 7 holding
                // 42, so the replace overwrites row 7 instead of adding a copy.
                Cursor cursor = db.rawQuery("SELECT _id FROM " + EBOOKNOTE_TABLE + " WHERE " + SERVER_NOTE_ID_KEY + " = ?", new String[]{String.valueOf(note.serverNoteId)});
                if (cursor != null && cursor.moveToFirst()) {
                    note.id = cursor.getInt(0);
                    values.put(BLANK_KEY, note.id);
                    cursor.close();
                } else if (cursor != null) cursor.close();
            }

            // The server id is written even when it is -1, so a local-only note keeps the column's
            // default value.
            values.put(SERVER_NOTE_ID_KEY, note.serverNoteId);
            values.put(EBOOK_ID_COLUMN, note.ebookId);
            values.put(USER_ID_KEY, note.userId);
            values.put(CHAPTER_IDX_KEY, note.chapterIdx);
            values.put(CHAPTER_NAME_KEY, note.chapterName);
            values.put(START_PARA_IDX_KEY, note.startParaIdx);
            values.put(START_OFFSET_IN_PARA_KEY, note.startOffsetInPara);
            values.put(END_PARA_IDX_KEY, note.endParaIdx);
            values.put(END_OFFSET_IN_PARA_KEY, note.endOffsetInPara);
            values.put(QUOTE_KEY, note.quote);
            values.put(CONTENT_KEY, note.content);
            values.put(UPDATE_TIME_KEY, note.updateTime);
            // isPrivate, modified and deleted are stored as 1 or 0 and read back by comparing with
            // 0.
            values.put(IS_PRIVATE_KEY, note.isPrivate);
            values.put(MODIFIED_KEY, note.modified);
            values.put(DELETED_KEY, note.deleted);
            values.put(DOCUMENT_ID_KEY, note.documentId);
            values.put(CHAPTER_ITEMREF_KEY, note.chapterItemref);

            // With an _id supplied, CONFLICT_REPLACE deletes the existing row and writes the new
            // one in its place. A return of -1 means the insert failed, and note.id then keeps its
            // previous value.
            long ret = db.insertWithOnConflict(EBOOKNOTE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            if (ret != -1) {
                note.id = (int) ret;
            }
            db.close();
        }
    }

    /**
     * Purges deleted notes in two passes: first those whose server id is still -1, then those with
     * modified 0. A deleted note with a server id and modified 1 survives both passes, so
     * listModifiedNotes still returns it.
     */
    synchronized public void deleteDeletedNotes() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(EBOOKNOTE_TABLE, SERVER_NOTE_ID_KEY + " = -1 AND " + DELETED_KEY + " = 1", null);
        db.delete(EBOOKNOTE_TABLE, DELETED_KEY + " = 1 AND " + MODIFIED_KEY + " = 0", null);
        db.close();
    }

    /**
     * Deletes every local row holding this server note id, whatever its flags.
     */
    synchronized public void deleteNoteByServerId(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(EBOOKNOTE_TABLE, SERVER_NOTE_ID_KEY + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Collects the user's notes with modified 1, deleted ones included. Ebook notes are kept when
     * their ebook id is nonzero; document notes only when the document's binding for this user has
     * a nonzero server id, which is copied into serverDocumentId. Notes with both ids 0 are left
     * out.
     */
    public synchronized List<ReadingNote> listModifiedNotes(int userId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ReadingNote> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + EBOOKNOTE_TABLE + " WHERE " + USER_ID_KEY + " = ? and " + MODIFIED_KEY + " = 1", new String[]{String.valueOf(userId)});
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReadingNote note = new ReadingNote();
                int index = 0;
                note.id = cursor.getInt(index++);
                note.serverNoteId = cursor.getInt(index++);
                note.ebookId = cursor.getInt(index++);
                note.userId = cursor.getInt(index++);
                note.chapterIdx = cursor.getInt(index++);
                note.chapterName = cursor.getString(index++);
                note.startParaIdx = cursor.getInt(index++);
                note.startOffsetInPara = cursor.getInt(index++);
                note.endParaIdx = cursor.getInt(index++);
                note.endOffsetInPara = cursor.getInt(index++);
                note.quote = cursor.getString(index++);
                note.content = cursor.getString(index++);
                note.updateTime = cursor.getLong(index++);
                note.isPrivate = cursor.getInt(index++) != 0;
                note.modified = cursor.getInt(index++) != 0;
                note.deleted = cursor.getInt(index++) != 0;
                note.documentId = cursor.getInt(index++);
                note.chapterItemref = cursor.getString(index++);

                // The document id is checked first, so a note with both ids set is judged only by
                // its document binding.
                if (note.documentId != 0) {
                    // getDocumentBind closes the database it shares with this cursor: hold it open
                    db.acquireReference();
                    DocumentBind bookInfo = getDocumentBind(note.documentId, userId);
                    if (bookInfo != null && bookInfo.remoteDocumentId != 0) {
                        note.serverDocumentId = bookInfo.remoteDocumentId;
                        list.add(note);
                    }
                } else if (note.ebookId != 0) {
                    list.add(note);
                }
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return list;
        }
    }

    /**
     * Returns the user's non-deleted notes for one ebook in reading order: by chapter index, then
     * start paragraph, then start offset. For example notes at (2,5,0), (1,9,3) and (2,5,1) come
     * back as (1,9,3), (2,5,0), (2,5,1).
     */
    synchronized public List<ReadingNote> listNotesByEbook(int userId, int ebookId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ReadingNote> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + EBOOKNOTE_TABLE + " WHERE " + USER_ID_KEY + " = ? and " + EBOOK_ID_COLUMN + " = ? and " + DELETED_KEY + " = 0 ORDER BY " + CHAPTER_IDX_KEY + ", " + START_PARA_IDX_KEY + ", " + START_OFFSET_IN_PARA_KEY,
                new String[]{String.valueOf(userId), String.valueOf(ebookId)});
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReadingNote note = new ReadingNote();
                int index = 0;
                // Positional reads follow the ebooknote column order; the pdf columns after
                // chapter_itemref are not read.
                note.id = cursor.getInt(index++);
                note.serverNoteId = cursor.getInt(index++);
                note.ebookId = cursor.getInt(index++);
                note.userId = cursor.getInt(index++);
                note.chapterIdx = cursor.getInt(index++);
                note.chapterName = cursor.getString(index++);
                note.startParaIdx = cursor.getInt(index++);
                note.startOffsetInPara = cursor.getInt(index++);
                note.endParaIdx = cursor.getInt(index++);
                note.endOffsetInPara = cursor.getInt(index++);
                note.quote = cursor.getString(index++);
                note.content = cursor.getString(index++);
                note.updateTime = cursor.getLong(index++);
                note.isPrivate = cursor.getInt(index++) != 0;
                note.modified = cursor.getInt(index++) != 0;
                note.deleted = cursor.getInt(index++) != 0;
                note.documentId = cursor.getInt(index++);
                note.chapterItemref = cursor.getString(index++);

                list.add(note);
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return list;
        }
    }

    /**
     * Document counterpart of listNotesByEbook, with the same filter on deleted and the same
     * ordering.
     */
    synchronized public List<ReadingNote> listNotesByDocument(int userId, int documentId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ReadingNote> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + EBOOKNOTE_TABLE + " WHERE " + USER_ID_KEY + " = ? and " + DOCUMENT_ID_KEY + " = ? and " + DELETED_KEY + " = 0 ORDER BY " + CHAPTER_IDX_KEY + ", " + START_PARA_IDX_KEY + ", " + START_OFFSET_IN_PARA_KEY,
                new String[]{String.valueOf(userId), String.valueOf(documentId)});
        //所有数据保存在list集合中
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReadingNote note = new ReadingNote();
                int index = 0;
                note.id = cursor.getInt(index++);
                note.serverNoteId = cursor.getInt(index++);
                note.ebookId = cursor.getInt(index++);
                note.userId = cursor.getInt(index++);
                note.chapterIdx = cursor.getInt(index++);
                note.chapterName = cursor.getString(index++);
                note.startParaIdx = cursor.getInt(index++);
                note.startOffsetInPara = cursor.getInt(index++);
                note.endParaIdx = cursor.getInt(index++);
                note.endOffsetInPara = cursor.getInt(index++);
                note.quote = cursor.getString(index++);
                note.content = cursor.getString(index++);
                note.updateTime = cursor.getLong(index++);
                note.isPrivate = cursor.getInt(index++) != 0;
                note.modified = cursor.getInt(index++) != 0;
                note.deleted = cursor.getInt(index++) != 0;
                note.documentId = cursor.getInt(index++);
                note.chapterItemref = cursor.getString(index++);
                list.add(note);
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return list;
        }
    }

    /**
     * Returns the user's notes in one chapter, matched by its itemref, for the ebook when ebookId
     * is nonzero and otherwise for the document. Unlike the book-wide lists it keeps rows flagged
     * deleted and applies no ORDER BY. With both ids 0 no query runs and the list is empty.
     */
    synchronized public List<ReadingNote> listNotesByChapter(int userId, int ebookId, int documentId, String chapterItemref) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ReadingNote> list = new ArrayList<>();
        Cursor cursor = null;
        if (ebookId != 0) {
            cursor = db.rawQuery("SELECT * FROM " + EBOOKNOTE_TABLE + " WHERE " + CHAPTER_ITEMREF_KEY + " = ? AND " + USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ?",
                    new String[]{chapterItemref, String.valueOf(userId), String.valueOf(ebookId)});
        } else if (documentId != 0) {
            cursor = db.rawQuery("SELECT * FROM " + EBOOKNOTE_TABLE + " WHERE " + CHAPTER_ITEMREF_KEY + " = ? AND " + USER_ID_KEY + " = ? AND " + DOCUMENT_ID_KEY + " = ?",
                    new String[]{chapterItemref, String.valueOf(userId), String.valueOf(documentId)});
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReadingNote note = new ReadingNote();
                int index = 0;
                note.id = cursor.getInt(index++);
                note.serverNoteId = cursor.getInt(index++);
                note.ebookId = cursor.getInt(index++);
                note.userId = cursor.getInt(index++);
                note.chapterIdx = cursor.getInt(index++);
                note.chapterName = cursor.getString(index++);
                note.startParaIdx = cursor.getInt(index++);
                note.startOffsetInPara = cursor.getInt(index++);
                note.endParaIdx = cursor.getInt(index++);
                note.endOffsetInPara = cursor.getInt(index++);
                note.quote = cursor.getString(index++);
                note.content = cursor.getString(index++);
                note.updateTime = cursor.getLong(index++);
                note.isPrivate = cursor.getInt(index++) != 0;
                note.modified = cursor.getInt(index++) != 0;
                note.deleted = cursor.getInt(index++) != 0;
                note.documentId = cursor.getInt(index++);
                note.chapterItemref = cursor.getString(index++);
                list.add(note);
            }
            cursor.close();
            db.close();
            return list;
        } else {
            db.close();
            return list;
        }
    }

    /**
     * Returns 0 when no sync time is stored. The key is all three values, so callers must pass the
     * same ebook and document ids as to saveNotesSyncTime.
     */
    synchronized public long getNotesSyncTime(int userId, int ebookId, int documentId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + LAST_UPDATE_TIME_KEY + " FROM " + NOTESYNC_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ? AND " + DOCUMENT_ID_KEY + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(ebookId), String.valueOf(documentId)});
        long result = 0;

        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getLong(0);
            cursor.close();
        }
        db.close();
        return result;
    }

    /**
     * Upserts the time for the user, ebook and document triple by reusing the found row id.
     */
    synchronized public void saveNotesSyncTime(int userId, int ebookId, int documentId, long time) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + NOTESYNC_TABLE + " WHERE " + USER_ID_KEY + " = ? AND " + EBOOK_ID_COLUMN + " = ? AND " + DOCUMENT_ID_KEY + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(ebookId), String.valueOf(documentId)});
        ContentValues values = new ContentValues();
        values.put(USER_ID_KEY, userId);
        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(DOCUMENT_ID_KEY, documentId);
        values.put(LAST_UPDATE_TIME_KEY, time);

        if (cursor != null && cursor.moveToFirst()) {
            values.put(BLANK_KEY, cursor.getInt(0));
            cursor.close();
        } else if (cursor != null) cursor.close();
        db.insertWithOnConflict(NOTESYNC_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * 根据sign或者与服务器交互的服务器上的id来获得本地数据库oid
     *
     * @param serverDocumentId 服务器上的id
     * @param signKey          sign的可以值
     * @return 本地存储的document id
     */
    synchronized public long getDocumentIdByMd5OrServerId(long serverDocumentId, String signKey) {
        // Stays -1 when neither the sign nor the server id matches.
        long documentId = -1;

        SQLiteDatabase db = helper.getReadableDatabase();

        String[] signs = new String[]{signKey};
        String[] serverIds = new String[]{String.valueOf(serverDocumentId)};

        Cursor cursor = db.rawQuery("SELECT _id"
                + " FROM " + DOCUMENT_TABLE + " WHERE " + "opf_md5" + " = ?", signs);
        if (cursor != null && cursor.moveToFirst()) {
            documentId = cursor.getLong(0);
        }
        cursor.close();
        // Falls back to the server id only when the sign matched nothing; this lookup searches the
        // bindings of all users and returns the bound document_id.
        if (documentId == -1) {
            cursor = db.rawQuery("SELECT " + DOCUMENT_ID_KEY
                    + " FROM " + DOCBIND_TABLE + " WHERE " + SERVER_ID_KEY + " = ?", serverIds);
            if (cursor != null && cursor.moveToFirst()) {
                documentId = cursor.getLong(0);
                cursor.close();
            } else if (cursor != null) cursor.close();
        }

        db.close();
        return documentId;
    }

    //保存书籍分页数据
    synchronized public void saveBookPage(int ebookId, int documentId, int textSize, String chapterPages) {
        // Upserts the pagination for the ebook and document pair by reusing the found row id. The
        // reading page is stored as 0 on every save, and the chapter page string is stored as
        // given.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id FROM " + BOOKPAGE_TABLE + " WHERE " + EBOOK_ID_COLUMN + " = ? AND " + DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(ebookId), String.valueOf(documentId)});
        ContentValues values = new ContentValues();

        values.put(EBOOK_ID_COLUMN, ebookId);
        values.put(DOCUMENT_ID_KEY, documentId);
        values.put(BOOK_READING_PAGE_KEY, 0);

        values.put(BOOK_TEXT_SIZE_KEY, textSize);
        values.put(BOOK_CHAPTER_PAGE_KEY, chapterPages);

        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            values.put(BLANK_KEY, rowId);
            cursor.close();
        } else if (cursor != null) cursor.close();
        db.insertWithOnConflict(BOOKPAGE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    //清除书籍分页数据
    synchronized public void deleteBookPages(int ebookId, int documentId) {
        // Each positive id deletes on its own: (5, 0) removes every row with ebookid 5, (5, 8)
        // also removes rows with document_id 8, and ids of 0 or below are ignored.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (ebookId > 0)
            db.delete(BOOKPAGE_TABLE, EBOOK_ID_COLUMN + " = ?", new String[]{String.valueOf(ebookId)});
        if (documentId > 0)
            db.delete(BOOKPAGE_TABLE, DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(documentId)});
        db.close();
    }

    //获取书籍分页数据
    synchronized public String[] getBookPageInfo(int ebookId, int documentId) {
        // Element 0 holds the text size as a string and element 1 the chapter page data; both stay
        // null when the pair has no row. The columns are found by name rather than position.
        String[] pageInfo = new String[2];
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + BOOK_TEXT_SIZE_KEY + ", " + BOOK_CHAPTER_PAGE_KEY +
                " FROM " + BOOKPAGE_TABLE + " WHERE " + EBOOK_ID_COLUMN + " = ? AND " + DOCUMENT_ID_KEY + " = ?", new String[]{String.valueOf(ebookId), String.valueOf(documentId)});

        if (cursor != null && cursor.moveToFirst()) {
            int textSize = cursor.getInt(cursor.getColumnIndex(BOOK_TEXT_SIZE_KEY));
            String chapterPages = cursor.getString(cursor.getColumnIndex(BOOK_CHAPTER_PAGE_KEY));
            pageInfo[0] = String.valueOf(textSize);
            pageInfo[1] = chapterPages;
            cursor.close();
        }
        db.close();
        return pageInfo;
    }

    /**
     * 保存CardInfo数据到数据库
     *
     * @param mCardInfo   封面信息
     */
    synchronized public void saveSplash(CardInfo mCardInfo) {
        // Upserts the card through splash_id, the primary key, so a second save with the same id
        // overwrites the first.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(SPLASH_ID_KEY, mCardInfo.getId());
        values.put(SPLASH_PIC_KEY, mCardInfo.getPic());
        values.put(SPLASH_SAYING_KEY,mCardInfo.getSaying());
        values.put(SPLASH_PERCENT_KEY,mCardInfo.getPercent());

        db.insertWithOnConflict(SPLASH_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.close();
        Logger.log("devuser","");
    }

    /**
     * Does not return null: without a row for the id the CardInfo is left as constructed. The
     * percent is read as a float and turned into a string, so a stored 0.5 comes back as "0.5".
     */
    synchronized public CardInfo getSplash(int splashId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+SPLASH_TABLE +" WHERE " + SPLASH_ID_KEY + " = ? ", new String[]{String.valueOf(splashId)});

        int columnIndex =0;
        CardInfo mCardInfo = new CardInfo();
        if (cursor != null && cursor.moveToFirst()) {
            mCardInfo.setId(cursor.getInt(columnIndex++));
            mCardInfo.setPic(cursor.getString(columnIndex++));
            mCardInfo.setSaying(cursor.getString(columnIndex++));
            mCardInfo.setPercent(cursor.getFloat(columnIndex++)+"");
            cursor.close();

        }

        db.close();
        return mCardInfo;
    }
}
