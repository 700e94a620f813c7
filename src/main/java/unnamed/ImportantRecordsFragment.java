/*
 * A record list fragment that limits its query to the Important parent path. It shows the
 * indicator when deletion goes to trash, and uses the header adapter's active card when the base
 * class gives no header state.
 */
package unnamed;

public class ImportantRecordsFragment extends RecordListFragment {

    /**
     * Creates and returns a new instance; nothing else is touched.
     */
    public static ImportantRecordsFragment notifyChanged() {
        return new ImportantRecordsFragment();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Stores this fragment's tag in MemoryCache under a fixed key once the base presenters
        // exist.
        MemoryCache.put("GnUA5mMX86", getTag());
    }

    @Override
    public void onResume() {
        setIndicatorVisible(StoragePreferences.getInstance(getActivity()).isDeleteToTrash());
        super.onResume();
    }

    @Override
    public void refreshOnUiThread() {
        super.refreshOnUiThread();
        query.addParentPath("Important");
    }

    @Override
    public RecordingPanelView getHeaderState() {
        RecordingPanelView status = super.getHeaderState();
        if (status == null) {
            // Falls back to the active card only when the base class returned null.
            status = headerAdapter.getActiveCard();
        }
        return status;
    }
}
