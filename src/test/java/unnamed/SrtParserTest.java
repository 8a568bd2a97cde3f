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
        ParseErrorLog log = parse("\uFEFF1\n0:00:01,5 --> 00:00:04,25\nHello\nthere\n\n"
                + "2\n00:01:02 --> 00:01:03,100\nBye");
        SubtitleCue first = log.problemsByPosition.get(1500);
        assertEquals(4250, first.endTime.millis);
        assertEquals("Hello<br>there", first.text);
        assertEquals("Bye", log.problemsByPosition.get(62000).text);
        assertFalse(log.hasFatalError);
    }

    @Test
    public void malformedBlockIsReportedAndSkipped() throws IOException {
        ParseErrorLog log = parse("1\nnot a time line\nLost\n\n2\n00:00:05,000 --> 00:00:06,000\nKept\n\n");
        assertEquals(1, log.problemsByPosition.size());
        assertEquals("Kept", log.problemsByPosition.get(5000).text);
        assertTrue(log.reportHeader.contains("incorrect time format at line 2"));
    }

    @Test
    public void emptyFileGivesAFatalErrorWithoutCues() throws IOException {
        ParseErrorLog log = parse("");
        assertTrue(log.problemsByPosition.isEmpty());
        assertTrue(log.hasFatalError);
    }
}
