/*
 * Record list whose query gains the Trash folder after each base refresh.
 */
package unnamed;

public class TrashFilterFragment extends RecordListFragment {
    public TrashFilterFragment() {
    }

    public static TrashFilterFragment newInstance() {
        return new TrashFilterFragment();
    }

    @Override
    public void refreshOnUiThread() {
        super.refreshOnUiThread();
        this.query.addParentPath("Trash");
    }
}
