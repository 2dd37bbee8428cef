/*
 * Callback set for a search box: text changes, submits, and the box opening and closing.
 */
package unnamed;

/**
 * Receives the events of the SearchView that ActFragment.setupSearch wires up.
 */
public interface SearchListener {
    void onQueryTextChange(String query);

    void onQueryTextSubmit(String query);

    void onSearchOpened();

    void onSearchClosed();
}
