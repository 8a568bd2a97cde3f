/*
 * Gson adapter that turns one JSON object into a Video by switching on each key and calling a
 * setter or assigning a field. Nested loops handle genres, alternate stream URLs, HLS data, a
 * YouTube embed, subtitles and tracking points. A QualityInfo program and a list of genre names
 * are collected alongside and attached to the Video only after the closing brace.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.quadeno.zingtv.data.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one Video field by field; keys not listed fall to in.skipValue().
 */
public class VideoTypeAdapter extends TypeAdapter {
    public VideoTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Video nval = (Video) value;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // All three holders exist before parsing, so keys may arrive in any order; the program may
        // still be replaced later by the "program" key.
        Video video = new Video();
        QualityInfo program = new QualityInfo();
        List<String> genres = new ArrayList<>();

        // The reader must be positioned at an object; a top-level array or primitive makes
        // beginObject throw.
        in.beginObject();
        while (in.hasNext()) {
            // Top-level values get no NULL check, so a null under a key read with nextString,
            // nextLong, nextBoolean and so on makes the JsonReader throw IllegalStateException and
            // ends the parse.
            switch (in.nextName()) {
                case "id":
                    video.setId(in.nextString());
                    break;
                case "link_url":
                    video.setSourceUrl(in.nextString());
                    break;
                case "thumbnail":
                    video.setThumbnail(in.nextString());
                    break;
                case "small_thumbnail":
                    video.cover = in.nextString();
                    break;
                case "title":
                    video.setTitle(in.nextString());
                    break;
                case "description":
                    video.setDescription(in.nextString());
                    break;
                case "release_date":
                    video.setReleaseDate(in.nextString());
                    break;
                case "series_id":
                    video.setSeriesId(in.nextString());
                    break;
                case "duration":
                    video.setDuration(in.nextLong());
                    break;
                case "rating":
                    // The double is narrowed to float, so the rating keeps only float precision.
                    video.setRating((float) in.nextDouble());
                    break;
                case "comment":
                    // Counts are read as long and cast to int, so a value above 2147483647 wraps;
                    // for example, 2147483648 becomes -2147483648.
                    video.setCommentCount((int) in.nextLong());
                    break;
                case "like":
                    video.setLikeCount((int) in.nextLong());
                    break;
                case "listen":
                    video.setListenCount((int) in.nextLong());
                    break;
                case "full_name":
                    video.setFullName(in.nextString());
                    break;
                case "program_name":
                    // This sets the title on whichever program object is current. If a "program"
                    // key comes later, it replaces that object and this title goes with it.
                    program.title = in.nextString();
                    break;
                case "program":
                    // The nested value is parsed by VideoJsonAdapter and cast to QualityInfo,
                    // which replaces the current program.
                    program = (QualityInfo) new VideoJsonAdapter().read(in);
                    break;
                case "genres":
                    // Only objects inside the array add names; strings, numbers or nested arrays
                    // at this level are skipped whole.
                    in.beginArray();
                    while (in.hasNext()) {
                        JsonToken token = in.peek();
                        if (token == JsonToken.BEGIN_OBJECT) {
                            in.beginObject();
                            while (in.hasNext()) {
                                String nn = in.nextName();
                                JsonToken t = in.peek();
                                // A NULL token goes to in.skipValue() and no setter runs for that key; the
                                // nested readers below follow the same rule.
                                if (t == JsonToken.NULL) {
                                    in.skipValue();
                                    continue;
                                }
                                // Only "name" is kept from each genre object; other keys go to
                                // in.skipValue().
                                if (nn.equals("name")) {
                                    genres.add(in.nextString());
                                } else {
                                    in.skipValue();
                                }
                            }
                            in.endObject();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endArray();
                    break;
                case "viewed_time":
                    // One value drives three settings: 0 leaves the video unviewed with a resume
                    // position of 0, while 95 marks it viewed and resumes at 95.
                    long viewedTime = in.nextLong();
                    video.setViewedTime(viewedTime);
                    video.setResumePosition((int) viewedTime);
                    video.setViewed(viewedTime > 0);
                    break;
                case "file_url":
                    // A plain file URL is stored as the 360p stream with the false flag, the same
                    // call that the Video360 entry of other_url makes.
                    video.setStreamForQuality(false, new StreamUrl(VideoQuality.p360, in.nextString()));
                    break;
                case "force_login":
                    video.setFavorite(in.nextBoolean());
                    break;
                case "require_premium":
                    video.isPremium = in.nextBoolean();
                    break;
                case "episode":
                    // nextInt throws NumberFormatException when the number has a fraction or does
                    // not fit in an int.
                    video.setEpisodeNumber((in.nextInt()));
                    break;
                case "next_media_id":
                    video.setAuthor(in.nextString());
                    break;
                case "prev_media_id":
                    video.setArtist(in.nextString());
                    break;
                case "other_url":
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        JsonToken t = in.peek();
                        if (t == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        // Key matching ignores case, so "video720" and "VIDEO720" both select
                        // 720p. Video3GP is stored as 240p.
                        if ("Video360".compareToIgnoreCase(name) == 0)
                            video.setStreamForQuality(false, new StreamUrl(VideoQuality.p360, in.nextString()));
                        else if ("Video480".compareToIgnoreCase(name) == 0)
                            video.setStreamForQuality(false, new StreamUrl(VideoQuality.p480, in.nextString()));
                        else if ("Video720".compareToIgnoreCase(name) == 0)
                            video.setStreamForQuality(false, new StreamUrl(VideoQuality.p720, in.nextString()));
                        else if ("Video1080".compareToIgnoreCase(name) == 0)
                            video.setStreamForQuality(false, new StreamUrl(VideoQuality.p1080, in.nextString()));
                        else if ("Video3GP".compareToIgnoreCase(name) == 0)
                            video.setStreamForQuality(false, new StreamUrl(VideoQuality.p240, in.nextString()));
                        else
                            in.skipValue();
                    }
                    in.endObject();
                    break;
                case "hls":
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        JsonToken t = in.peek();
                        if (t == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        if ("file_url".equals(name)) {
                            String value = in.nextString();
                            // An empty string is ignored. A non-empty one becomes both the
                            // auto-quality HLS stream and the play URL.
                            if (!TextUtils.isEmpty(value)) {
                                video.setStreamForQuality(true, new StreamUrl(VideoQuality.pAuto, value));
                                video.setPlayUrl(value);
                            }
                        } else if ("vip_label".equals(name)) {
                            // Each label is kept in a list. A label of "720" or "1080" also
                            // registers an HLS stream of that quality with an empty URL, and other
                            // labels add no stream.
                            in.beginArray();
                            ArrayList<String> stringList = new ArrayList<>();
                            while (in.hasNext()) {
                                String nameValues = in.nextString();
                                stringList.add(nameValues);

                                if ("720".equals(nameValues)) {
                                    video.setStreamForQuality(true, new StreamUrl(VideoQuality.p720, ""));
                                } else if ("1080".equals(nameValues)) {
                                    video.setStreamForQuality(true, new StreamUrl(VideoQuality.p1080, ""));
                                }
                            }
                            // The whole label list, including labels that match no quality, goes
                            // to setSubtitleUrls; an empty array gives an empty list.
                            video.setSubtitleUrls(stringList);
                            in.endArray();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    break;
                case "youtube_embed":
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        JsonToken t = in.peek();
                        if (t == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        // Only id and use are read from the embed object; a null for either is
                        // skipped, so that setter is never called.
                        switch (name) {
                            case "id":
                                video.setYoutubeEmbedId((in.nextString()));
                                break;
                            case "use":
                                video.setUseYoutubeEmbed((in.nextBoolean()));
                                break;
                            default:
                                in.skipValue();
                                break;
                        }

                    }
                    in.endObject();
                    break;

                case "ova_url":
                    // The ad schedule's URL; the player requests its ads with it.
                    video.setGenre(in.nextString());
                    break;
                case "sub_title":
                    // A new SubtitleInfo is filled from the vi and en sub-objects and set on the
                    // video even when neither is present.
                    SubtitleInfo info = new SubtitleInfo();
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        JsonToken t = in.peek();
                        if (t == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        switch (name) {
                            case "vi":
                                in.beginObject();
                                while (in.hasNext()) {
                                    String pValues = in.nextName();
                                    JsonToken nt = in.peek();
                                    if (nt == JsonToken.NULL) {
                                        in.skipValue();
                                        continue;
                                    }
                                    switch (pValues) {
                                        // Only the srt URL is kept. vtt and pos are still read so
                                        // the reader moves past them, and pos must be a whole
                                        // number that fits in an int.
                                        case "srt":
                                            info.viUrl = (in.nextString());
                                            break;
                                        case "vtt":
                                            in.nextString();
                                            break;
                                        case "pos":
                                            in.nextInt();
                                            break;
                                        default:
                                            in.skipValue();
                                            break;
                                    }
                                }
                                in.endObject();

                                break;
                            case "en":
                                in.beginObject();
                                while (in.hasNext()) {
                                    String pValues = in.nextName();
                                    JsonToken nt = in.peek();
                                    if (nt == JsonToken.NULL) {
                                        in.skipValue();
                                        continue;
                                    }
                                    switch (pValues) {
                                        case "srt":
                                            // Same handling as the vi block, filling the English
                                            // URL instead.
                                            info.enUrl = in.nextString();
                                            break;
                                        case "vtt":
                                            in.nextString();
                                            break;
                                        case "pos":
                                            in.nextInt();
                                            break;
                                        default:
                                            in.skipValue();
                                            break;
                                    }
                                }
                                in.endObject();
                                break;
                            default:
                                in.skipValue();
                                break;
                        }
                    }
                    in.endObject();

                    video.setVideoInfo(info);
                    break;
                case "tracking":
                    in.beginObject();
                    // Each numeric key becomes one ProgressPoint, and the list is passed to
                    // setEpisodes even when it is empty.
                    List<ProgressPoint> progressPoints = new ArrayList<>();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        JsonToken t = in.peek();
                        if (t == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        boolean sIsNumeric = false;
                        // A key counts as numeric if Integer.parseInt accepts it: "30" and "-5"
                        // do, while "1.5" or "start" do not and are skipped together with their
                        // value.
                        try {
                            Integer.parseInt(name);
                            sIsNumeric = true;
                        } catch (java.lang.NumberFormatException e) {
                        }
                        if (sIsNumeric) {
                            int keyGroup = Integer.parseInt(name);
                            ProgressPoint object = new ProgressPoint();
                            object.seconds = keyGroup;
                            ArrayList<String> stringList = new ArrayList<>();
                            // A numeric key's value must be an array: "30": ["u1", "u2"] gives
                            // seconds 30 with two URLs, while any non-array value makes beginArray
                            // throw.
                            in.beginArray();
                            while (in.hasNext()) {
                                stringList.add(in.nextString());
                            }
                            in.endArray();
                            object.urls = stringList;
                            progressPoints.add(object);
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();

                    video.setEpisodes(progressPoints);
                    break;
                default:
                    in.skipValue();
                    break;
            }

            // This runs after every key, so whichever program object is current, including one set
            // by a later "program" key, ends up holding the same genres list.
            program.genres = genres;
        }

        // The program is attached only after the whole object has been read, so its final
        // replacement is the one kept.
        in.endObject();
        video.setProgram(program);
        return video;
    }
}
