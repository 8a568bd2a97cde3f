package unnamed;

import java.util.Hashtable;
import java.util.TreeMap;

public class ParseErrorLog {
   public String reportHeader;
   public boolean hasFatalError = false;
   public int errorCount = 0;
   public TreeMap<Integer, SubtitleCue> problemsByPosition;

   /**
    * Problems are keyed by position in a TreeMap, so they iterate in position order.
    */
   public ParseErrorLog() {
      new Hashtable();
      new Hashtable();
      this.problemsByPosition = new TreeMap<>();
      this.reportHeader = "List of non fatal errors produced during parsing:\n\n";
   }
}
