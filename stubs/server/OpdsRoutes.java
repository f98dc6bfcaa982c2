// Stand-in for an outside OPDS catalogue the app names (www.coay.com/opds): Atom feeds made from the server's
// state - a navigation feed of shelves with an OpenSearch URL template, a paged acquisition feed per shelf and
// per search with next links, and each book's epub. The catalogue's root redirects to its folder, as a web
// server does, so its relative links hold only against the redirect's target.
package server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class OpdsRoutes {
    private static final int PAGE_SIZE = 2;

    static void register(StandInServer server) {
        State state = server.state;
        server.route("GET", "/opds", r -> new StandInServer.Reply(301, "").header("Location", "http://" + r.host + "/opds/"));
        server.route("GET", "/opds/", r -> {
            StringBuilder feed = feed("Coay", "navigation")
                    .append("<link rel=\"search\" type=\"application/atom+xml\" href=\"search?q={searchTerms}\"/>");
            JSONArray shelves = state.list("opds_shelves");
            for (int i = 0; i < shelves.length(); i++) {
                JSONObject shelf = shelves.getJSONObject(i);
                feed.append("<entry><title>").append(xml(shelf.getString("title"))).append("</title><id>urn:coay:shelf:")
                        .append(shelf.getInt("id")).append("</id><content type=\"text\">")
                        .append(xml(shelf.optString("summary"))).append("</content><link rel=\"subsection\" ")
                        .append("type=\"application/atom+xml;profile=opds-catalog;kind=acquisition\" href=\"shelves/")
                        .append(shelf.getInt("id")).append("\"/></entry>");
            }
            return atom(feed);
        });
        server.route("GET", "/opds/shelves/(\\d+)", r -> {
            JSONObject shelf = state.find("opds_shelves", Integer.parseInt(r.group(1)));
            if (shelf == null) {
                return new StandInServer.Reply(404, "no such shelf");
            }
            List<JSONObject> books = new ArrayList<JSONObject>();
            JSONArray all = state.list("opds_books");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("shelf_id") == shelf.getInt("id")) {
                    books.add(all.getJSONObject(i));
                }
            }
            return acquisition(shelf.getString("title"), books, r, "/opds/shelves/" + shelf.getInt("id") + "?");
        });
        server.route("GET", "/opds/search", r -> {
            String query = String.valueOf(r.param("q")).toLowerCase(Locale.ROOT);
            List<JSONObject> books = new ArrayList<JSONObject>();
            JSONArray all = state.list("opds_books");
            for (int i = 0; i < all.length(); i++) {
                JSONObject book = all.getJSONObject(i);
                if ((book.getString("title") + " " + book.getString("author")).toLowerCase(Locale.ROOT).contains(query)) {
                    books.add(book);
                }
            }
            return acquisition(r.param("q"), books, r, "/opds/search?q=" + URLEncoder.encode(r.param("q"), "UTF-8") + "&");
        });
        server.route("GET", "/opds/books/(\\d+)\\.epub", r -> {
            JSONObject book = state.find("opds_books", Integer.parseInt(r.group(1)));
            return book == null ? new StandInServer.Reply(404, "no such book") : state.file(book.getString("file"));
        });
    }

    /** A page of books, each with its cover, category and epub link, and a next link while more follow. */
    private static StandInServer.Reply acquisition(String title, List<JSONObject> books, StandInServer.Request r,
            String pageLink) throws Exception {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        StringBuilder feed = feed(title, "acquisition");
        if (books.size() > page * PAGE_SIZE) {
            feed.append("<link rel=\"next\" type=\"application/atom+xml;profile=opds-catalog;kind=acquisition\" href=\"")
                    .append(xml(pageLink + "page=" + (page + 1))).append("\"/>");
        }
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < books.size() && i < page * PAGE_SIZE; i++) {
            JSONObject book = books.get(i);
            feed.append("<entry><title>").append(xml(book.getString("title"))).append("</title><id>urn:coay:book:")
                    .append(book.getInt("id")).append("</id><author><name>").append(xml(book.getString("author")))
                    .append("</name></author><category term=\"").append(xml(book.getString("category")))
                    .append("\" label=\"").append(xml(book.getString("category"))).append("\"/><content type=\"text\">")
                    .append(xml(book.optString("summary"))).append("</content>")
                    .append("<link rel=\"http://opds-spec.org/image/thumbnail\" type=\"image/png\" href=\"http://")
                    .append(r.host).append("/images/cover.png\"/>")
                    .append("<link rel=\"http://opds-spec.org/acquisition/open-access\" type=\"application/epub+zip\" ")
                    .append("href=\"/opds/books/").append(book.getInt("id")).append(".epub\"/></entry>");
        }
        return atom(feed);
    }

    private static StringBuilder feed(String title, String kind) {
        // Every feed carries the same fixed updated time however the shelves and books in the
        // state change, whereas Atom's updated element is meant to give the last time the feed
        // changed significantly.
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">")
                .append("<id>urn:coay:").append(kind).append("</id><title>").append(xml(title))
                .append("</title><updated>2024-01-01T00:00:00Z</updated>");
    }

    private static StandInServer.Reply atom(StringBuilder feed) {
        return new StandInServer.Reply(200, feed.append("</feed>").toString())
                .header("Content-Type", "application/atom+xml;profile=opds-catalog;charset=utf-8");
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
