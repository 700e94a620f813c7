/*
 * Base screen for a paged, searchable list of records, backed by a RecordQuery and a RecordLoader.
 * Loads run in three modes: a full reload, the next page, or a refresh of the time range already
 * loaded. The loading flag lets only one load run at a time, and a search change made during a
 * load is replayed afterwards through reloadPending. Each result moves the offset forward by the
 * number of records returned, and the adapter is marked fully loaded once the offset reaches the
 * reported count. Header cards, the empty view and selection actions go through the adapter and
 * RecordListActions.
 */
package unnamed;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public abstract class RecordListFragment extends TableObserverFragment implements RecordListCallback, SearchView.OnQueryTextListener, CallRecordCard.CardListener, RecordListView {
    protected RecordLoader loader;

    private RecordListActions listStateHelper;

    protected RecordQuery query;
    /**
     * Count reported by the loader. Reset sets it to Integer.MIN_VALUE, so an unknown count is
     * never taken as fully loaded and onResume chooses a full reload.
     */
    private int totalRecordCount;
    /**
     * True from the start of a load until its callback. refreshRecords, loadNextPage and refresh
     * all return early while it is set.
     */
    private boolean loading;
    /**
     * Set when a search change arrives during a load; that load's success or error callback then
     * starts one fresh reload.
     */
    private boolean reloadPending;
    protected CallRecordCard headerAdapter;
    private RecordListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Oldest last-modified time seen in loaded batches, or -1 until the first non-empty batch;
     * refresh re-queries from here up to now.
     */
    private long oldestLoadedTime;

    public void setIndicatorVisible(boolean visible) {
        listStateHelper.setDeleteFiles(visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists and builds the first query through refreshOnUiThread.
        initPresenters();
    }

    /**
     * listStateHelper and the loader are created here, so initActionBar and every load depend on
     * onCreate having run. refreshOnUiThread is called last, and subclasses override it to add
     * filters to the fresh query.
     */
    @Override
    public void initPresenters() {
        super.initPresenters();

        setHasOptionsMenu(true);
        this.oldestLoadedTime = -1;
        this.listStateHelper = new RecordListActions(getActivity());
        this.loader = new RecordLoader(getActivity());
        refreshOnUiThread();
    }

    /**
     * Replaces the query entirely with offset 0, limit 50, and no search text or time window.
     */
    public void refreshOnUiThread() {
        this.query = new RecordQuery();
        this.query.setOffset(0);
        this.query.setLimit(50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_browser_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        listStateHelper.setSnackbarView(getActivity().getWindow().findViewById(R.id.coordinator_layout));
        this.adapter = new RecordListAdapter(getActivity(),
                AppearancePrefs.getInstance(getActivity()).is24HourFormat(),
                AppearancePrefs.getInstance(getActivity()).isListShowDetail());
        // Below API 24 (N) the adapter gets an inflated empty view; from N on, none is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.adapter.setEmptyView(getActivity().getLayoutInflater()
                    .inflate(R.layout.view_empty_record, (ViewGroup) recyclerView.getParent(),
                            false));
        }
        this.adapter.setListener(this);
        this.adapter.clearSelection();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        this.recyclerView.setAdapter(adapter);
        this.listStateHelper.setAdapter(adapter);
        // The card's view is inflated without a parent; CallRecordCard supplies the status cards
        // that applyStatus puts at the top of the list.
        this.headerAdapter = new CallRecordCard(getActivity(),
                getActivity().getLayoutInflater()
                        .inflate(R.layout.item_card_header_record, null, false));
        this.headerAdapter.setListener(this);
    }

    /**
     * With a known positive count, only the loaded range is re-queried. Otherwise, with nothing
     * loaded or the count unknown after a reset, the list loads from the start. The undo snackbar
     * is shown again here, and onPause clears its state.
     */
    @Override
    public void onResume() {
        if (totalRecordCount > 0) {
            refresh();
        } else {
            refreshRecords();
        }
        listStateHelper.showUndoSnackbar();
        super.onResume();
    }

    @Override
    public void onPause() {
        listStateHelper.clearUndoState();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        loader.dispose();
    }

    /**
     * Makes the same choice as onResume between refreshing the loaded range and a full reload.
     */
    @Override
    public void refreshOrReload() {
        if (totalRecordCount > 0) {
            refresh();
        } else {
            refreshRecords();
        }
    }

    @Override
    public void onRetry() {
        refreshRecords();
    }

    /** The storage permission card was answered with a grant: the records can be read now. */
    @Override
    public void onStoragePermissionGranted() {
        refreshRecords();
    }

    /**
     * A header card was used or removed: the next card (or the empty state) takes its place, once
     * the click has finished saving the card's flag.
     */
    @Override
    public void onCardDismissed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyStatus(getHeaderState());
            }
        });
    }

    /**
     * Calls made while detached or during a load are dropped, not queued; reloadPending is what
     * makes up for that.
     */
    protected void refreshRecords() {
        Logger.logFormatted("-");
        if (!isAdded() || loading) {
            return;
        }
        resetState();
        loadRecords(1);
    }

    @Override
    public void loadNextPage() {
        Logger.logFormatted("-");
        if (!isAdded() || loading) {
            return;
        }
        loadRecords(2);
    }

    /**
     * Re-reads everything loaded so far in one query. The time window runs from oldestLoadedTime,
     * when known, up to now, and the null limit and offset turn off paging. Mode 3 then replaces
     * the adapter items.
     */
    @Override
    protected void refresh() {
        Logger.logFormatted("-");
        if (!isAdded() || loading) {
            return;
        }
        resetState();
        this.query.setLastModifiedTo(System.currentTimeMillis());
        if (oldestLoadedTime > -1) {
            this.query.setLastModifiedFrom(oldestLoadedTime);
        }
        this.query.setLimit(null);
        this.query.setOffset(null);
        loadRecords(3);
    }

    // mode: 1 reloads, 2 appends the next page, 3 refreshes the loaded range
    protected void loadRecords(final int mode) {
        Logger.logFormatted("-");
        if (!isAdded()) {
            return;
        }
        loading = true;
        this.loader.loadRecords(query, new Callback<List<RecordListItem>>() {
            @Override
            public void onValue(List<RecordListItem> items) {
                Logger.logFormatted("-");
                loading = false;
                if (!isAdded()) {
                    return;
                }
                onRecordsLoaded(mode, items);
                // A search change made during this load now runs as a fresh reload.
                if (reloadPending) {
                    reloadPending = false;
                    refreshRecords();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logDebug(e);
                loading = false;
                if (!isAdded()) {
                    return;
                }
                RecordListFragment.this.adapter.showErrorState();

                // Only a database that cannot be opened puts a status card in the header; other
                // errors show just the adapter's error state.
                if (e instanceof SQLiteCantOpenDatabaseException) {
                    resolveStatus();
                }
                if (reloadPending) {
                    reloadPending = false;
                    refreshRecords();
                }
            }

            // Keeps a status with code 21, otherwise falls back to the header adapter's status
            private void resolveStatus() {
                RecordingPanelView status = getHeaderState();
                if (status == null || status.getPanelType() != 21) {
                    status = headerAdapter.getDatabaseErrorCard();
                }
                RecordListFragment.this.applyStatus(status);
            }
        }, new RecordLoader.LoadCallback() {
            @Override
            public void onRecords(List<Record> records) {
                // The limit becomes the number of records actually returned, so onRecordsLoaded
                // moves the offset by that count: a page asked for 50 that returns 32 moves the
                // offset from 100 to 132.
                query.setLimit(records.size());
                if (records.size() > 0) {
                    Record lastRecord = records.get(records.size() - 1);
                    // Only the last record of each batch is compared, which gives the oldest time
                    // when batches come newest first.
                    if (oldestLoadedTime == -1 || lastRecord.getLastModified() < oldestLoadedTime) {
                        oldestLoadedTime = lastRecord.getLastModified();
                    }
                }
            }

            @Override
            public void onCount(int recordCount) {
                setRecordCount(recordCount);
            }
        });
    }

    /**
     * Clears the selection and restarts paging at offset 0 with 50 per page.
     */
    private void resetState() {
        adapter.clearSelection();
        adapter.selectAll(false);
        query.setOffset(0);
        query.setLimit(50);
        totalRecordCount = Integer.MIN_VALUE;
    }

    protected void setRecordCount(int recordCount) {
        Logger.logValue("recordCount: %s", recordCount, new Object[0]);
        totalRecordCount = recordCount;
    }

    private void onRecordsLoaded(int mode, List<RecordListItem> items) {
        Logger.logFormatted("-");

        // The next page starts after the records just loaded (a refresh's null offset counts as 0).
        query.addOffset(query.getLimit());
        query.setLimit(50);
        query.setLastModifiedFrom(null);
        query.setLastModifiedTo(null);

        adapter.setQuery(query.getSearchText());
        // With 120 records reported, pages of 50 give offsets 50, 100 and 120, and only the third
        // marks the list fully loaded. A negative count always keeps more available.
        if (totalRecordCount >= 0 && query.getOffset() >= totalRecordCount) {
            adapter.markFullyLoaded();
        } else {
            adapter.markMoreAvailable();
        }
        // Only mode 2 appends; modes 1 and 3 replace the whole list.
        if (mode == 2) {
            adapter.addItems(items);
        } else {
            adapter.setItems(items);
        }
        // When adapter.initCache() returns false, the header is set again from the permission
        // card.
        if (!adapter.initCache()) {
            RecordingPanelView status = getHeaderState();
            applyStatus(status);
        }
    }

    /**
     * A null status means no card applies, so the empty view shows instead. Otherwise the card's
     * view becomes the list header and the empty view is hidden. Exceptions are logged and
     * swallowed so a view problem does not reach the caller.
     */
    protected void applyStatus(RecordingPanelView status) {
        try {
            if (status == null) {
                showEmptyState();
                return;
            }
            adapter.setHeaderView(status.updateVisibility());
            adapter.setEmptyVisible(false);
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    public void showEmptyState() {
        try {
            adapter.setEmptyVisible(true);
            adapter.refreshEmptyView();
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    /**
     * The permission card is the only header source here; a null result leads applyStatus to the
     * empty state.
     */
    public RecordingPanelView getHeaderState() {
        return headerAdapter.getPermissionCard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard, because the reload already ran as the text changed;
        // returning true marks the submit as handled.
        AppUtils.hideKeyboard(getActivity());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // With no search set and StringUtils.isBlank holding for the text, it is stored without reloading. If
        // StringUtils.equalsIgnoreCase holds for the old and new text, nothing happens. Returning false leaves the
        // SearchView's default handling in place.
        if (query.getSearchText() == null && StringUtils.isBlank(newText)) {
            query.setSearchText(newText.trim());
        } else if (StringUtils.equalsIgnoreCase(query.getSearchText(), newText)) {
            return false;
        } else {
            query.setSearchText(newText.trim());
            reloadForNewQuery();
        }
        return false;
    }

    /** Reloads for a changed query; asked during a load, the reload runs once that load ends. */
    protected void reloadForNewQuery() {
        // loading is copied before refreshRecords, which returns early during a load and leaves
        // the reload to the load's callback.
        reloadPending = loading;
        refreshRecords();
    }

    @Override
    public void onSelectionChanged(boolean hasCheckedAnyItem) {
        adapter.selectAll(hasCheckedAnyItem);
    }

    /**
     * These four callbacks forward to RecordListActions: onLoad confirms a move, onRefresh shares,
     * onClearSelection confirms a delete and onNext confirms a restore.
     */
    @Override
    public void onLoad() {
        listStateHelper.confirmMove();
    }

    @Override
    public void onRefresh() {
        listStateHelper.shareRecords();
    }

    @Override
    public void onClearSelection() {
        listStateHelper.confirmDelete();
    }

    @Override
    public void onNext() {
        listStateHelper.confirmRestore();
    }

    @Override
    public void onSelectAll(boolean select) {
        if (adapter == null) {
            return;
        }
        // Selection mode switches only when adapter.initCache() differs from the request, and each
        // switch also deselects all items. Entering selection then shows the empty state; leaving
        // it clears the selection and restores the header card.
        if (adapter.initCache() != select) {
            adapter.setSelectionMode(select);
            adapter.selectAll(false);
        }
        if (select) {
            showEmptyState();
        } else {
            adapter.clearSelection();
            applyStatus(getHeaderState());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // Only a visible search item is wired, so a menu without one leaves search off.
        if (menuItem != null && menuItem.isVisible()) {
            setupSearchView(menuItem);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupSearchView(MenuItem searchMenuItem) {
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // An existing search survives a menu rebuild: the view expands and shows the text without
        // submitting it.
        if (!TextUtils.isEmpty(query.getSearchText())) {
            searchView.setIconified(false);
            searchView.setQuery(query.getSearchText(), false);
        }
    }

    @Override
    protected String getTableName() {
        // Names the record table for the base class.
        return "record";
    }
}
