package unnamed;

import android.text.TextUtils;

import com.quadeno.zingtv.data.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one Video field by field; keys not listed fall to in.F().
 */
public class VideoTypeAdapter extends AbstractTypeAdapter {
    public VideoTypeAdapter() {
    }

    @Override
    public void write(z90 out, Object value) throws IOException {
        Video nval = (Video) value;
    }

    @Override
    public Object read(x90 in) throws IOException {
        Video video = new Video();
        // program_name fills this object, but a later "program" key replaces it, so program_name
        // is kept only when it follows "program".
        QualityInfo program = new QualityInfo();
        // One list for the whole read, attached to whichever program object is current.
        List<String> genres = new ArrayList<>();

        in.l();
        while (in.r()) {
            switch (in.y()) {
                case "id":
                    video.setId(in.A());
                    break;
                case "link_url":
                    video.setLinkUrl(in.A());
                    break;
                case "thumbnail":
                    video.setThumbnail(in.A());
                    break;
                case "small_thumbnail":
                    video.setSmallThumbnail(in.A());
                    break;
                case "title":
                    video.setTitle(in.A());
                    break;
                case "description":
                    video.setDescription(in.A());
                    break;
                case "release_date":
                    video.setReleaseDate(in.A());
                    break;
                case "series_id":
                    video.setSeriesId(in.A());
                    break;
                case "duration":
                    video.setDuration(in.x());
                    break;
                case "rating":
                    // The rating is cast to float.
                    video.setRating((float) in.v());
                    break;
                case "comment":
                    // Counts are cast from long to int, so values outside the int range wrap.
                    video.setCommentCount((int) in.x());
                    break;
                case "like":
                    video.setLikeCount((int) in.x());
                    break;
                case "listen":
                    video.setListenCount((int) in.x());
                    break;
                case "full_name":
                    video.setFullName(in.A());
                    break;
                case "program_name":
                    program.name = in.A();
                    break;
                case "program":
                    program = ProgramParser.parse(in);
                    break;
                case "genres":
                    in.k();
                    while (in.r()) {
                        y90 token = in.C();
                        if (token == y90.BEGIN_OBJECT) {
                            in.l();
                            while (in.r()) {
                                String nn = in.y();
                                y90 t = in.C();
                                // A NULL token goes to in.F() and no setter runs for that key; the
                                // nested readers below follow the same rule.
                                if (t == y90.NULL) {
                                    in.F();
                                    continue;
                                }
                                // Only "name" is kept from each genre object; other keys go to
                                // in.F().
                                if (nn.equals("name")) {
                                    genres.add(in.A());
                                } else {
                                    in.F();
                                }
                            }
                            in.p();
                        }
                    }
                    in.o();
                    break;
                case "viewed_time":
                    // One value sets three fields: the long time, an int position cast from it,
                    // and viewed, true only above zero.
                    long viewedTime = in.x();
                    video.setViewedTime(viewedTime);
                    video.setViewedPosition((int) viewedTime);
                    video.setViewed(viewedTime > 0);
                    break;
                case "file_url":
                    // A plain file_url is stored as a 360p stream with the false flag, the same
                    // quality Video360 uses below.
                    video.putStream(false, new StreamUrl(VideoQuality.p360, in.A()));
                    break;
                case "force_login":
                    video.setForceLogin(in.u());
                    break;
                case "require_premium":
                    video.setRequirePremium((in.u()));
                    break;
                case "episode":
                    video.setEpisode((in.w()));
                    break;
                case "next_media_id":
                    video.setNextMediaId(in.A());
                    break;
                case "prev_media_id":
                    video.setPrevMediaId(in.A());
                    break;
                case "other_url":
                    in.l();
                    while (in.r()) {
                        String name = in.y();
                        y90 t = in.C();
                        if (t == y90.NULL) {
                            in.F();
                            continue;
                        }
                        // Names match case-insensitively; Video3GP maps to p240.
                        if ("Video360".compareToIgnoreCase(name) == 0)
                            video.putStream(false, new StreamUrl(VideoQuality.p360, in.A()));
                        else if ("Video480".compareToIgnoreCase(name) == 0)
                            video.putStream(false, new StreamUrl(VideoQuality.p480, in.A()));
                        else if ("Video720".compareToIgnoreCase(name) == 0)
                            video.putStream(false, new StreamUrl(VideoQuality.p720, in.A()));
                        else if ("Video1080".compareToIgnoreCase(name) == 0)
                            video.putStream(false, new StreamUrl(VideoQuality.p1080, in.A()));
                        else if ("Video3GP".compareToIgnoreCase(name) == 0)
                            video.putStream(false, new StreamUrl(VideoQuality.p240, in.A()));
                    }
                    in.p();
                    break;
                case "hls":
                    in.l();
                    while (in.r()) {
                        String name = in.y();
                        y90 t = in.C();
                        if (t == y90.NULL) {
                            in.F();
                            continue;
                        }
                        if ("file_url".equals(name)) {
                            String value = in.A();
                            // An empty file_url is ignored, so the auto stream and HLS URL are set
                            // only for non-empty values.
                            if (!TextUtils.isEmpty(value)) {
                                video.putStream(true, new StreamUrl(VideoQuality.pAuto, value));
                                video.setHlsUrl(value);
                            }
                        } else if ("vip_label".equals(name)) {
                            // Every label goes into the subtitle list; "720" and "1080" also add
                            // true-flag streams with empty URLs.
                            in.k();
                            ArrayList<String> stringList = new ArrayList<>();
                            while (in.r()) {
                                String nameValues = in.A();
                                stringList.add(nameValues);

                                if ("720".equals(nameValues)) {
                                    video.putStream(true, new StreamUrl(VideoQuality.p720, ""));
                                } else if ("1080".equals(nameValues)) {
                                    video.putStream(true, new StreamUrl(VideoQuality.p1080, ""));
                                }
                            }
                            video.setSubtitleUrls(stringList);
                            in.o();
                        }
                    }
                    in.p();
                    break;
                case "youtube_embed":
                    in.l();
                    while (in.r()) {
                        String name = in.y();
                        y90 t = in.C();
                        if (t == y90.NULL) {
                            in.F();
                            continue;
                        }
                        switch (name) {
                            case "id":
                                video.setYoutubeEmbedId((in.A()));
                                break;
                            case "use":
                                video.setUseYoutubeEmbed((in.u()));
                                break;
                            default:
                                in.F();
                                break;
                        }

                    }
                    in.p();
                    break;

                case "ova_url":
                    video.setOvaUrl(in.A());
                    break;
                case "sub_title":
                    // Only the srt entry is kept for "vi" and "en"; vtt and pos are read and
                    // dropped. info is set even when nothing matched.
                    SubtitleInfo info = new SubtitleInfo();
                    in.l();
                    while (in.r()) {
                        String name = in.y();
                        y90 t = in.C();
                        if (t == y90.NULL) {
                            in.F();
                            continue;
                        }
                        switch (name) {
                            case "vi":
                                in.l();
                                while (in.r()) {
                                    String pValues = in.y();
                                    y90 nt = in.C();
                                    if (nt == y90.NULL) {
                                        in.F();
                                        continue;
                                    }
                                    switch (pValues) {
                                        case "srt":
                                            info.viSrt = (in.A());
                                            break;
                                        case "vtt":
                                            in.A();
                                            break;
                                        case "pos":
                                            in.w();
                                            break;
                                        default:
                                            in.F();
                                            break;
                                    }
                                }
                                in.p();

                                break;
                            case "en":
                                in.l();
                                while (in.r()) {
                                    String pValues = in.y();
                                    y90 nt = in.C();
                                    if (nt == y90.NULL) {
                                        in.F();
                                        continue;
                                    }
                                    switch (pValues) {
                                        case "srt":
                                            info.enSrt = in.A();
                                            break;
                                        case "vtt":
                                            in.A();
                                            break;
                                        case "pos":
                                            in.w();
                                            break;
                                        default:
                                            in.F();
                                            break;
                                    }
                                }
                                in.p();
                                break;
                            default:
                                in.F();
                                break;
                        }
                    }
                    in.p();

                    video.setVideoInfo(info);
                    break;
                case "tracking":
                    in.l();
                    List<ProgressPoint> progressPoints = new ArrayList<>();
                    while (in.r()) {
                        String name = in.y();
                        y90 t = in.C();
                        if (t == y90.NULL) {
                            in.F();
                            continue;
                        }
                        // Only keys that parse as integers become ProgressPoints; key "25" gives
                        // position 25 with the array's strings as values.
                        boolean sIsNumeric = false;
                        try {
                            Integer.parseInt(name);
                            sIsNumeric = true;
                        } catch (java.lang.NumberFormatException e) {
                        }
                        if (sIsNumeric) {
                            int keyGroup = Integer.parseInt(name);
                            ProgressPoint object = new ProgressPoint();
                            object.position = keyGroup;
                            ArrayList<String> stringList = new ArrayList<>();
                            in.k();
                            while (in.r()) {
                                stringList.add(in.y());
                            }
                            in.o();
                            object.values = stringList;
                            progressPoints.add(object);
                        }
                    }
                    in.p();

                    video.setEpisodes(progressPoints);
                    break;
                default:
                    in.F();
                    break;
            }

            // Runs after every key, so genres stay attached even when "program" replaces the
            // program object.
            program.genres = genres;
        }

        in.p();
        video.setProgram(program);
        return video;
    }
}
