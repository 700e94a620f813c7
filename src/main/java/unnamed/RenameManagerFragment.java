/*
 * Screen where the user chooses and orders the parts of a contact display name. It shows a
 * draggable, checkable list of rename entries, a preview line for a sample contact, a banner ad,
 * and menu actions to reset the pattern or pick a time format. Koin supplies both view models in
 * onCreate. onViewCreated wires the list before subscribing to LiveData. Each change (drag end,
 * toggle or time format) is saved through the rename view model, whose success callback asks for
 * the preview again. Child views are looked up by id and kept in a map that is cleared when the
 * view is destroyed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.telrovik.my.call.R;
import com.telrovik.my.call.kotlin.ads.view.AdMobViewModel;
import com.telrovik.my.call.kotlin.rename.view.RenameManagerViewModel;

import java.util.HashMap;
import java.util.List;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.android.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.parameter.ParameterListKt;
import org.apache.commons.lang3.time.DateFormatUtils;
import timber.log.Timber;

public final class RenameManagerFragment extends ViewCacheFragment {
    /**
     * Both view models are set in onCreate, and every other method assumes onCreate has already
     * run.
     */
    private AdMobViewModel adMobViewModel;
    private RenameManagerViewModel renameManagerViewModel;
    /**
     * Created lazily by getCachedView and emptied in onDestroyView, so a recreated view hierarchy
     * is looked up afresh.
     */
    private HashMap viewCache;
    /**
     * A single adapter lives as long as the fragment, across view recreation; its list changes
     * only through submitItems or drags.
     */
    private final RenameAdapter adapter = new RenameAdapter();

    private final void observeViewModels() {
        LiveData<Result<Boolean>> adLoadState = this.adMobViewModel
                .getAdLoadState();
        LifecycleOwner owner = this;
        // Removing observers first stops repeated calls on the same fragment owner, such as after
        // the view is recreated, from stacking duplicate observers.
        adLoadState.removeObservers(owner);
        this.renameManagerViewModel.getRenameResult().removeObservers(owner);
        adLoadState.observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onAdLoadState((Result) value);
            }

            public final void onAdLoadState(Result<Boolean> result) {
                // Only success results act, and other states are ignored. The Boolean payload
                // decides whether the banner is made visible.
                if (result instanceof SuccessResult) {
                    setAdVisibleFor(RenameManagerFragment.this, ((Boolean) ((SuccessResult) result).getData()).booleanValue());
                }

            }
        }));

        // The ad view model loads a banner into this view; the result comes back through
        // adLoadState, which is observed above.
        View adView = this.getCachedView(R.id.ad_view);
        this.adMobViewModel.requestBannerAds((AdView) adView);

        this.renameManagerViewModel.getRenameResult().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onRenameResult((Result) value);
            }

            public final void onRenameResult(Result<? extends List<RenameData>> result) {
                if (result instanceof SuccessResult) {
                    submitItemsFor(RenameManagerFragment.this, (List<RenameData>) ((SuccessResult) result).getData());
                }

            }
        }));

        // The list is fetched only when no result is held yet. Otherwise LiveData delivers the
        // current value to the new observer, which submits it without a second load.
        if (this.renameManagerViewModel.getRenameResult().getValue() == null) {
            this.renameManagerViewModel.requestRenameDataList();
        }

    }

    /**
     * A true value makes the banner visible; false leaves its visibility as it is.
     */
    private final void setAdVisible(boolean isVisible) {
        Timber.d("-");
        if (isVisible) {
            View adView = this.getCachedView(R.id.ad_view);
            ((AdView) adView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the adapter's list, rebinds every row, then refreshes the preview so it matches the
     * newly loaded entries.
     */
    private final void submitItems(List<RenameData> items) {
        adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        this.showPreview();
    }

    private final void setupRecyclerView() {

        // Runs when a drag ends. The list that the adapter reordered in place is saved as the new
        // pattern, and a successful save refreshes the preview.
        Function0 dragFinishedCallback = new Function0() {
            @Override
            public Object invoke() {
                (this).run();
                return Unit.INSTANCE;
            }

            public final void run() {
                Function0 refreshAfterDrag = new Function0() {
                    @Override
                    public Object invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        showPreview();
                    }
                };

                // Errors from saving after a drag go to a handler that discards them, leaving the
                // preview unchanged.
                renameManagerViewModel.setRenamePattern(adapter.getItems(),
                        (Function0) refreshAfterDrag, (Function1) SwipeErrorIgnorer.INSTANCE);

            }
        };
        adapter.setDragFinishedListener((Function0) dragFinishedCallback);

        // Runs after a row has flipped its entry's checked flag in place. The whole list is saved
        // the same way as after a drag, with errors discarded.
        Function1 itemClickCallback = new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onItemClick((RenameData) value);
                return Unit.INSTANCE;
            }

            public final void onItemClick(RenameData it) {
                Function0 refreshAfterClick = new Function0() {
                    @Override
                    public Object invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        showPreview();
                    }
                };

                renameManagerViewModel.setRenamePattern(adapter.getItems(), (Function0) refreshAfterClick, (Function1) ItemErrorIgnorer.INSTANCE);
            }
        };
        adapter.setItemClickListener((Function1) itemClickCallback);

        // The adapter is both the data source and the move listener, so drag steps reorder the
        // same list the RecyclerView shows.
        ItemMoveCallback moveCallback = new ItemMoveCallback((ItemMoveCallback.ItemMoveListener) adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper((ItemTouchHelper.Callback) moveCallback);
        View cachedView = this.getCachedView(R.id.recycler_view);
        touchHelper.attachToRecyclerView((RecyclerView) cachedView);

        cachedView = this.getCachedView(R.id.recycler_view);
        RecyclerView recyclerView = (RecyclerView) cachedView;
        // LinearLayoutManager defaults to a vertical single column, which matches the up/down-only
        // drag flags.
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)(new LinearLayoutManager(this.getActivity()));
        recyclerView.setLayoutManager(layoutManager);

        cachedView = this.getCachedView(R.id.recycler_view);
        recyclerView = (RecyclerView) cachedView;
        RecyclerView.Adapter recyclerAdapter = (RecyclerView.Adapter)adapter;
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Asks the view model to format a fixed sample number and name with the current pattern, then
     * writes the result into the example TextView. Errors are discarded, so the previous text
     * stays.
     */
    private final void showPreview() {
        RenameManagerViewModel viewModel = this.renameManagerViewModel;

        Function1 previewCallback = new Function1() {
            @Override
            public Object invoke(Object value) {
                this.setPreviewText((String) value);
                return Unit.INSTANCE;
            }

            public final void setPreviewText(String it) {
                TextView exampleView = (TextView) RenameManagerFragment.this.getCachedView(R.id.text_view_example);
                exampleView.setText((CharSequence) it);
            }
        };

        viewModel.requestDisplayName(true, "+99123456789", "Example Contact", (Function1) previewCallback, e -> Unit.INSTANCE);
    }

    /**
     * Restores the default pattern and then requests the entry list again; errors from the reset
     * are discarded.
     */
    private final void resetRenames() {
        RenameManagerViewModel viewModel = this.renameManagerViewModel;

        Function0 resetCallback = new Function0() {
            @Override
            public Object invoke() {
                (this).run();
                return Unit.INSTANCE;
            }

            public final void run() {
                renameManagerViewModel.requestRenameDataList();
            }
        };

        viewModel.resetPattern((Function0) resetCallback, e -> Unit.INSTANCE);
    }

    /**
     * Reads the stored format first so the dialog can preselect it; the dialog opens only if that
     * lookup succeeds.
     */
    private final void selectTimeFormat() {
        RenameManagerViewModel viewModel = this.renameManagerViewModel;

        Function1 timeFormatCallback = new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onTimeFormatSelected((String) value);
                return Unit.INSTANCE;
            }

            public final void onTimeFormatSelected(String it) {
                openTimeFormatDialog(RenameManagerFragment.this, it);
            }
        };
        viewModel.requestCurrentTimeFormat((Function1) timeFormatCallback, e -> Unit.INSTANCE);
    }

    private final void showTimeFormatDialog(String currentFormat) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        final String[] timeFormatPatterns = TimeFormatPatterns.INSTANCE.getPatterns();
        // Each option is labelled with the current time formatted in its pattern, so the user
        // picks by example. Names and patterns share indexes.
        String[] timeFormatNames = new String[timeFormatPatterns.length];
        // If no pattern equals currentFormat, the first entry stays preselected.
        int selectedIndex = 0;
        int i = 0;

        for (int count = timeFormatPatterns.length; i < count; ++i) {
            String timeFormatPattern = timeFormatPatterns[i];
            timeFormatNames[i] = DateFormatUtils.format(System.currentTimeMillis(), timeFormatPattern);

            if (Intrinsics.areEqual((Object) timeFormatPattern, (Object) currentFormat)) {
                selectedIndex = i;
            }
        }

        alertDialogBuilder.setTitle(R.string.label_time_format);

        // Choosing an option saves it at once and refreshes the preview on success. The
        // single-choice list does not close the dialog; OK does.
        alertDialogBuilder.setSingleChoiceItems((CharSequence[]) timeFormatNames, selectedIndex, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Function0 refreshAfterTimeFormat = new Function0() {
                    @Override
                    public Object invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        showPreview();
                    }
                };

                // which is the tapped row index, so it selects the matching pattern from the same
                // array.
                renameManagerViewModel.updateTimeFormat(timeFormatPatterns[which], (Function0) refreshAfterTimeFormat, e -> Unit.INSTANCE);
            }
        }));

        DialogInterface.OnClickListener dismissListener = (DialogInterface.OnClickListener) DismissOnClickListener.INSTANCE;
        alertDialogBuilder.setPositiveButton(R.string.ok, dismissListener);

        alertDialogBuilder.show();
    }

    /**
     * Koin resolves both view models for this fragment with no qualifier, scope or parameters.
     * They must exist before onViewCreated uses them.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String qualifier = (String)null;
        Function0 parametersDefinition = ParameterListKt.emptyParameterDefinition();
        KClass adMobClass = Reflection.getOrCreateKotlinClass(AdMobViewModel.class);
        String scope = qualifier;
        adMobViewModel = (AdMobViewModel) LifecycleOwnerExtKt.getViewModelByClass(this, adMobClass, qualifier, scope, null, parametersDefinition);
        parametersDefinition = ParameterListKt.emptyParameterDefinition();
        renameManagerViewModel = (RenameManagerViewModel) LifecycleOwnerExtKt.getViewModelByClass(this, Reflection.getOrCreateKotlinClass(RenameManagerViewModel.class), qualifier, scope, null, parametersDefinition);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rename_manager, container, false);
    }

    @Override
    public   void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("-");
        // setupRecyclerView runs first so the adapter is attached and its callbacks are set before
        // observeViewModels can submit the first list.
        this.setHasOptionsMenu(true);
        this.setupRecyclerView();
        this.observeViewModels();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rename, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reset and time format are handled here and consume the event; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.menu_default:
                this.resetRenames();
                handled = true;
                break;
            case R.id.menu_time_format:
                this.selectTimeFormat();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Finds each id once and keeps it in the map. Returns null while the fragment has no view. An
     * id that findViewById cannot find is looked up again on the next call, because a stored null
     * reads the same as a missing key.
     */
    @Override
    public View getCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Clearing after the view is torn down drops references to the old views, so lookups on the
     * next view do not return stale ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * These static accessors forward to private members and fields so callbacks can reach them;
     * each one only delegates.
     */
    public static final RenameManagerViewModel getRenameManagerViewModel(RenameManagerFragment fragment) {
        return fragment.renameManagerViewModel;
    }

    public static final void openTimeFormatDialog(RenameManagerFragment fragment, String currentFormat) {
        fragment.showTimeFormatDialog(currentFormat);
    }

    public static final void submitItemsFor(RenameManagerFragment fragment, List items) {
        fragment.submitItems(items);
    }

    public static final void setAdVisibleFor(RenameManagerFragment fragment, boolean isVisible) {
        fragment.setAdVisible(isVisible);
    }

    public static final RenameAdapter getAdapter(RenameManagerFragment fragment) {
        return fragment.adapter;
    }

    public static final void refreshPreview(RenameManagerFragment fragment) {
        fragment.showPreview();
    }
}
