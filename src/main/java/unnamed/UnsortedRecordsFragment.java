/*
 * A record list fragment that limits its query to the Unsorted parent path. It shows the indicator
 * when deletion goes to trash, and uses the header adapter's display card when the base class
 * gives no header state.
 */
package unnamed;

public class UnsortedRecordsFragment extends RecordListFragment {

    /**
     * Creates and returns a new instance; nothing else is touched.
     */
    public static UnsortedRecordsFragment notifyChanged() {
        return new UnsortedRecordsFragment();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Stores this fragment's tag in MemoryCache under a fixed key once the base presenters
        // exist.
        MemoryCache.put("e0W5gPRWVL", getTag());
    }

    @Override
    public void onResume() {
        setIndicatorVisible(StoragePreferences.getInstance(getActivity()).isDeleteToTrash());
        super.onResume();
    }

    @Override
    public void refreshOnUiThread() {
        super.refreshOnUiThread();
        query.addParentPath("Unsorted");
    }

    @Override
    public RecordingPanelView getHeaderState() {
        RecordingPanelView status = super.getHeaderState();
        if (status == null) {
            // Falls back to the display card only when the base class returned null.
            status = headerAdapter.getDisplayCard();
        }
        return status;
    }
}
