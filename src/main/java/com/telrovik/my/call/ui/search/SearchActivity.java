/*
 * Search screen for records: a results fragment fills the content frame and a search options
 * fragment sits in a bottom sheet. Option changes go straight to the results as a new filter, a
 * submit hides the sheet, and each count change from the results rewrites the action bar subtitle.
 * The menu's filter item and back toggle the sheet. Back with the sheet closed falls through to
 * the base, which ends any selection mode first. The results fragment is also the list the
 * selection mode acts on.
 */
package com.telrovik.my.call.ui.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.record.BaseRecordBrowserActivity;

import java.text.MessageFormat;

import unnamed.MenuIconTinter;
import unnamed.RecordListFragment;
import unnamed.RecordQuery;
import unnamed.SearchOptionFragment;
import unnamed.RecordFilterFragment;
import unnamed.SearchSheetCallback;

public class SearchActivity extends BaseRecordBrowserActivity implements SearchOptionFragment.SearchOptionListener, RecordFilterFragment.CountListener {


    private View frameSearchOption;
    private View dialogShadow;
    private RecordFilterFragment resultsFragment;
    private SearchOptionFragment optionsFragment;

    /**
     * Controls the options sheet. It is set up in initContent and used by the toggle, submit and
     * back handling.
     */
    private BottomSheetBehavior bottomSheetBehavior;


    /**
     * Reads the filter from the results fragment, so it must not be called before initFragments.
     */
    public final RecordQuery getSearchFilter() {
        return resultsFragment.getFilter();
    }

    public static View getDialogShadow(SearchActivity searchActivity) {
        return searchActivity.dialogShadow;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record);
        loadIntentData();
        initContent();
    }


    @Override
    public final void bindViews() {
        super.bindViews();
        // initContent builds the bottom sheet from this view, so it must be bound first.
        frameSearchOption = findViewById(R.id.frame_search_option);
        dialogShadow = findViewById(R.id.view_dialog_shadow);
    }


    @Override
    public final void initContent() {
        super.initContent();
        initFragments();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The frame must carry a bottom sheet behavior in its layout parameters, or from throws.
        bottomSheetBehavior = BottomSheetBehavior.from(frameSearchOption);
        bottomSheetBehavior.setBottomSheetCallback(new SearchSheetCallback(this));
        // Hideable with a zero peek height, so the sheet is either fully open or out of sight.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight(0);
    }


    private void initFragments() {
        optionsFragment = new SearchOptionFragment();
        optionsFragment.setListener(this);
        resultsFragment = new RecordFilterFragment();
        resultsFragment.setListener(this);
        // Two transactions, one per container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, resultsFragment)
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_search_option, optionsFragment)
                .commit();
    }


    public final void refreshResults() {
        resultsFragment.refresh();
    }


    /** Reloads the results (SearchActivity_ runs it 500 ms after the request). */
    public void scheduleRefreshList() {
        refreshResults();
    }


    /** Applies the current filter to the results again (SearchActivity_ runs it 400 ms after the request). */
    public void scheduleFilterUpdate() {
        // Hands the results fragment its own current filter, which makes it apply that filter
        // again.
        resultsFragment.setFilter(getSearchFilter());
    }


    /**
     * Puts the default filter back (empty text, Important and Unsorted, every call type, any
     * duration); the options fragment then reads it through getSearchFilter.
     */
    public final void clearSearch() {
        resultsFragment.refreshOnUiThread();
    }


    @Override
    public final void onSearchChanged(RecordQuery filter) {
        resultsFragment.setFilter(filter);
    }


    @Override
    public final void onSearchSubmitted() {
        // Closes the options once a search is submitted.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override
    public final void onCountChanged(String query, int size) {
        setSubtitle(query, size);
    }


    private void setSubtitle(String query, int size) {
        // The count goes into the resource's pattern, then the shortened query is appended in
        // quotes.
        String subtitle = MessageFormat.format(getString(R.string.msg_subtitle_search), size);
        subtitle += " - '" + truncateQuery(query) + "'";
        actionBar.setSubtitle(subtitle);
    }


    // Shortens long queries so the subtitle stays on one line
    private static String truncateQuery(String query) {
        // A null query shows as empty quotes. Queries of 20 characters or more keep the first 20
        // plus "...". A 25-character query becomes 20 characters and "...", and one of exactly 20
        // characters also gets the dots.
        if (query == null) {
            query = "";
        } else if (query.length() >= 20) {
            query = query.substring(0, 20) + "...";
        }
        return query;
    }


    @Override
    protected final RecordListFragment getRecordListFragment() {
        return resultsFragment;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // Inflated icons are tinted white.
        MenuIconTinter.tintMenuIcons(menu, Color.WHITE);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through back handling, so an open sheet closes instead of the screen
                // leaving.
                onBackPressed();
                return true;
            case R.id.menu_filter:
                toggleOptions();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void toggleOptions() {
        // Any state other than expanded, such as hidden or settling, counts as closed and opens
        // the sheet.
        if (!isOptionsShown()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }


    private boolean isOptionsShown() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }


    @Override
    public void onBackPressed() {
        if (isOptionsShown()) {
            toggleOptions();
        } else {
            super.onBackPressed();
        }
    }


}
