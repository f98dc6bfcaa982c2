// Stand-in for the app's backend: the bookstore (banners, tags and their books, free books, search), over the
// seeded "books", "ebook_tags" and "banners".
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookstoreRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // the banners of one place: for_home or for_publisher
        server.route("GET", "/banners/for_(\\w+)\\.json", r -> {
            JSONArray banners = new JSONArray();
            JSONArray all = state.list("banners");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("place").equals(r.group(1))) {
                    banners.put(all.getJSONObject(i));
                }
            }
            return new JSONObject().put("banners", banners);
        });
        // the tags shown on the recommend page, or all tags of a type (1 category, 3 publisher)
        server.route("GET", "/ebook_tags(/home)?\\.json", r -> {
            JSONArray tags = new JSONArray();
            JSONArray all = state.list("ebook_tags");
            for (int i = 0; i < all.length(); i++) {
                JSONObject tag = all.getJSONObject(i);
                if (r.group(1) != null ? tag.optBoolean("home")
                        : String.valueOf(tag.getInt("tag_type")).equals(r.param("tag_type"))) {
                    tags.put(tagJson(tag));
                }
            }
            return new JSONObject().put("ebook_tags", tags);
        });
        // the free books, a page of them
        server.route("GET", "/ebook_tags/free\\.json", r -> {
            List<JSONObject> free = new ArrayList<JSONObject>();
            JSONArray books = state.list("books");
            for (int i = 0; i < books.length(); i++) {
                if (books.getJSONObject(i).getDouble("price") == 0) {
                    free.add(books.getJSONObject(i));
                }
            }
            return new JSONObject().put("books", page(free, r));
        });
        // a tag with a page of its books
        server.route("GET", "/ebook_tags/(\\d+)\\.json", r -> {
            JSONObject tag = state.find("ebook_tags", Integer.parseInt(r.group(1)));
            if (tag == null) {
                return AccountRoutes.error(404, "no such tag");
            }
            List<JSONObject> books = new ArrayList<JSONObject>();
            JSONArray ids = tag.getJSONArray("book_ids");
            for (int i = 0; i < ids.length(); i++) {
                books.add(state.find("books", ids.getInt(i)));
            }
            return new JSONObject().put("books", page(books, r)).put("ebook_tag", tagJson(tag));
        });
        // the books whose name, author or publisher holds the query, a page of them
        server.route("GET", "/search/ebooks/(.+)\\.json", r -> {
            String query = r.group(1).trim().toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<JSONObject>();
            JSONArray books = state.list("books");
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                String text = (book.getString("name") + "\n" + book.getString("author_name") + "\n"
                        + book.getString("publisher_name")).toLowerCase(Locale.ROOT);
                if (text.contains(query)) {
                    found.add(book);
                }
            }
            return new JSONObject().put("books", page(found, r));
        });
    }

    /** A tag as the app reads it: its own fields and the number of its books. */
    static JSONObject tagJson(JSONObject tag) throws Exception {
        JSONObject json = new JSONObject(tag, new String[] {"id", "name", "tag_type", "description", "priority", "image"});
        return json.put("total", tag.getJSONArray("book_ids").length());
    }

    /** The page "page" (from 1) of "count" items; without a count, all of them make the first page. */
    static JSONArray page(List<JSONObject> items, StandInServer.Request r) {
        int count = r.param("count") == null ? items.size() : Integer.parseInt(r.param("count"));
        int first = r.param("page") == null ? 0 : (Integer.parseInt(r.param("page")) - 1) * count;
        JSONArray page = new JSONArray();
        for (int i = Math.max(first, 0); i < items.size() && i < first + count; i++) {
            page.put(items.get(i));
        }
        return page;
    }
}
