package unnamed;

import java.util.ArrayList;

/**
 * One page of programs (subscriptions, search results, programs of a genre or an artist).
 */
public class ProgramListResponse {
    public boolean hasMore;
    public ArrayList<QualityInfo> items;
}
