/*
 * Carries one playable video or episode: display text, season and episode numbers, watch progress,
 * and its streams. Streams are split into a standard map and an HD map, both keyed by
 * VideoQuality. Callers add streams with setStreamForQuality and read them back with the same isHd
 * flag. isPlayable is true once either map holds an entry. The object crosses components as a
 * Parcel, and writeToParcel and the Parcel constructor handle the same fields in the same order.
 * Fields left out of both, such as sourceUrl, subtitleUrls and the block declared after
 * getPlayUrl, are lost in a parcel copy.
 */
package com.quadeno.zingtv.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CategoryItem2;
import unnamed.HomeCache;
import unnamed.PremiumInfo;
import unnamed.ProgressPoint;
import unnamed.QualityInfo;
import unnamed.StreamUrl;
import unnamed.SubtitleInfo;
import unnamed.VideoQuality;

public class Video extends CategoryItem2 implements Serializable, HomeCache.Cacheable, Parcelable {
    /**
     * Pins the serialization version: changing it makes copies serialized earlier fail to load
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String subtitle;
    public String thumbnail;
    public String genre;
    public String artist;
    public String author;
    public String sourceUrl;
    public String path;
    public String quality;

    public PremiumInfo subscriptionInfo;
    public SubtitleInfo videoInfo = new SubtitleInfo();
    public ArrayList<String> subtitleUrls;
    public QualityInfo program;
    public List<ProgressPoint> episodes = new ArrayList<ProgressPoint>();

    /**
     * There is one map for each isHd value. Each map holds at most one StreamUrl per VideoQuality,
     * and a later put for the same quality replaces the earlier one.
     */
    public HashMap<VideoQuality, StreamUrl> streamMap = new HashMap<VideoQuality, StreamUrl>();
    public HashMap<VideoQuality, StreamUrl> hdStreamMap = new HashMap<VideoQuality, StreamUrl>();


    public int episodeNumber;
    public float rating;
    public int episodeCount;

    public int seasonNumber;
    public int lastEpisode;
    /**
     * Compared with watchedPosition in getResumePosition, so both must be stored in the same unit.
     */
    public int resumePosition;
    // The field names are kept for stored copies: watchedPosition holds the duration in seconds,
    // totalDuration the viewed time.
    public long watchedPosition;
    public long totalDuration;
    public int viewType;

    public boolean isPremium;
    public boolean isVip;

    public boolean isHd;
    public String title3;
    public String programId;
    public boolean isLocked;
    public boolean autoplay = false;

    public String cdnHost;
    public String cdnPath;
    public String cdnToken;
    public String streamUrl;
    public boolean isFavorite;

