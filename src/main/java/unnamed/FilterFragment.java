/*
 * Screen listing the contact filters, with a status card as the list header. onCreate builds the
 * presenter and adapter, and onResume reloads the rows from the contact table; each reload sets
 * the rows first and then the header card. Row events from FilterAdapter are saved through
 * FilterPresenter. A flag change updates the row, a removal deletes it and offers an undo that
 * re-adds a saved copy, and the add menu opens the contact picker, whose result is inserted as a
 * type 1 filter. Async callbacks check isAdded() before touching views, since results can arrive
 * after the fragment is detached.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import java.util.List;

public class FilterFragment extends TableObserverFragment implements CallRecordCard.CardListener, FilterAdapter.FilterListener {

    private RecyclerView recyclerView;

    private FilterAdapter filterAdapter;

    private FilterPresenter filterPresenter;

    private CallRecordCard headerAdapter;

    private CoordinatorLayout coordinatorLayout;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initActionBar attaches it to the RecyclerView.
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        filterPresenter = new FilterPresenter(getActivity());

        filterAdapter = new FilterAdapter(getActivity());
        filterAdapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_filter, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initActionBar reads recyclerView, so initViews must already have set it before this
        // call.
        initActionBar();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Looked up in the activity window rather than in this fragment's view; it is the anchor
        // for every Snackbar shown here.
        coordinatorLayout = (CoordinatorLayout) getActivity().getWindow().findViewById(R.id.coordinator_layout);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(filterAdapter);

        // Inflated with no parent and handed to CallRecordCard, which supplies the header cards
        // that getCurrentContact reads.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_card_header, null, false);
        headerAdapter = new CallRecordCard(getActivity(), view);
        headerAdapter.setListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so the list reflects the table at that moment.
        refresh();
    }

    /**
     * Loads the contact filters.
     */
    @Override
    protected void refresh() {
        DebugLog.logFormatted("-");

        filterPresenter.loadFilters(new Callback<List<FilterItem>>() {
            @Override
            public void onValue(List<FilterItem> data) {
                DebugLog.logFormatted("-");

                if (!isAdded()) {
                    return;
                }
                showFilters(data);
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.logFormatted("-");
                // Only a database that cannot be opened changes the screen; other errors are just
                // logged.
                if (e instanceof SQLiteCantOpenDatabaseException) {
                    showHeaderFallback();
                }
            }

            private void showHeaderFallback() {
                RecordingPanelView contact = getCurrentContact();
                // An existing panel of type 21 is kept; any other panel, or none, is replaced by
                // the database error card.
                if (contact == null || contact.getPanelType() != 21) {
                    contact = headerAdapter.getDatabaseErrorCard();
                }
                showHeaderContact(contact);
            }
        });
    }

    public void showFilters(List<FilterItem> items) {
        DebugLog.logFormatted("-");
        filterAdapter.setItems(items);

        RecordingPanelView card = getCurrentContact();
        showHeaderContact(card);
    }

    @Override
    public void onStoragePermissionGranted() {
        refresh();
    }

    @Override
    public void onCardDismissed() {
        refreshOnUiThread();
    }

    protected void showHeaderContact(RecordingPanelView card) {
        try {
            // With no card to show, the list is only redrawn and setHeaderView is not called.
            if (card == null) {
                refreshOnUiThread();
                return;
            }
            View headerView = card.updateVisibility();
            filterAdapter.setHeaderView(headerView);

        } catch (Exception e) {
            // Errors while building the header are logged and swallowed, so the rows already set
            // stay in place.
            DebugLog.logDebug(e);
        }
    }

    public void refreshOnUiThread() {
        try {
            filterAdapter.notifyItemsChanged();

        } catch (Exception e) {
            DebugLog.logDebug(e);
        }
    }

    public RecordingPanelView getCurrentContact() {
        // A permission card takes priority; the contact card is used only when there is none.
        RecordingPanelView permissionCard = headerAdapter.getPermissionCard();
        if (permissionCard == null) {
            return headerAdapter.getContactCardOptional();
        }
        return permissionCard;
    }

    @Override
    public void onIncomingChanged(final ContactFilter contact, boolean checked) {
        // Changes the same object the adapter row holds, so a later rebind shows the new state,
        // then saves it with no callback.
        contact.setIncomingCall(checked);
        filterPresenter.updateContact(contact, null);
    }

    @Override
    public void onOutgoingChanged(final ContactFilter contact, boolean checked) {
        contact.setOutgoingCall(checked);
        filterPresenter.updateContact(contact, null);
    }

    @Override
    public void onRemoveRequested(final ContactFilter deleted) {
        // The copy is taken before deleting, so the undo action and the message use the values the
        // row had, id included.
        final ContactFilter copy = new ContactFilter(deleted);
        filterPresenter.deleteContact(deleted, new Callback<Boolean>() {
            @Override
            public void onValue(Boolean data) {
                if (!isAdded()) {
                    return;
                }
                // On false no undo is offered.
                if (data) {
                    showUndoSnackbar(copy);
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.logFormatted("-");
            }

            private void showUndoSnackbar(final ContactFilter deleted) {
                Snackbar.make(coordinatorLayout, getString(R.string.msg_filter_delete_contact_success, deleted.getContactName()), 0)
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                        .setAction(R.string.undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Undo re-adds the saved copy through the same path as a picked
                                // contact, with the same success and retry messages.
                                restoreContact(deleted);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onIconClicked(ContactFilter contact) {
        // The built-in rows have no contact to open, so only type 1 rows with a key launch the
        // lookup.
        if (contact.isContact() && TextUtils.isEmpty(contact.getContactKey()) == false) {
            IntentLauncher.openContactLookup(getActivity(), contact.getContactKey());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        MenuIconTinter.tintMenuIcons(menu, Color.WHITE);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_add) {
            // Show the contact picker.
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // 32895 is the request code onActivityResult checks to recognise the picker's
                // reply.
                startActivityForResult(intent, 32895);

            } catch (Exception e) {
                // Reached when starting the picker throws; the menu event is still reported as
                // handled.
                ToastUtils.showShortToast(getActivity(), getString(R.string.error_application_not_found));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker, or a result of another request, adds nothing.
        if (requestCode != 32895 || resultCode != Activity.RESULT_OK) {
            // Return early in case operation was canceled.
            return;
        }

        // Get the contact URI from the phone picker result.
        Uri contactUri = data.getData();
        // The picker's URI is turned into a lookup key, which ContactFilter stores and later uses
        // to get the name and photo.
        String uniqueKey = ContactLookup.getLookupKeyFromUri(getActivity(), contactUri);
        String displayName = ContactLookup.getDisplayNameByLookupKey(getActivity(), uniqueKey);
        DebugLog.logFormatted("displayName: %s, uniqueKey: %s", displayName, uniqueKey);

        // Type 1 marks a real contact; this constructor also turns both directions on and stamps
        // the current time.
        ContactFilter filter = new ContactFilter(1, uniqueKey, displayName);
        restoreContact(filter);
    }

    private void restoreContact(final ContactFilter contact) {
        // Used for new picks, for undo and for retry, so the same filter may be sent for insert
        // more than once.
        filterPresenter.addContact(contact, new Callback<Boolean>() {
            @Override
            public void onValue(Boolean data) {
                if (!isAdded()) {
                    return;
                }
                if (data) {
                    Snackbar.make(coordinatorLayout, getString(R.string.msg_filter_add_contact_success, contact.getContactName()), Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    // A false result and an error both lead to the add-error Snackbar with a retry
                    // action.
                    showAddError(contact);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                showAddError(contact);
            }
        });
    }

    private void showAddError(final ContactFilter contact) {
        String message = getString(R.string.error_filter_add_contact_failed);
        // The generic message is used when the name is null or empty.
        if (TextUtils.isEmpty(contact.getContactName()) == false) {
            message = getString(R.string.error_filter_add_contact_with_name_failed, contact.getContactName());
        }
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry sends the same object again, so a repeated failure shows the same
                        // Snackbar again.
                        restoreContact(contact);
                    }
                })
                .show();
    }

    @Override
    protected String getTableName() {
        // The same table name that ContactDao passes to its superclass.
        return "contact";
    }
}
