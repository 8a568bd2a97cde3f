/*
 * Each test parses a literal JSON string with one adapter's fromJson and asserts which model field
 * each key lands in. Many fields differ from their keys; for example, the update dialog's msg
 * lands in userInfo.userId, so the assertions record the mapping. The cases cover key order inside
 * a home box, nested stream, subtitle and tracking maps, and reading that stops at a bad value.
 * They also cover nulls and wrong types inside arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadeno.zingtv.data.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the hand-written Gson adapters. */
@RunWith(RobolectricTestRunner.class)
public class JsonAdaptersTest {

    @Test
    public void homeBoxTypeMustComeBeforeItsPages() throws Exception {
        CategoryList2 home = new HomeResponseAdapter().fromJson("{\"home\":["
                + "{\"id\":7,\"type\":3,\"title\":\"Hot\",\"pages\":[{\"id\":\"p1\",\"title\":\" Show \",\"thumbnail\":\"t.png\",\"require_premium\":true}]},"
                + "{\"pages\":[{\"id\":\"v1\"}],\"type\":4}],"
                + "\"category\":[{\"object_id\":\"g1\",\"name\":\"Phim\",\"object_type\":\"event\"},{\"object_id\":\"g2\",\"thumb\":null}]}");
        PagedList programs = home.entries.get(0);
        // The box's id of 7 is read into totalCount.
        assertEquals(7, programs.totalCount);
        QualityInfo program = (QualityInfo) programs.items.get(0);
        assertEquals("p1", program.id);
        // Surrounding spaces in a title are kept, not trimmed.
        assertEquals(" Show ", program.title);
        assertTrue(program.requirePremium);
        assertTrue(home.entries.get(1).items.isEmpty());
        assertEquals("g1", home.categoryItems.get(0).getId());
        assertNotNull(home.categoryItems.get(0).renderState);
        // The chip with no object_type and a null thumb gets no renderState.
        assertNull(home.categoryItems.get(1).renderState);
    }

    @Test
    public void videoStreamsSubtitlesAndTracking() throws Exception {
        Video video = (Video) new VideoTypeAdapter().fromJson("{\"id\":\"m1\",\"title\":\"Ep 1\",\"file_url\":\"http://h/360.mp4\","
                + "\"other_url\":{\"video720\":\"http://h/720.mp4\"},\"hls\":{\"file_url\":\"http://h/a.m3u8\",\"vip_label\":[\"1080\"]},"
                + "\"sub_title\":{\"vi\":{\"srt\":\"http://h/vi.srt\",\"pos\":1}},\"tracking\":{\"25\":[\"http://h/t\"]},"
                + "\"genres\":[{\"id\":1,\"name\":\"Drama\"}],\"program\":{\"id\":\"p1\",\"name\":\"Show\"},\"next_media_id\":\"m2\",\"ova_url\":\"http://h/ads\"}");
        // The 720 stream comes from other_url's video720 key, while plain file_url answers for
        // p360 when the hls flag is false.
        assertEquals("http://h/720.mp4", video.getStreamByQuality(false, VideoQuality.p720).url);
        assertTrue(video.hasQuality(false, VideoQuality.p360));
        // With the hls flag true, pAuto and p1080 are answered from the hls object, where only
        // vip_label names 1080.
        assertTrue(video.hasQuality(true, VideoQuality.pAuto));
        assertTrue(video.hasQuality(true, VideoQuality.p1080));
        assertTrue(video.getVideoInfo().hasVietnamese());
        // The tracking key "25" becomes the seconds of the first entry from getEpisodes.
        assertEquals(25, video.getEpisodes().get(0).seconds);
        assertEquals("Show", video.getProgram().title);
        assertEquals("Drama", video.getProgram().getFirstGenre());
        // These getters return the values of the ova_url and next_media_id keys.
        assertEquals("http://h/ads", video.getGenre());
        assertEquals("m2", video.getAuthor());
    }

