package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.io.ZipUtils;
import com.zalrovik.mzbook.user.UserPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Browses the device's storage for epub files and imports the chosen one into the bookcase.
 */
public class FileBrowserActivity extends ExitActivity {

    /** 1 lists directories only, 2 directories and files with fileExtension. */
    static int selectionMode = 2;
    String fileExtension = ".epub";
    boolean showUnreadable = false;
    boolean fileSelectionDisabled = false;

    /** The directories entered below the storage root, the last one being currentPath. */
    List<String> pathDirs = new ArrayList<String>();
    /**
     * The listing starts at the storage root, where pathDirs is empty; moveUpDirectory never
     * climbs above it.
     */
    File currentPath = Environment.getExternalStorageDirectory();
    String chosenFile;
    List<FileEntry> fileList = new ArrayList<FileEntry>();
    FileEntryAdapter adapter;

    private TextView pathView;
    private Button upDirButton;

    /** A row of the listing: a name under currentPath, with its icon (-1 for none). */
    static class FileEntry {
        final String name;
        final int iconRes;

        FileEntry(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        pathView = (TextView) findViewById(R.id.currentDirectoryTextView);
        upDirButton = (Button) findViewById(R.id.upDirectoryButton);
        upDirButton.setOnClickListener(new UpDirClickListener(this));
        Button scanButton = (Button) findViewById(R.id.searchEpub);
        scanButton.setOnClickListener(new EpubScanClickListener(this, scanButton));

        // The adapter wraps fileList itself, so loadFileList and showFiles change the rows by
        // refilling that one list.
        adapter = new FileEntryAdapter(this, this, android.R.layout.select_dialog_item, android.R.id.text1, fileList);
        ListView listView = (ListView) findViewById(R.id.fileListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        loadFileList();
        refreshView();
    }

    /** Lists currentPath through the filter, directories first, each part by name. */
    void loadFileList() {
        fileList.clear();
        // File.list gives null when currentPath is no directory or can't be read; the listing then
        // stays empty.
        String[] names = currentPath.list(new EpubFilenameFilter(this));
        if (names == null) {
            return;
        }
        // Sorted once, then two passes put directories first, each group in case-sensitive name
        // order. Given "b.epub", "docs" (a directory) and "a.epub", the rows are docs, a.epub,
        // b.epub.
        Arrays.sort(names);
        for (boolean directories : new boolean[] {true, false}) {
            for (String name : names) {
                if (new File(currentPath, name).isDirectory() == directories) {
                    fileList.add(new FileEntry(name, directories ? R.drawable.folder : -1));
                }
            }
        }
    }

    /**
     * pathDirs and currentPath always drop a level together, and neither drops at the root.
     */
    void moveUpDirectory() {
        if (!pathDirs.isEmpty()) {
            pathDirs.remove(pathDirs.size() - 1);
            currentPath = currentPath.getParentFile();
        }
    }

    void refreshView() {
        pathView.setText(currentPath.getAbsolutePath());
        // Enabled exactly when moveUpDirectory would move, that is, below the root.
        upDirButton.setEnabled(!pathDirs.isEmpty());
    }

    /** Lists the files a scan of currentPath found, by their path below it. */
    public void showFiles(List<File> files) {
        fileList.clear();
        // The +1 skips the separator after currentPath. Every file must lie below currentPath. For
        // example, with "/sdcard" (7 chars) start is 8, and "/sdcard/Books/a.epub" lists as
        // "Books/a.epub".
        int start = currentPath.getAbsolutePath().length() + 1;
        for (File file : files) {
            fileList.add(new FileEntry(file.getAbsolutePath().substring(start), -1));
        }
        // fileList was changed in place, so the adapter has to be told.
        adapter.notifyDataSetChanged();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Imports the chosen epub; the bookcase shows it once this screen is closed. */
    void onFileChosen(String path) {
        // The screen closes at once. The import goes on in the background with this activity as
        // its context, and its message or bind screen comes later. A null name keeps the file's
        // own name.
        new ImportTask(this, null).execute(new File(path));
        finish();
    }

    /**
     * Imports an epub, under the given file name (or its own), as a document of the bookcase, then
     * opens the screen that binds it to a store book; a file that is no epub gives a message.
     */
    public static class ImportTask extends AsyncTask<File, Void, Document> {
        private final Activity activity;
        private final String fileName;

        ImportTask(Activity activity, String fileName) {
            this.activity = activity;
            this.fileName = fileName;
        }

        @Override
        protected Document doInBackground(File... files) {
            return importDocument(activity, files[0], fileName != null ? fileName : files[0].getName());
        }

        @Override
        protected void onPostExecute(Document document) {
            // Null means the import failed; importDocument has already removed its row and files.
            if (document == null) {
                Toast.makeText(activity, R.string.book_path_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(activity, Bookcase3rdBindActivity.class);
            // putExtra only takes Document as a Serializable or Parcelable.
            intent.putExtra(Bookcase3rdBindActivity.DOCUMENT_KEY, document);
            activity.startActivity(intent);
        }

        /**
         * Adds a document row, copies the epub into Document/&lt;id&gt;/ and unpacks it there, then
         * keeps its title, author, cover and the md5 of its OPF file (the document's sign), and a
         * bind row for the user. Returns null, and leaves nothing behind, when that fails.
         */
        public static Document importDocument(Context context, File source, String fileName) {
            BookDatabase database = BookDatabase.INSTANCE;
            int userId = UserPreferences.getUserId(context);
            // The row comes first because its id names the directory; any failure below deletes
            // the row again.
            Document document = database.getDocument(database.insertDocument());
            File dir = new File(StorageDirs.getDocumentDir(context), String.valueOf(document.id));
            try {
                // If the directory can't be made, the copy below throws, and the catch undoes the
                // row.
                dir.mkdirs();
                File epub = new File(dir, fileName);
                // The epub is copied next to where it will be unpacked; copy closes both streams,
                // even on failure.
                copy(new FileInputStream(source), new FileOutputStream(epub));
                InputStream in = new FileInputStream(epub);
                try {
                    // The entries are unpacked beside the copied epub, in the same directory.
                    ZipUtils.unzip(in, dir.getPath());
                } finally {
                    IoUtils.closeQuietly(in);
                }
                // The first rootfile's full-path is relative to the epub root. Without a rootfile,
                // item(0) is null, and the resulting exception rolls the import back.
                Element rootFile = (Element) parse(new File(dir, "META-INF/container.xml"))
                        .getElementsByTagNameNS("*", "rootfile").item(0);
                File opf = new File(dir, rootFile.getAttribute("full-path"));
                org.w3c.dom.Document opfXml = parse(opf);
                // The fallback drops only the last extension: "My.Book.epub" gives "My.Book", and
                // a name without a dot stays whole.
                document.name = text(opfXml, "title", fileName.replaceFirst("\\.[^.]*$", ""));
                document.author = text(opfXml, "creator", "");
                // Cover hrefs are relative to the OPF's own directory.
                document.cover = coverPath(opfXml, opf.getParentFile());
                ByteArrayOutputStream opfBytes = new ByteArrayOutputStream();
                copy(new FileInputStream(opf), opfBytes);
                // BigInteger(1, …) reads the digest as positive, and %032x keeps leading zeros, so
                // the sign is always 32 hex digits.
                document.sign = String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(opfBytes.toByteArray())));
                // This runs only after every field has been read; an earlier failure leaves just
                // the bare row, which the catch deletes.
                database.updateDocumentInfo(document);
                DocumentBind bind = new DocumentBind();
                bind.documentId = document.id;
                bind.userId = userId;
                database.saveDocumentBind(bind);
                return document;
            } catch (Exception e) {
                database.deleteDocumentData(document.id, userId);
                IoUtils.deleteRecursively(dir);
                return null;
            }
        }

        /**
         * The callers pass freshly opened streams and never close them themselves; this closes
         * both, even when the copy throws.
         */
        private static void copy(InputStream in, OutputStream out) throws IOException {
            try {
                IoUtils.copy(in, out);
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
        }

        private static org.w3c.dom.Document parse(File file) throws Exception {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness, the local-name lookups below ("*", name) would match
            // nothing, whatever the prefixes.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(file);
        }

        /** The text of the first element of that local name, or the fallback. */
        private static String text(org.w3c.dom.Document xml, String name, String fallback) {
            NodeList nodes = xml.getElementsByTagNameNS("*", name);
            // Only the first match counts. A present but blank element gives "", not the fallback.
            return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : fallback;
        }

        /** The cover picture the OPF names (epub 2 meta or epub 3 property), or "". */
        private static String coverPath(org.w3c.dom.Document opf, File opfDir) {
            String coverId = null;
            NodeList metas = opf.getElementsByTagNameNS("*", "meta");
            for (int i = 0; i < metas.getLength(); i++) {
                Element meta = (Element) metas.item(i);
                // The loop doesn't stop at a match, so the last cover meta wins.
                if ("cover".equals(meta.getAttribute("name"))) {
                    coverId = meta.getAttribute("content");
                }
            }
            NodeList items = opf.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                // The first item matching either the meta's id or the cover-image property wins. A
                // missing attribute reads as "", and a null coverId never equals an id. The check
                // is a substring test, so "cover-image svg" matches.
                if (item.getAttribute("id").equals(coverId)
                        || item.getAttribute("properties").contains("cover-image")) {
                    return new File(opfDir, item.getAttribute("href")).getPath();
                }
            }
            return "";
        }
    }
}