    public Video() {
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public ArrayList<String> getSubtitleUrls() {
        return subtitleUrls;
    }

    public void setSubtitleUrls(ArrayList<String> subtitleUrls) {
        this.subtitleUrls = subtitleUrls;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        // The strings "0" and "null" count as no author and are stored as "". A real null is
        // stored as null.
        if ("0".equals(author) || "null".equals(author)) {
            author = "";
        }
        this.author = author;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * The map key comes from stream.server rather than from a separate argument, so stream must be
     * non-null. A second stream with the same server replaces the first.
     */
    public void setStreamForQuality(boolean isHd, StreamUrl stream) {
        if (isHd) {
            hdStreamMap.put(stream.server, stream);
        } else {
            streamMap.put(stream.server, stream);
        }
    }

    /**
     * Returns null when the chosen map has no entry for quality. The isHd flag must match the one
     * used when the stream was added, or the lookup searches the other map.
     */
    public StreamUrl getStreamByQuality(boolean isHd, VideoQuality quality) {
        if (isHd) {
            return hdStreamMap.get(quality);
        }
        return streamMap.get(quality);
    }

    public boolean hasQuality(boolean isHd, VideoQuality quality) {
        if (isHd) {
            return hdStreamMap.containsKey(quality);
        }
        return streamMap.containsKey(quality);
    }

    public int getQualityCount(boolean isHd) {
        if (isHd) {
            return hdStreamMap.size();
        }
        return streamMap.size();
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public List<ProgressPoint> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<ProgressPoint> episodes) {
        this.episodes = episodes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go at the
     * same position in both methods. The unchecked casts assume the serialized maps hold
     * VideoQuality keys and StreamUrl values.
     */
    public Video(Parcel in) {
        streamMap = (HashMap<VideoQuality, StreamUrl>) in.readSerializable();
        hdStreamMap = (HashMap<VideoQuality, StreamUrl>) in.readSerializable();
        episodeNumber = in.readInt();
        rating = in.readFloat();
        episodeCount = in.readInt();
        seasonNumber = in.readInt();
        lastEpisode = in.readInt();
        thumbnail = in.readString();
        title3 = in.readString();
        program = (QualityInfo) in.readSerializable();
        watchedPosition = in.readLong();
        totalDuration = in.readLong();
        isPremium = in.readByte() != 0;
        isVip = in.readByte() != 0;
        isHd = in.readByte() != 0;
        subtitle = in.readString();
        genre = in.readString();
        // A fresh list is created first because readList appends into the list it is given.
        episodes = new ArrayList<ProgressPoint>();
        in.readList(episodes, ProgressPoint.class.getClassLoader());
        programId = in.readString();
        isLocked = in.readByte() != 0;
        resumePosition = in.readInt();
        subscriptionInfo = (PremiumInfo) in.readSerializable();
        author = in.readString();
        artist = in.readString();
        videoInfo = (SubtitleInfo) in.readSerializable();
        path = in.readString();
        quality = in.readString();
        viewType = in.readInt();
        cdnHost = in.readString();
        cdnPath = in.readString();
        cdnToken = in.readString();
        autoplay = in.readByte() != 0;
        streamUrl = in.readString();
        // isFavorite is read as an int to match writeInt in writeToParcel, while the other flags
        // travel as single bytes.
        isFavorite = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeSerializable here pairs with a readSerializable in the constructor, and a null
        // map or object comes back as null.
        dest.writeSerializable(streamMap);
        dest.writeSerializable(hdStreamMap);
        dest.writeInt(episodeNumber);
        dest.writeFloat(rating);
        dest.writeInt(episodeCount);
        dest.writeInt(seasonNumber);
        dest.writeInt(lastEpisode);
        dest.writeString(thumbnail);
        dest.writeString(title3);
        dest.writeSerializable(program);
        dest.writeLong(watchedPosition);
        dest.writeLong(totalDuration);
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isHd ? 1 : 0));
        dest.writeString(subtitle);
        dest.writeString(genre);
        dest.writeList(episodes);
        dest.writeString(programId);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeInt(resumePosition);
        dest.writeSerializable(subscriptionInfo);
        dest.writeString(author);
        dest.writeString(artist);
        dest.writeSerializable(videoInfo);
        dest.writeString(path);
        dest.writeString(quality);
        dest.writeInt(viewType);
        dest.writeString(cdnHost);
        dest.writeString(cdnPath);
        dest.writeString(cdnToken);
        dest.writeByte((byte) (autoplay ? 1 : 0));
        dest.writeString(streamUrl);
        dest.writeInt(isFavorite ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPremium(boolean isPremium) {
        // Intentionally not stored.
    }


    public void setImageUrl(String imageUrl) {
        // Intentionally not stored.
    }

    public void setDescription(String logDetail) {
        description = logDetail;
    }

    public String getDescription() {
        return description;
    }

    public SubtitleInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(SubtitleInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setHd(boolean isHd) {
        this.isHd = isHd;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setLastEpisode(int lastEpisode) {
        this.lastEpisode = lastEpisode;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setTitle3(String title) {
        this.title3 = title;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    /**
     * Episode 0 returns getTitle() as is. Otherwise "Tập N" is only the fallback for an empty
     * title, e.g. episode 3 with an empty title gives "Tập 3".
     */
    public String getEpisodeTitle() {
        if (episodeNumber == 0) {
            return getTitle();
        } else {
            String episodeTitle = "Tập " + episodeNumber;
            if (!TextUtils.isEmpty(getTitle())) {
                episodeTitle = getTitle();
            }
            return episodeTitle;
        }
    }

    public String getTitle3() {
        return title3;
    }

    // A resume point equal to the duration is reset to the start.
    public int getResumePosition() {
        // Since watchedPosition holds the duration, a video watched to its end restarts at 0. For
        // example, duration 1800 and resume 1800 give 0, and the field itself is cleared for later
        // calls.
        if (watchedPosition == resumePosition) {
            resumePosition = 0;
        }
        return resumePosition;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setDuration(long duration) {
        watchedPosition = duration;
    }

    /**
     * False for 0 and for any negative viewed time.
     */
    public boolean hasViewedTime() {
        return totalDuration > 0;
    }

    public void setViewedTime(long viewedTime) {
        totalDuration = viewedTime;
    }

    public long getViewedTime() {
        return totalDuration;
    }

    public long getDuration() {
        return watchedPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        if ("0".equals(artist) || "null".equals(artist)) {
            artist = "";
        }
        this.artist = artist;
    }

    public QualityInfo getProgram() {
        return program;
    }

    public void setProgram(QualityInfo program) {
        this.program = program;
    }

    /**
     * A non-null program wins, and its label is returned even when path is set. Otherwise path is
     * returned, or "" when path is null; for example, program null and path null give "".
     */
    public String getPath() {
        String path = "";
        if (program != null) {
            path = program.label;
        } else {
            path = this.path != null ? this.path : path;
        }
        return path;
    }

    /**
     * Same effect as setEpisodeCount, since both write episodeCount.
     */
    public void setEpisodeTotal(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    /**
     * streamUrl is part of the Parcel, so the play URL survives a parcel copy, unlike the
     * JSON-filled fields below.
     */
    public String getPlayUrl() {
        return streamUrl;
    }

    public void setPlayUrl(String playUrl) {
        streamUrl = playUrl;
    }

    // Fields the JSON adapters fill, with the names their callers use.
    public String description;
    /**
     * None of these fields, description included, is written by writeToParcel, so a Video rebuilt
     * from a Parcel has them null, false or 0.
     */
    public String cover;
    public String fullName;
    public String releaseDate;
    public String seriesId;
    public String youtubeEmbedId;
    public boolean useYoutubeEmbed;
    public boolean viewed;
    public boolean downloadable;
    public int commentCount;
    public int likeCount;
    public int listenCount;
    public long lastPlayedPosition;

    /**
     * Returns fullName, which is kept separately from the title that getTitle reads.
     */
    public String getName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCover() {
        return cover;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    public void setLikeCount(int count) {
        likeCount = count;
    }

    public void setListenCount(int count) {
        listenCount = count;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /** A video with a stream to play. */
    public boolean isPlayable() {
        // True when at least one stream was added through setStreamForQuality with either flag.
        // streamUrl and youtubeEmbedId are not consulted.
        return getQualityCount(false) > 0 || getQualityCount(true) > 0;
    }

    public void setYoutubeEmbedId(String id) {
        youtubeEmbedId = id;
    }

    public void setUseYoutubeEmbed(boolean use) {
        useYoutubeEmbed = use;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * Returns whatever setLastPlayedPosition stored. The field is not parceled, so a parcel copy
     * returns 0.
     */
    public long getTimestamp() {
        return lastPlayedPosition;
    }

    public void setLastPlayedPosition(long seconds) {
        lastPlayedPosition = seconds;
    }
}
