package unnamed;

import java.util.TreeMap;

public class ParseErrorLog {
   public String warnings;
   public boolean empty = false;
   public int offset = 0;
   public TreeMap<Integer, SubtitleCue> cuesByStart;

   /**
    * Cues are keyed by start time in a TreeMap, so they iterate in time order.
    */
   public ParseErrorLog() {
      this.cuesByStart = new TreeMap<>();
      this.warnings = "List of non fatal errors produced during parsing:\n\n";
   }
}
