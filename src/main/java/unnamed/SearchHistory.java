package unnamed;

/**
 * A query the user searched for, with the time it was last searched.
 */
public class SearchHistory {
    private final String keyword;
    private final long time;

    public SearchHistory(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }
}
