package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Parses SRT text into SubtitleCue objects in ParseErrorLog.cuesByStart, keyed by start
 * millisecond. Problems are appended to warnings.
 */
public class SrtParser{


    public SrtParser() {}
    /**
     * Each block is a number, a time line, then text lines up to a blank line or the end of the
     * file. A bad block is logged and skipped up to its next blank line. Once the try is entered,
     * finally closes the stream.
     */
    public ParseErrorLog parse(String srtFilePath, InputStream in) throws IOException {
        boolean parseSuccess=true;
        ParseErrorLog errorLog=new ParseErrorLog();
        SubtitleCue cue = new SubtitleCue();
        int currline = 0;
        InputStreamReader srtFileReader=new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(srtFileReader);
        String line = reader.readLine();

        // Strips a byte-order mark so that the first cue number parses as an integer.
        line = line == null ? null : line.replace("\uFEFF", ""); //remove unicode bom
        int ttlPly = 1; //subtitle counter

        try {
            while (line != null) {

                line = line.trim();
                currline++;
                if (!line.isEmpty()) {
                    try {
                        // Cue numbers must run 1, 2, 3 and so on. ttlPly advances only on a match.
                        int num = Integer.parseInt(line);
                        if (num == ttlPly)
                            ttlPly++;
                        else {
                            errorLog.warnings += (ttlPly) + " expected at line " + currline;
                            errorLog.warnings += "\n skipping to next line\n\n";
                            String x =(ttlPly) + "expected at line" + currline;
                            parseSuccess = false;
                        }
                    } catch (Exception e) {

                        errorLog.warnings += (ttlPly) + " expected at line " + currline;
                        errorLog.warnings += "\n skipping to next line\n\n";
                        String x = (ttlPly) + "expected at line" + currline;
                        parseSuccess = false;

                    }
                    if (parseSuccess) {
                        try {
                            currline++;
                            // normalizeTime pads the line to a fixed layout. That is why the first
                            // and last 12 characters can be cut out as the start and end times.
                            line = normalizeTime(reader.readLine().trim());
                            String stTime = line.substring(0, 12);
                            String enTime = line.substring(line.length() - 12, line.length());

                            cue.startTime = new TimeStamp("hh:mm:ss,ms", stTime);
                            cue.endTime = new TimeStamp("hh:mm:ss,ms", enTime);
                        } catch (Exception e) {
                            errorLog.warnings += "incorrect time format at line " + currline;
                            parseSuccess = false;
                        }


                    }
                    //read the subtitle text
                    if (parseSuccess) {
                        currline++;
                        line = reader.readLine();
                        StringBuilder subTxtBuilder = new StringBuilder();
                        // Text lines are joined with a line break, <br> as the text is shown as
                        // HTML. A blank line or the end of the file ends the text; the cue is stored.
                        while (line != null && !(line = line.trim()).isEmpty()) {//read text till empty newline
                            subTxtBuilder.append(subTxtBuilder.length() > 0 ? "<br>" : "").append(line);
                            line = reader.readLine();
                            currline++;
                        }
                        line = line == null ? "" : line;

                        cue.text = subTxtBuilder.toString();
                        int cueTime = cue.startTime.millis;

                        // An equal start time would overwrite the earlier cue, so the key moves up
                        // one millisecond at a time. Two cues at 5000 ms are stored under 5000 and
                        // 5001.
                        while (errorLog.cuesByStart.containsKey(cueTime)) {//to prevent overwriting of subtitles with the same start time
                            cueTime++;
                        }
                        if (cueTime != cue.startTime.millis)//inform user
                            errorLog.warnings += "caption with same start time found...\n\n";
                        errorLog.cuesByStart.put(cueTime, cue);
                    }


                    /*
                     * skip the rest of the caption up to the next empty line
                     */
                    while (!line.isEmpty()) {

                        // After a parsed cue, line is already blank and this loop does nothing.
                        // After a failure, it discards lines up to the blank separator.
                        line = reader.readLine().trim();
                        currline++;
                    }
                    cue = new SubtitleCue();
                    // Reset for each block so that one bad block does not fail the blocks after
                    // it.
                    parseSuccess = true;
                }

                line = reader.readLine();
            }

        } catch (NullPointerException ex) {
            // readLine returns null at end of file, so a trim on it in a number or time line throws
            // and lands here. This is how a truncated last cue ends the parse.
            errorLog.warnings += "unexpected end of file, maybe last caption is not complete.\n\n";

        } finally {
            in.close();
        }


        errorLog.empty=errorLog.cuesByStart.isEmpty();
        return  errorLog;
    }

    /**
     * Expects "start --> end" with exactly one space before the dash and one after ">". For
     * example, "00:00:01,5 --> 00:00:02" becomes "00:00:01,500 --> 00:00:02,000".
     */
    public final String normalizeTime(String timeline){
        // end time without milliseconds: append ",000"
        if (timeline.lastIndexOf(",") < 12)
            timeline = StringUtils.concat(timeline, ",000");


        // start time without milliseconds: insert ",000" before the arrow
        if (timeline.indexOf(",") > 12) {
            // Reached when the first comma lies past index 12, that is, in the end time. ",000"
            // goes right before the space that precedes the arrow.
            String lengthctoStart = timeline.substring(0, timeline.indexOf("-")-1);
            String alreadyConv = lengthctoStart + ",000" + timeline.substring(timeline.indexOf("-")-1, timeline.length());
            timeline = alreadyConv;
        }


        // pad a one-digit start hour with a leading zero
        String tim = timeline.substring(0, timeline.indexOf(":"));
        // Padding shifts later positions by one, so each following step searches the string again.
        if (tim.length() < 2)
            timeline = StringUtils.concat("0", timeline);

        // pad a one-digit end hour with a leading zero
        tim = timeline.substring(timeline.indexOf(">") + 2, timeline.length());
        tim = tim.substring(0, tim.indexOf(":"));
        if (tim.trim().length() < 2)
            timeline = timeline.substring(0, timeline.indexOf(">") + 2) + "0" + timeline.substring(timeline.indexOf(">") + 2, timeline.length());

        // pad the start milliseconds (between comma and dash) to three digits
        tim = timeline.substring(timeline.indexOf(",") + 1, timeline.indexOf("-")-1);
        // Zeros go after the digits, so ",5" becomes ",500" and is read as 500 ms, not 5.
        int mln = tim.length();
        if (mln == 1) {
            String geat = timeline.substring(0, timeline.indexOf("-")-1);
            timeline = geat + "00" + timeline.substring(timeline.indexOf("-")-1, timeline.length());
        } else if (mln == 2) {
            String geat = timeline.substring(0, timeline.indexOf("-")-1);
            timeline = geat + "0" + timeline.substring(timeline.indexOf("-")-1, timeline.length());
        }

        // pad the end milliseconds (after the last comma) to three digits
        tim = timeline.substring(timeline.lastIndexOf(",") + 1, timeline.length());
        mln = tim.length();
        // The end time is padded the same way, so ",25" becomes ",250".
        if (mln == 1)
            timeline = StringUtils.concat(timeline, "00");
        else if (mln == 2)
            timeline = StringUtils.concat(timeline, "0");
        return  timeline;
    }


}
