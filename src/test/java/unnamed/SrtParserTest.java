/*
 * Parses SRT text from UTF-8 bytes and checks the ParseErrorLog it returns. It checks cues keyed
 * by start time in milliseconds, end times, joined lines, a warning for a bad time line, and the
 * empty flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** SrtParser's rules: cue times, multi-line text, a last cue at the file's end, a malformed block, an empty file. */
public class SrtParserTest {

    static ParseErrorLog parse(String srt) throws IOException {
        return new SrtParser().parse("test.srt", new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void cuesAreKeyedByStartWithPaddedTimesAndJoinedLines() throws IOException {
        // Short fractions are padded: 0:00:01,5 gives 1500 ms and 00:00:04,25 gives 4250. A
        // missing fraction counts as zero, so 00:01:02 gives 62000. The last cue is kept even with
        // no trailing blank line, and the leading byte order mark does not break the first block.
        ParseErrorLog log = parse("\uFEFF1\n0:00:01,5 --> 00:00:04,25\nHello\nthere\n\n"
                + "2\n00:01:02 --> 00:01:03,100\nBye");
        SubtitleCue first = log.cuesByStart.get(1500);
        assertEquals(4250, first.endTime.millis);
        // Lines of one cue are joined with <br>.
        assertEquals("Hello<br>there", first.text);
        assertEquals("Bye", log.cuesByStart.get(62000).text);
        assertFalse(log.empty);
    }

    @Test
    public void malformedBlockIsReportedAndSkipped() throws IOException {
        ParseErrorLog log = parse("1\nnot a time line\nLost\n\n2\n00:00:05,000 --> 00:00:06,000\nKept\n\n");
        assertEquals(1, log.cuesByStart.size());
        assertEquals("Kept", log.cuesByStart.get(5000).text);
        // The warning counts lines from 1 and names the time line, and the whole first block,
        // "Lost" included, is dropped.
        assertTrue(log.warnings.contains("incorrect time format at line 2"));
    }

    @Test
    public void emptyFileGivesNoCues() throws IOException {
        ParseErrorLog log = parse("");
        assertTrue(log.cuesByStart.isEmpty());
        assertTrue(log.empty);
    }
}
