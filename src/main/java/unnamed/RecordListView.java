package unnamed;

/**
 * What the home screen and the list adapter ask of a record list: reload it (or refresh the
 * loaded range), append the next page when the last row shows, and retry after a failed load.
 */
public interface RecordListView {

    void refreshOrReload();

    void loadNextPage();

    void onRetry();
}