    @Test
    public void appConfigKeepsWhatWasReadBeforeABadValue() throws Exception {
        AppConfig config = (AppConfig) new AppConfigReader().fromJson("{\"update\":{\"versionCode\":9,\"require\":true},"
                + "\"compat_dlg\":{\"msg\":\"Title\",\"force_close\":true},\"hls_use\":\"true\",\"ad_enable\":\"no\",\"tracking_id\":\"UA-1\"}");
        // update.versionCode and require land in downloadInfo, and compat_dlg.msg and force_close
        // land in userInfo.
        assertEquals(9, config.downloadInfo.progress);
        assertTrue(config.downloadInfo.completed);
        assertEquals("Title", config.userInfo.userId);
        assertTrue(config.userInfo.loggedIn);
        // The quoted string "true" under hls_use is accepted as a boolean.
        assertTrue(config.wifiOnly);
        assertEquals("", config.userAgent);
    }

    /**
     * The timeout turns a parse that never returns while skipping input into a failure instead of
     * a hang.
     */
    @Test(timeout = 10000)
    public void nullElementsAndUnknownKeysAreSkipped() throws Exception {
        CategoryList2 home = new HomeResponseAdapter().fromJson("{\"home\":[null,{\"type\":3,\"pages\":[null,{\"id\":\"p1\"}]}],"
                + "\"category\":[\"x\",{\"object_id\":\"g1\"}]}");
        // The null box is dropped, so the real box is at index 0, but the null page still takes
        // index 0 of items, which puts p1 at index 1.
        assertEquals("p1", ((QualityInfo) home.entries.get(0).items.get(1)).id);
        // The string "x" in the category array is skipped, so g1 is the first chip.
        assertEquals("g1", home.categoryItems.get(0).getId());
        AppConfig config = (AppConfig) new AppConfigReader().fromJson("{\"update\":null,\"iap\":[null],\"tracking_id\":\"UA-1\"}");
        assertEquals("UA-1", config.userAgent);
        SectionInfo section = (SectionInfo) new SectionTypeAdapter().fromJson("{\"pages\":[{\"id\":\"v1\"}],\"type\":4}");
        assertEquals(4, section.type);
        // An unknown quality key and a genre that is a string, not an object, do not stop title
        // from being read.
        Video video = (Video) new VideoTypeAdapter().fromJson("{\"other_url\":{\"video9\":\"u\"},\"genres\":[\"x\"],\"title\":\"T\"}");
        assertEquals("T", video.getTitle());
        ItemRecord2 channel = (ItemRecord2) new VideoJsonAdapter().fromJson("{\"live\":{\"http_live\":[{\"url\":\"rtmp://x\"}],"
                + "\"rtmp_live\":[null]},\"genres\":[null,{\"name\":\"News\"}],\"name\":\"N\"}");
        assertEquals("N", channel.title);
        // The null genre is passed over, so the first genre is the one named News.
        assertEquals("News", channel.getFirstGenre());
    }

    @Test
    public void readValuesAreKeptOnTheirObjects() throws Exception {
        // The rating stays the string "4.5"; it is not converted to a number.
        assertEquals("4.5", ((RatingResult) new RatingTypeAdapter().fromJson("{\"rating\":\"4.5\"}")).rating);
        RatingInfo info = (RatingInfo) new RatingTypeAdapter2().fromJson("{\"rating\":\"4\",\"is_rating\":true,\"user_rating\":\"5\"}");
        assertEquals("4", info.rating);
        assertTrue(info.isRating);
        assertEquals("5", info.userRating);
        SectionInfo section = (SectionInfo) new SectionTypeAdapter().fromJson("{\"type\":4,\"pages\":[{\"id\":\"v1\",\"title\":\"Ep 1\"}]}");
        assertEquals("Ep 1", ((Video) section.items.get(0)).getTitle());
        ItemRecord2 program = (ItemRecord2) new VideoJsonAdapter().fromJson("{\"live\":{\"http_live\":[{\"format\":\"Video720\","
                + "\"url\":\"http://h/l.m3u8\"}]},\"artists\":[{\"id\":\"a1\"}]}");
        // A live entry with format Video720 in http_live is reported by containsTask for p720 with
        // true.
        assertTrue(program.live.containsTask(VideoQuality.p720, true));
        assertEquals("a1", program.artists.get(0).id);
    }
}
