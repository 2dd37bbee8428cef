/*
 * Immutable holder for one search keyword, set once in the constructor.
 */
package unnamed;

/**
 * A query the user searched for.
 */
public class SearchHistory {
    private final String keyword;

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
