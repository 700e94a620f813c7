/*
 * Events a record list reports to its owner about selection, loading and paging.
 */
package unnamed;

public interface RecordListCallback {

    void onSelectionChanged(boolean selected);

    void onSelectAll(boolean selected);

    void onLoad();

    void onRefresh();

    void onClearSelection();

    void onNext();
}
