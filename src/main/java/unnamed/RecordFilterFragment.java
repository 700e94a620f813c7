/*
 * Record list driven by a query that other code can read or replace, which reports each new record
 * count with the query's search text to a listener. After each base refresh, the Important and
 * Unsorted folders and call types 1, 2 and 0 are added to the query.
 */
package unnamed;

public class RecordFilterFragment extends RecordListFragment {
    private CountListener listener;

    public RecordFilterFragment() {
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Stores this fragment's tag in MemoryCache under a fixed key.
        MemoryCache.put("3e1M3cOFDh", getTag());
    }

    @Override
    public void refreshOnUiThread() {
        super.refreshOnUiThread();
        // These are added to whatever the base refresh left in query, after
        // super.refreshOnUiThread returns.
        query.addParentPath("Important");
        query.addParentPath("Unsorted");
        query.addCallType(1);
        query.addCallType(2);
        query.addCallType(0);
    }

    public RecordQuery getFilter() {
        return query;
    }

    public void setFilter(RecordQuery filter) {
        this.query = filter;
        // Replacing the filter reloads the records at once, or once a running load ends.
        reloadForNewQuery();
    }

    @Override
    protected void setRecordCount(int count) {
        super.setRecordCount(count);
        // Skipped when there is no listener or the fragment is detached, since getActivity would
        // then have no activity to post to.
        if (listener != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void run() {
                    // query is read when the runnable runs, so the listener gets the search text
                    // current at that moment.
                    listener.onCountChanged(query.getSearchText(), count);
                }
            });
        }
    }

    /** Reloads the loaded range; public for SearchActivity.refreshResults. */
    @Override
    public void refresh() {
        super.refresh();
    }

    public interface CountListener {
        void onCountChanged(String searchText, int count);
    }
}
