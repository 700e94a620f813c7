/*
 * Search options panel that edits, in place, the RecordQuery held by SearchActivity. It offers a
 * text field, folder boxes for Important, Unsorted and Trash, call-type boxes for types 1, 2 and
 * 0, and a duration range slider. The query is fetched lazily from the activity. Each edit is sent
 * through onSearchChanged, and the keyboard search action through onSearchSubmitted. After the
 * view is created, the widgets are filled from the query, and SearchViewModel loads a value that
 * becomes the slider's upper bound. The view model is disposed in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.search.SearchActivity;

public class SearchOptionFragment extends BaseFragment {
    private RecordQuery searchParams;

    private EditText searchEditText;

    private CheckBox important;
    private CheckBox unsorted;
    private CheckBox trash;

    private CheckBox incomingCheck;
    private CheckBox outgoingCheck;
    private CheckBox unknownCheck;

    private RangeSeekBar durationSlider;
    private Button resetButton;

    private SearchViewModel viewModel;
    private SearchOptionListener listener;

    /**
     * Reused by formatElapsedTime for both duration labels, so updating them does not build a new
     * StringBuilder each time.
     */
    private StringBuilder timeBuilder = new StringBuilder();

    public SearchOptionFragment() {
    }

    public void setListener(SearchOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so viewModel exists before onViewCreated calls initActionBar, which
        // starts the load.
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        viewModel = new SearchViewModel(getActivity());
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_option, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The widgets are filled from the query first. The slider range set later by the load
        // callback then replaces the full-span value that updateViews put on the slider.
        updateViews();
        viewModel.loadDuration(new Callback<Integer>() {
            @Override
            public void onValue(final Integer res) {
                // A result of 0 disables the slider, and the range below becomes 0 to 0.
                durationSlider.setEnabled(res > 0);
                // The selectable range and the current selection both span 0 to res, so the whole
                // range starts selected. For example, 90000 gives 0 to 90000.
                durationSlider.setRules(0.0F, res, 0.0F, res);
                durationSlider.setValue(0.0F, res);
                updateDurationLabels();
            }

            @Override
            public void onError(Throwable e) {
                // The error can arrive after the fragment has been detached. In that case the
                // slider is left alone.
                if (!isAdded()) {
                    return;
                }
                durationSlider.setEnabled(false);
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        searchEditText = (EditText) view.findViewById(R.id.searchEditText);
        important = (CheckBox) view.findViewById(R.id.check_box_important_folder);
        unsorted = (CheckBox) view.findViewById(R.id.check_box_unsorted_folder);
        trash = (CheckBox) view.findViewById(R.id.check_box_trash_folder);
        incomingCheck = (CheckBox) view.findViewById(R.id.check_box_incoming_call);
        outgoingCheck = (CheckBox) view.findViewById(R.id.check_box_outgoing_call);
        unknownCheck = (CheckBox) view.findViewById(R.id.check_box_unknown_call);
        durationSlider = (RangeSeekBar) view.findViewById(R.id.multi_slider_duration);
        resetButton = (Button) view.findViewById(R.id.button_reset);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action submits. Other actions return false so the
                // editor handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is sent when there is no query, its search text is null, or the new text
                // equals it ignoring case. That equality check also absorbs the callback fired
                // when updateViews calls setText with the query's own text.
                if (getSearchParams() == null || getSearchParams().getSearchText() == null ||
                    getSearchParams().getSearchText().equalsIgnoreCase(s.toString())) {
                    return;
                }
                getSearchParams().setSearchText(s.toString());
                notifySearchChanged();
            }
        });
        important.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleImportant();
            }
        });
        unsorted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUnsorted();
            }
        });
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTrash();
            }
        });
        incomingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleIncoming();
            }
        });
        outgoingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOutgoing();
            }
        });
        unknownCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUnknown();
            }
        });
        durationSlider.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                DebugLog.logFormatted("min: %s, max: %s, isFromUser: %s", leftValue, rightValue, isFromUser);
                // Changes made in code, such as setValue in updateViews or the load callback, are
                // ignored so they never write durations into the query.
                if (!isFromUser) {
                    return;
                }

                // The slider's float values are cut to int and stored in the same units as the
                // slider, which are milliseconds judging by the division in updateDurationLabels.
                getSearchParams().setMaxDuration((int) rightValue);
                getSearchParams().setMinDuration((int) leftValue);
                updateDurationLabels();
                notifySearchChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });
    }

    private void updateDurationLabels() {
        // Slider values are divided by 1000 to get whole seconds before formatting. For example, a
        // range of 0 to 90000 shows as 00:00 and 01:30.
        String firstTime = DateUtils.formatElapsedTime(timeBuilder,
                                                       ((long) durationSlider.getCurrentRange()[0]) / DateUtils.SECOND_IN_MILLIS);
        String lastTime = DateUtils.formatElapsedTime(timeBuilder,
                                                      ((long) durationSlider.getCurrentRange()[1]) / DateUtils.SECOND_IN_MILLIS);
        //noinspection ConstantConditions
        durationSlider.setLeftProgressDescription(firstTime);
        durationSlider.setRightProgressDescription(lastTime);
    }

    private RecordQuery getSearchParams() {
        // Cached after the first lookup that finds one. It stays null outside SearchActivity.
        // resetSearch reads it again after clearing.
        if (searchParams == null && getActivity() instanceof SearchActivity) {
            searchParams = ((SearchActivity) getActivity()).getSearchFilter();
        }
        return searchParams;
    }

    public void updateViews() {
        // Skipped before the fragment is attached or when no query is available, because there
        // would be nothing to show.
        if (!isAdded() || getSearchParams() == null) {
            return;
        }
        important.setChecked(getSearchParams().containsParentPath("Important"));
        unsorted.setChecked(getSearchParams().containsParentPath("Unsorted"));
        trash.setChecked(getSearchParams().containsParentPath("Trash"));
        incomingCheck.setChecked(getSearchParams().hasCallType(1));
        outgoingCheck.setChecked(getSearchParams().hasCallType(2));
        unknownCheck.setChecked(getSearchParams().hasCallType(0));
        // setText triggers afterTextChanged, which returns early because the text now equals the
        // query's text.
        searchEditText.setText(getSearchParams().getSearchText());
        // The slider is moved to its full span in code. The query's duration bounds are not
        // written here.
        durationSlider.setValue(0.0F, durationSlider.getMax());
        updateDurationLabels();
    }

    private void toggleImportant() {
        toggleFolder(important, "Important");
    }

    private void toggleUnsorted() {
        toggleFolder(unsorted, "Unsorted");
    }

    private void toggleTrash() {
        toggleFolder(trash, "Trash");
    }

    private void toggleFolder(CheckBox checkBox, String folderName) {
        // The click has already flipped the box, so unchecked means the user tried to remove a
        // folder. When at most one folder is selected, the box is checked again and nothing is
        // sent. For example, with only Trash selected, clicking Trash leaves it selected.
        if (getSearchParams().parentPathCount() <= 1 && !checkBox.isChecked()) {
            checkBox.setChecked(true);
            return;
        }

        // isChecked is the state after the click.
        if (checkBox.isChecked()) {
            getSearchParams().addParentPath(folderName);
        }
        else {
            getSearchParams().removeParentPath(folderName);
        }

        notifySearchChanged();
    }

    private void toggleIncoming() {
        toggleCallType(incomingCheck, 1);
    }

    private void toggleOutgoing() {
        toggleCallType(outgoingCheck, 2);
    }

    private void toggleUnknown() {
        toggleCallType(unknownCheck, 0);
    }

    private void toggleCallType(CheckBox checkBox, int callType) {
        // Same rule as for folders: the last selected call type cannot be cleared, so the query
        // always keeps at least one.
        if (getSearchParams().callTypeCount() <= 1 && !checkBox.isChecked()) {
            checkBox.setChecked(true);
            return;
        }
        if (checkBox.isChecked()) {
            getSearchParams().addCallType(callType);
        }
        else {
            getSearchParams().removeCallType(callType);
        }

        notifySearchChanged();
    }

    private void resetSearch() {
        // Outside SearchActivity, only the widgets are refreshed from the cached query.
        if (getActivity() instanceof SearchActivity) {
            SearchActivity activity = (SearchActivity) getActivity();
            activity.clearSearch();
            // Read again after clearSearch, so the cache refers to the activity's filter as it
            // stands after clearing.
            searchParams = activity.getSearchFilter();
        }
        updateViews();
        // One change notice is sent for the whole reset, after the widgets show the cleared query.
        notifySearchChanged();
    }

    private void submitSearch() {
        if (listener != null) {
            listener.onSearchSubmitted();
        }
    }

    private void notifySearchChanged() {
        if (listener != null) {
            // Sends the cached field, which is the same object the handlers above have edited in
            // place.
            listener.onSearchChanged(searchParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view model, which holds the subscription started by loadDuration.
        viewModel.dispose();
    }

    /**
     * Receives the shared query after each edit, and a separate call for the keyboard search
     * action.
     */
    public interface SearchOptionListener {
        void onSearchChanged(RecordQuery searchParams);

        void onSearchSubmitted();
    }
}
