package listeners;

/**
 * What the Audio list tab offers the action bar's search: a new query for its list.
 */
public interface FinderContainer {
    void onQueryChanged(String query);
}
