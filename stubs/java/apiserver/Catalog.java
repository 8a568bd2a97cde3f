/*
 * Stand-in for the video service's catalog behind its HTTP API (used by ApiServer): loads
 * apiserver/catalog.json from the class path, replaces "{base}" with the server's base URL, and
 * renders genres, programs and videos in the JSON shapes the app's readers take.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalog {
    final String base;
    final JsonObject root;
    final Map<String, JsonObject> genres = new LinkedHashMap<>(), artists = new LinkedHashMap<>(),
            programs = new LinkedHashMap<>(), videos = new LinkedHashMap<>(), ads = new LinkedHashMap<>(),
            users = new LinkedHashMap<>();
    /** Paths (relative to the base URL) of the files the catalog names: images and streams. */
    final Set<String> files = new HashSet<>();
    /** Videos released on or after this day count as new (the last 7 days of the catalog). */
    final LocalDate newSince;

    Catalog(String base) throws IOException {
        this.base = base;
        String text;
        try (InputStream in = Catalog.class.getResourceAsStream("/apiserver/catalog.json")) {
            if (in == null) throw new IOException("apiserver/catalog.json not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        }
        root = new JsonParser().parse(text).getAsJsonObject();
        index("genres", genres, "id");
        index("artists", artists, "id");
        index("programs", programs, "id");
        index("videos", videos, "id");
        index("ads", ads, "id");
        index("users", users, "oauth_code");
        collectFiles(root);
        newSince = videos.values().stream().map(v -> LocalDate.parse(s(v, "date")))
                .max(Comparator.naturalOrder()).orElse(LocalDate.now()).minusDays(6);
    }

    private void index(String key, Map<String, JsonObject> map, String idKey) {
        for (JsonElement e : root.getAsJsonArray(key)) map.put(s(e.getAsJsonObject(), idKey), e.getAsJsonObject());
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> collectFiles(m.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectFiles);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith(base)) files.add(e.getAsString().substring(base.length()));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? 0 : e.getAsLong();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.getAsBoolean();
    }

    /** Lower case without Vietnamese marks, so "Ngôi Nhà" matches "ngoi nha". */
    static String norm(String text) {
        String lower = text.toLowerCase(Locale.ROOT).replace('đ', 'd');
        return Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // ---- genres ----

    JsonObject genreItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("name", s(g, "name"));
        o.addProperty("thumb", s(g, "thumb"));
        return o;
    }

    /** Top-level genres for an empty parent id, else the parent's sub-genres. */
    List<JsonObject> genresUnder(String parentId) {
        return genres.values().stream().filter(g -> s(g, "parent").equals(parentId)).collect(Collectors.toList());
    }

    // ---- programs ----

    boolean inGenre(JsonObject p, String genreId) {
        if (genreId == null || genreId.isEmpty()) return true;
        for (JsonElement g : p.getAsJsonArray("genres")) {
            JsonObject genre = genres.get(g.getAsString());
            if (g.getAsString().equals(genreId) || (genre != null && s(genre, "parent").equals(genreId))) return true;
        }
        return false;
    }

    List<JsonObject> videosOf(String programId) {
        return videos.values().stream().filter(v -> s(v, "program").equals(programId))
                .sorted(Comparator.comparingLong((JsonObject v) -> n(v, "ep")).thenComparing(v -> s(v, "date")))
                .collect(Collectors.toList());
    }

    String updated(JsonObject p) {
        return videosOf(s(p, "id")).stream().map(v -> s(v, "date")).max(Comparator.naturalOrder()).orElse("");
    }

    long views(JsonObject p) {
        return videosOf(s(p, "id")).stream().mapToLong(v -> n(v, "views")).sum();
    }

    int totalNew(JsonObject p) {
        return (int) videosOf(s(p, "id")).stream().filter(v -> !LocalDate.parse(s(v, "date")).isBefore(newSince)).count();
    }

    /** list_type: new (latest update first), hot (most viewed), full (completed), chart (best rated), new_update. */
    List<JsonObject> programList(String listType, String genreId) {
        Comparator<JsonObject> latest = Comparator.comparing(this::updated).reversed();
        Predicate<JsonObject> keep = p -> inGenre(p, genreId);
        Comparator<JsonObject> order = latest;
        switch (listType == null ? "" : listType) {
            case "hot": order = Comparator.comparingLong(this::views).reversed(); break;
            case "chart": order = Comparator.comparingDouble((JsonObject p) -> p.get("rating").getAsDouble()).reversed(); break;
            case "full": keep = keep.and(p -> b(p, "full")); break;
            case "new_update": keep = keep.and(p -> totalNew(p) > 0); break;
            default: break;
        }
        return programs.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    private JsonArray genreNames(JsonObject p, boolean withId) {
        JsonArray a = new JsonArray();
        for (JsonElement g : p.getAsJsonArray("genres")) {
            JsonObject genre = genres.get(g.getAsString()), o = new JsonObject();
            if (withId) o.addProperty("id", g.getAsString());
            o.addProperty("name", s(genre, "name"));
            a.add(o);
        }
        return a;
    }

    /** The program item of lists, home boxes and a video's "program". */
    JsonObject programSummary(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("title", s(p, "name"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("description", s(p, "desc"));
        o.addProperty("thumbnail", s(p, "thumb"));
        o.addProperty("require_premium", b(p, "premium"));
        o.add("genres", genreNames(p, true));
        return o;
    }

    /** program/info, read by VideoJsonAdapter. */
    JsonObject programInfo(JsonObject p, boolean subscribed, int subscribers) {
        List<JsonObject> vids = videosOf(s(p, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("thumbnail", s(p, "thumb"));
        o.addProperty("cover", s(p, "thumb"));
        o.addProperty("format", s(p, "format"));
        o.addProperty("description", s(p, "desc"));
        o.addProperty("pg", s(p, "pg"));
        o.addProperty("rating", p.get("rating").getAsDouble());
        o.addProperty("total_new", totalNew(p));
        o.addProperty("like", (int) vids.stream().mapToLong(v -> n(v, "likes")).sum());
        o.addProperty("listen", (int) views(p));
        o.addProperty("subscription", subscribers);
        o.addProperty("is_subs", subscribed);
        o.addProperty("show_times", s(p, "show_times"));
        o.addProperty("require_premium", b(p, "premium"));
        JsonArray series = new JsonArray();
        if (p.has("series")) for (JsonElement e : p.getAsJsonArray("series")) {
            JsonObject in = e.getAsJsonObject(), sr = new JsonObject();
            sr.addProperty("id", s(in, "id"));
            sr.addProperty("name", s(in, "name"));
            sr.addProperty("thumbnail", s(p, "thumb"));
            sr.addProperty("total", (int) vids.stream().filter(v -> s(v, "series").equals(s(in, "id"))).count());
            series.add(sr);
        }
        o.add("series", series);
        o.add("genres", genreNames(p, true));
        JsonArray cast = new JsonArray();
        for (JsonElement a : p.getAsJsonArray("artists")) {
            JsonObject artist = artists.get(a.getAsString()), c = new JsonObject();
            c.addProperty("id", s(artist, "id"));
            c.addProperty("name", s(artist, "name"));
            cast.add(c);
        }
        o.add("artists", cast);
        return o;
    }

    List<JsonObject> programsOfArtist(String artistId, boolean moviesOnly) {
        return programs.values().stream()
                .filter(p -> p.getAsJsonArray("artists").contains(new JsonPrimitive(artistId)))
                .filter(p -> !moviesOnly || inGenre(p, "82"))
                .sorted(Comparator.comparing(this::updated).reversed()).collect(Collectors.toList());
    }

    // ---- videos ----

    boolean premium(JsonObject v) {
        return b(v, "premium") || b(programs.get(s(v, "program")), "premium");
    }

    /** A video's card in home boxes and banners. */
    JsonObject videoSummary(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(v, "id"));
        o.addProperty("title", s(v, "title"));
        o.addProperty("description", s(v, "desc"));
        o.addProperty("thumbnail", s(v, "thumb"));
        o.addProperty("require_premium", premium(v));
        return o;
    }

    /**
     * The full video read by VideoTypeAdapter. No null values; stream keys only when withStreams
     * (the server leaves them out where the user may not play the video) and the video has them.
     */
    JsonObject video(JsonObject v, long viewedTime, boolean withStreams) {
        JsonObject p = programs.get(s(v, "program"));
        List<JsonObject> siblings = videosOf(s(p, "id"));
        int at = siblings.indexOf(v);
        JsonObject o = new JsonObject();
        o.addProperty("id", s(v, "id"));
        o.addProperty("title", s(v, "title"));
        o.addProperty("full_name", s(p, "name") + " - " + s(v, "title"));
        o.addProperty("description", s(v, "desc"));
        o.addProperty("thumbnail", s(v, "thumb"));
        o.addProperty("small_thumbnail", s(v, "thumb"));
        o.addProperty("release_date", s(v, "date"));
        if (v.has("series")) o.addProperty("series_id", s(v, "series"));
        if (v.has("ep")) o.addProperty("episode", n(v, "ep"));
        o.addProperty("duration", n(v, "dur"));
        o.addProperty("rating", p.get("rating").getAsDouble());
        o.addProperty("like", n(v, "likes"));
        o.addProperty("listen", n(v, "views"));
        o.addProperty("comment", 0);
        o.add("program", programSummary(p));
        o.add("genres", genreNames(p, false));
        o.addProperty("viewed_time", viewedTime);
        o.addProperty("force_login", b(v, "login"));
        o.addProperty("require_premium", premium(v));
        if (!premium(v)) {
            o.addProperty("ova_url", base + "ads/schedule?media_id=" + s(v, "id"));
        }
        if (at > 0) o.addProperty("prev_media_id", s(siblings.get(at - 1), "id"));
        if (at >= 0 && at < siblings.size() - 1) o.addProperty("next_media_id", s(siblings.get(at + 1), "id"));
        if (v.has("sub")) {
            JsonObject subs = new JsonObject();
            for (String lang : new String[]{"vi", "en"}) {
                JsonObject srt = new JsonObject();
                srt.addProperty("srt", base + "sub/" + s(v, "sub") + "_" + lang + ".srt");
                subs.add(lang, srt);
            }
            o.add("sub_title", subs);
        }
        if (withStreams && v.has("streams")) {
            JsonObject streams = v.getAsJsonObject("streams");
            o.addProperty("file_url", s(streams, "Video360"));
            o.add("other_url", streams.deepCopy());
        }
        if (withStreams && v.has("hls")) {
            JsonObject hls = new JsonObject();
            hls.addProperty("file_url", s(v, "hls"));
            o.add("hls", hls);
        }
        return o;
    }

    /** Other videos of the same program, then of programs sharing a genre, at most 10. */
    List<JsonObject> related(JsonObject v) {
        JsonObject p = programs.get(s(v, "program"));
        List<JsonObject> out = new ArrayList<>(videosOf(s(p, "id")));
        for (JsonObject other : programs.values())
            if (other != p && inGenre(other, p.getAsJsonArray("genres").get(0).getAsString())) out.addAll(videosOf(s(other, "id")));
        out.remove(v);
        return out.subList(0, Math.min(10, out.size()));
    }

    List<JsonObject> videosInGenre(String genreId) {
        return videos.values().stream().filter(v -> inGenre(programs.get(s(v, "program")), genreId)).collect(Collectors.toList());
    }

    // ---- search ----

    private static <T> List<T> match(Iterable<T> all, Function<T, String> title, String term) {
        String t = norm(term.trim());
        List<T> out = new ArrayList<>();
        if (t.isEmpty()) return out;
        for (T item : all) if (norm(title.apply(item)).contains(t)) out.add(item);
        // Relevance: an earlier match in the title first.
        out.sort(Comparator.comparingInt(item -> norm(title.apply(item)).indexOf(t)));
        return out;
    }

    List<JsonObject> searchPrograms(String term) {
        return match(programs.values(), p -> s(p, "name"), term);
    }

    /** Matches a video's title or its program name followed by the title. */
    List<JsonObject> searchVideos(String term) {
        String t = norm(term.trim());
        return match(videos.values(), v -> norm(s(v, "title")).contains(t) ? s(v, "title")
                : s(programs.get(s(v, "program")), "name") + " " + s(v, "title"), term);
    }

    /** Titles with a word starting with the term: programs first, then videos, 5 of each at most. */
    JsonArray suggest(String term) {
        String t = norm(term.trim());
        JsonArray out = new JsonArray();
        if (t.isEmpty()) return out;
        Predicate<String> hit = title -> { String n = norm(title); return n.startsWith(t) || n.contains(" " + t); };
        programs.values().stream().filter(p -> hit.test(s(p, "name"))).limit(5).forEach(p ->
                out.add(suggestion("PROGRAM", s(p, "id"), s(p, "name"), genres.get(p.getAsJsonArray("genres").get(0).getAsString()), s(p, "thumb"))));
        videos.values().stream().filter(v -> hit.test(s(v, "title"))).limit(5).forEach(v ->
                out.add(suggestion("VIDEO", s(v, "id"), s(v, "title"), programs.get(s(v, "program")), s(v, "thumb"))));
        return out;
    }

    /** The app keeps a search item's id in title, its image in url and its display text in label. */
    private static JsonObject suggestion(String type, String id, String title, JsonObject labelOf, String thumb) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("title", id);
        o.addProperty("url", thumb);
        o.addProperty("label", title);
        o.addProperty("group", s(labelOf, "name"));
        return o;
    }

    // ---- home ----

    /** Home boxes and chips: all genres for an empty genreId, else that genre's. */
    JsonObject home(String genreId) {
        JsonArray boxes = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("home")) {
            JsonObject layout = e.getAsJsonObject();
            JsonArray pages = new JsonArray();
            switch (s(layout, "list")) {
                case "featured": {
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement id : root.getAsJsonArray("featured")) list.add(videos.get(id.getAsString()));
                    list.removeIf(v -> !inGenre(programs.get(s(v, "program")), genreId));
                    if (list.isEmpty()) {
                        list = videosInGenre(genreId);
                        list.sort(Comparator.comparing((JsonObject v) -> s(v, "date")).reversed());
                    }
                    list.stream().limit(5).forEach(v -> {
                        JsonObject banner = videoSummary(v);
                        banner.addProperty("objectType", "video");
                        pages.add(banner);
                    });
                    break;
                }
                case "hot_media":
                    videosInGenre(genreId).stream().sorted(Comparator.comparingLong((JsonObject v) -> n(v, "views")).reversed())
                            .limit(10).forEach(v -> pages.add(videoSummary(v)));
                    break;
                default:
                    programList(s(layout, "list"), genreId).stream().limit(10).forEach(p -> pages.add(programSummary(p)));
            }
            if (pages.size() == 0) continue;
            JsonObject box = new JsonObject();
            box.addProperty("id", n(layout, "id"));
            box.addProperty("type", n(layout, "type"));
            box.addProperty("title", s(layout, "title"));
            box.add("pages", pages);
            boxes.add(box);
        }
        JsonArray chips = new JsonArray();
        for (JsonObject g : genresUnder(genreId == null ? "" : genreId)) {
            JsonObject c = new JsonObject();
            c.addProperty("object_id", s(g, "id"));
            c.addProperty("name", s(g, "name"));
            c.addProperty("thumb", s(g, "thumb"));
            c.addProperty("object_type", "genre");
            chips.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("home", boxes);
        o.add("category", chips);
        return o;
    }

    /** One page of a list: {"items":[...],"total":N,"page":p,"count":c,"hasMore":bool}, page 1-based. */
    static <T> JsonObject page(List<T> all, int page, int count, Function<T, JsonElement> render) {
        page = Math.max(1, page);
        count = count <= 0 ? 20 : Math.min(count, 200);
        int from = Math.min(all.size(), (page - 1) * count), to = Math.min(all.size(), from + count);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, to)) items.add(render.apply(t));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("count", count);
        o.addProperty("hasMore", to < all.size());
        return o;
    }
}
