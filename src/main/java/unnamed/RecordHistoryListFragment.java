/*
 * Lists the records linked to one record taken from the activity's intent, filtering by its
 * contact key, its phone number or its file name.
 */
package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

public class RecordHistoryListFragment extends RecordListFragment {
    private Record record;

    public RecordHistoryListFragment() {
    }
    public static RecordHistoryListFragment newInstance() {
        return new RecordHistoryListFragment();
    }


    @Override
    public void initPresenters() {
        // The record is read before super.initPresenters because that call runs refreshOnUiThread,
        // which reads it.
        this.record = getActivity().getIntent().getParcelableExtra("S89nHAyHb5");
        super.initPresenters();
    }

    @Override
    public void onResume() {
        setIndicatorVisible(StoragePreferences.getInstance(getActivity()).isDeleteToTrash());
        super.onResume();
    }

    @Override
    public void refreshOnUiThread() {
        super.refreshOnUiThread();

        // Contact and phone matches exclude paths under Trash; a file-name search does not.
        if (record.hasContactKey()) {
            this.query.setContactKey(this.record.getContactKey());
            this.query.addExcludedParentPath("Trash");
        } else if (record.hasPhoneNumber()) {
            this.query.setPhoneNumber(this.record.getPhoneNumber());
            this.query.addExcludedParentPath("Trash");
        } else {
            query.setSearchText(record.getCleanFileName());
        }
    }
}
