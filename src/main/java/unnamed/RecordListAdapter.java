/*
 * Binds a flat list of RecordListItem rows into a RecyclerView and keeps the multi-selection that
 * RecordListActions acts on. Rows are either date headers of view type 1 or records of view type
 * 2. Selection lives in a SparseBooleanArray keyed by adapter position and is toggled by taps only
 * while selectionMode is on. A long click or checkbox tap first asks the hosting activity for its
 * action mode, whose title shows the selected count. Outside selection mode, a tap opens the
 * record detail and may queue an UpdateRecordTask to sync the stored file-exists flag. Record rows
 * get a cached contact thumbnail, date-group separators and a highlight on the first field
 * matching the query. Binding the last row requests another page while more are available.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordListAdapter extends BitmapListAdapter<RecordListItem> {

    /**
     * Set only when the activity implements ActionModeHost. Otherwise no action mode is ever
     * started and updateTitle does nothing.
     */
    private ActionModeCallback.ActionModeHost listener;
    /**
     * Keys are adapter positions. Only true values are kept, because unselecting deletes the key.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private boolean selectionMode;
    private Bitmap defaultThumbnail;
    private boolean searchEnabled = false;
    private String query;
    private int thumbnailSize;
    private boolean showTime;
    private boolean showInfo;
    private RecordListView listView;
    /**
     * Set by markMoreAvailable and cleared by markFullyLoaded or showErrorState. It gates the
     * next-page request in onBindViewHolder.
     */
    private boolean moreAvailable;

    public RecordListAdapter(Activity activity, boolean showTime, boolean showInfo) {
        super(activity);
        this.showTime = showTime;
        this.showInfo = showInfo;
        thumbnailSize = getActivity().getResources()
                .getDimensionPixelSize(R.dimen.height_icon_thumbnail);
        // A null query means no highlighting.
        setQuery(null);
        loadDefaultThumbnail();

        if (getActivity() instanceof ActionModeCallback.ActionModeHost) {
            listener = (ActionModeCallback.ActionModeHost) getActivity();
        }
    }

    public boolean initCache() {
        // Returns only the selectionMode flag.
        return selectionMode;
    }

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
    }

    public void setQuery(String filterQuery) {
        // Null or empty input clears the query. Other input is lowercased with the English locale,
        // the same way highlightMatch lowercases row text. For example, "Bob" becomes "bob", which
        // matches "BOBBY" at index 0.
        query = !TextUtils.isEmpty(filterQuery)
                ? filterQuery.toLowerCase(Locale.ENGLISH) : null;
    }

    private void loadDefaultThumbnail() {
        // Decoded once at construction, sampled to thumbnailSize, and shared by every row that has
        // no contact photo.
        defaultThumbnail = BitmapDecoder.decodeSampledResource(
                getActivity().getResources(),
                R.drawable.ic_unknown_person,
                thumbnailSize);
    }

    @Override
    protected void initItemTypes() {
        // 1: date header, 2: record row
        addItemType(1, R.layout.item_record_header);
        addItemType(2, R.layout.item_record);
    }

    @Override
    protected void bindItem(final ItemViewHolder holder, RecordListItem item) {
        switch (holder.getItemViewType()) {
            case 1:
                bindHeader(holder, item.getHeader());
                break;
            case 2:
                bindRecord(holder, item.getRecord());
                break;
            default:
                break;
        }
    }

    private void bindHeader(ItemViewHolder itemHolder, String header) {
        // A new holder is built on every bind, so the title view is looked up each time.
        HeaderViewHolder holder = new HeaderViewHolder(itemHolder.getView());
        holder.titleText.setText(header);
    }

    private void bindRecord(ItemViewHolder itemHolder, final Record record) {
        final RecordViewHolder holder = new RecordViewHolder(itemHolder.getView());
        // Captured once, so the listeners below use the position as of this bind.
        final int position = itemHolder.getAdapterPosition();

        bindRecordViews(holder, record, position);
        bindCallState(holder, record);
        bindSeparators(holder, record, position);
        // The background depends on selection, so a row only changes color when it is rebound
        // after notifyItemChanged.
        setItemBackground(holder.cardLayout, position);

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, record, position);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder, record, position);
            }
        });

        holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectItem(holder, record, position);
                return true;
            }
        });
    }

    private void selectItem(RecordViewHolder holder, Record record, int position) {
        int offset = getHeaderCount();
        notifySelectionListener();
        // The host is asked for an action mode first. The toggle happens only if selectionMode is
        // on when onItemClick checks it; otherwise the tap opens the record detail.
        onItemClick(holder, record, position - offset);
    }

    private void onItemClick(RecordViewHolder holder, Record record, int position) {
        if (selectionMode) {
            // Toggles the key and refreshes the action-mode title with the new count.
            setSelected(position, !isSelected(position));
            updateTitle();
        } else {
            IntentLauncher.openRecordDetail(getActivity(), record);
            boolean existsInFolder = record.existsInFolder(getActivity());
            if (!existsInFolder) {
                // If the file is gone from its folder, the task clears the stored exists flag. If
                // the file is present but the record says it is missing, the task reloads the
                // record from the file. When the flag and the folder agree, the task changes
                // nothing.
                new UpdateRecordTask(record).execute(Boolean.valueOf(existsInFolder));
            }
            if (!record.isFileExist() && existsInFolder) {
                new UpdateRecordTask(record).execute(existsInFolder);
            }
        }
    }

    private void notifySelectionListener() {
        if (selectionMode) {
            return;
        }
        if (listener != null) {
            listener.getOrStartActionMode();
        }
    }

    private void bindRecordViews(RecordViewHolder holder, Record record, int position) {
        String nameOrPhone = record.getDisplayName(getActivity());
        holder.nameText.setText(nameOrPhone);
        holder.fileSizeText.setText(record.getDurationText());
        holder.timeText.setText(record.getFormattedDate(showTime));

        // loadThumbnail falls back to the default image, so a bitmap is always set.
        Bitmap thumbnail = loadThumbnail(record.getContactKey());
        holder.iconImage.setImageBitmap(thumbnail);
        holder.checkBox.setCheckedInmediate(isSelected(position));
        holder.pathText.setText(record.getDisplayFolder(getActivity()));

        String phoneNumber = record.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            // A missing number shows as "-", and that value also feeds the comparison below.
            phoneNumber = "-";
        }
        holder.phoneText.setText(phoneNumber);

        // The phone line appears only with showInfo and when StringUtils.isEqual says it differs
        // from the displayed name, so a row named by its number shows the number only once.
        if (showInfo && !StringUtils.isEqual(nameOrPhone, phoneNumber)) {
            holder.phoneText.setVisibility(View.VISIBLE);
        } else {
            holder.phoneText.setVisibility(View.GONE);
        }
        holder.noteText.setText(record.getNotes());
        holder.noteText.setVisibility(showInfo && !TextUtils.isEmpty(record.getNotes())
                ? View.VISIBLE : View.GONE);

        holder.fileNameText.setText(record.getFileName());
        // The file name stays hidden unless highlightMatch finds the query in it and makes it
        // visible.
        holder.fileNameText.setVisibility(View.GONE);

        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Highlight the first field that matches the query
        boolean matchNameOrPhone = highlightMatch(holder.nameText, query);
        matchNameOrPhone = matchNameOrPhone || highlightMatch(holder.phoneText, query);
        // Short-circuiting stops at the first match, checking name, then phone, then notes, then
        // file name. A match also makes a hidden phone or note view visible. Example: with query
        // "sm" and name "Smith", only the name is highlighted and the file name stays hidden.
        boolean matchNotes = matchNameOrPhone || highlightMatch(holder.noteText, query);
        if (!matchNotes) {
            highlightMatch(holder.fileNameText, query);
        }
    }

    private void bindCallState(RecordViewHolder holder, Record record) {
        if (record.isIncomingCall()) {
            holder.callTypeImage.setVisibility(View.VISIBLE);
            holder.callTypeImage.setImageResource(R.drawable.ic_incoming_call);
        } else if (record.isOutgoingCall()) {
            holder.callTypeImage.setVisibility(View.VISIBLE);
            holder.callTypeImage.setImageResource(R.drawable.ic_outgoing_call);
        } else {
            holder.callTypeImage.setVisibility(View.GONE);
        }
        // Driven by the record's stored flag, not by a check on disk.
        holder.fileNotExistImage.setVisibility(record.isFileExist() ? View.GONE : View.VISIBLE);
        holder.dropboxImage.setVisibility(record.isDropbox() ? View.VISIBLE : View.GONE);
        holder.googleImage.setVisibility(record.isGoogleDrive() ? View.VISIBLE : View.GONE);
    }

    private void setItemBackground(View cardLayout, int position) {
        // A selected key only colors the row while selection mode is on.
        if (selectionMode && isSelected(position)) {
            cardLayout.setBackgroundResource(R.color.bg_item_selected);
        } else {
            cardLayout.setBackgroundResource(R.color.card_background);
        }
    }

    private void bindSeparators(RecordViewHolder holder, Record record, int position) {
        // Removes header views to get an index into items. The last item, or anything past it,
        // ends a section.
        int pos = position - getHeaderCount();
        if (pos >= items.size() - 1) {
            holder.separatorSection.setVisibility(View.VISIBLE);
            holder.separatorItem.setVisibility(View.GONE);
        } else {
            // A header row has no record, so the row before a header always gets the section
            // separator. A thin item separator is used only when the next row is a record with the
            // same time string.
            Record nextRecord = items.get(pos + 1).getRecord();
            if (nextRecord != null && nextRecord.getTimeString().contentEquals(record.getTimeString())) {
                holder.separatorSection.setVisibility(View.GONE);
                holder.separatorItem.setVisibility(View.VISIBLE);
            } else {
                holder.separatorItem.setVisibility(View.GONE);
                holder.separatorSection.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Colors the first occurrence of an already-lowercased query in the view's text and returns
     * whether it matched. The query must be lowercase, which setQuery ensures.
     */
    private boolean highlightMatch(TextView textView, String query) {
        String text = textView.getText().toString();
        String lowerText = text.toLowerCase(Locale.ENGLISH);
        if (lowerText.contains(query)) {
            textView.setText(text, TextView.BufferType.SPANNABLE);
            int startPos = lowerText.indexOf(query);
            int endPos = startPos + query.length();
            // Lowercasing can change the length of some characters, so the end is clamped to the
            // original text length.
            if (endPos > text.length()) {
                endPos = text.length();
            }
            Spannable spannableText = (Spannable) textView.getText();
            // A span failure leaves the text uncolored, but the call still counts as a match and
            // shows the view.
            try {
                spannableText.setSpan(new ForegroundColorSpan(
                                getActivity().getResources().getColor(R.color.text_match_query)),
                        startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // Nothing
            }
            textView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Walks the keys in ascending order and skips false entries, keys at or past the item count,
     * and rows without a record, including failed lookups. The result can be shorter than
     * getSelectedCount. Example: keys {3, 9} with 5 items keep at most the row at 3.
     */
    public List<Record> getSelectedRecords() {
        List<Record> selectedRecords = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (!selectedItems.get(key))
                continue;
            if (key >= getItemCount())
                continue;

            Record record = null;
            try {
                record = getItem(key).getRecord();
            } catch (Exception e) {
                DebugLog.logDebug(e);
            }
            if (record != null)
                selectedRecords.add(record);
        }
        return selectedRecords;
    }

    public int getSelectedCount() {
        // Because unselecting deletes keys, this equals the number of selected positions, headers
        // not excluded.
        return selectedItems.size();
    }

    public boolean isSelected(int position) {
        // Missing keys read as false.
        return selectedItems.get(position);
    }

    public void selectAll(boolean selected) {
        // Starting at the header count makes each key equal its adapter position. Only rows with a
        // record change, so date headers are never selected. Example: with one header view and
        // items [header, r1, r2], positions 2 and 3 change.
        int position = getHeaderCount();
        for (RecordListItem listItem : items) {
            if (listItem.getRecord() != null) {
                setSelected(position, selected);
            }
            position++;
        }
        updateTitle();
    }

    public void setSelected(int position, boolean selected) {
        // Each branch acts only on a real change, so repeated calls do not rebind rows.
        if (selected && !selectedItems.get(position)) {
            selectedItems.put(position, selected);
            notifyItemChanged(position);
        }
        if (!selected && selectedItems.get(position)) {
            selectedItems.delete(position);
            notifyItemChanged(position);
        }
    }

    public void clearSelection() {
        // Drops every key at once without notifying rows or updating the title.
        selectedItems = new SparseBooleanArray();
    }

    private Bitmap loadThumbnail(String contactKey) {
        // Empty keys get the default image without touching the cache.
        if (StringUtils.isEmpty(contactKey)) {
            return defaultThumbnail;
        }
        Bitmap thumbnail = getCachedBitmap(contactKey);
        if (thumbnail == null) {
            thumbnail = ContactLookup.getContactPhoto(getActivity(), contactKey, thumbnailSize);
            if (thumbnail == null) {
                thumbnail = defaultThumbnail;
            }
            // The default image is cached when there is no photo, so the contact lookup runs only
            // once per key while the cache keeps it.
            cacheBitmap(contactKey, thumbnail);
        }
        return thumbnail;
    }

    public void updateTitle() {
        // Without a host nothing is updated. The title is the count of stored selection keys.
        if (listener == null) return;

        ActionMode actionMode = listener.getSelectionMode();
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(getSelectedCount()));
        }
    }

    public void setListener(RecordListView listView) {
        // This RecordListView is the one onBindViewHolder asks for the next page.
        this.listView = listView;
    }

    /** Every record is loaded: reaching the last row asks for nothing more. */
    public void markFullyLoaded() {
        moreAvailable = false;
    }

    /** More records may follow: binding the last row asks the list for the next page. */
    public void markMoreAvailable() {
        moreAvailable = true;
    }

    /** A load failed: no further page is asked for until the next load succeeds. */
    public void showErrorState() {
        moreAvailable = false;
        notifyDataSetChanged();
    }

    /**
     * Shows the empty state in place of a header card: the card is removed and the empty view
     * (view_empty_record unless one was set) stands when there are no rows.
     */
    public void refreshEmptyView() {
        if (getEmptyView() == null) {
            setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.view_empty_record, null, false));
        }
        setHeaderView(null);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Binding the final adapter position calls loadNextPage while more is available. Rebinding
        // that row, for example after notifyItemChanged, can call it again.
        if (moreAvailable && listView != null && !items.isEmpty() && position == getItemCount() - 1) {
            listView.loadNextPage();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes view type 1 so date headers can span the full width when the list is a grid.
        GridSpanHelper.setFullSpanForViewType(recyclerView, this, 1);
    }

    /**
     * Off the UI thread, brings the stored record in line with the observed folder state. It does
     * nothing when they already agree. Otherwise it reloads the record from its file when the file
     * is present, or clears the exists flag when it is absent, then writes the record through
     * RecordDao.
     */
    class UpdateRecordTask extends AsyncTask<Boolean, Void, Void> {

        private Record record;

        public UpdateRecordTask(Record record) {
            this.record = record;
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            // Expects one Boolean argument; a null argument throws when unboxed.
            boolean existsInFolder = params[0];
            if (record.isFileExist() != existsInFolder) {
                if (existsInFolder) {
                    ExtendedFile file = new ExtendedFile(record.getFilePath(getActivity()));
                    record.loadFromFile(file);
                } else {
                    record.setFileExist(existsInFolder);
                }
                new RecordDao(getActivity()).updateRecord(record);
            }
            return null;
        }
    }
}
