/*
 * Screen for browsing the file system and returning one chosen folder to the calling activity. It
 * starts in the folder passed in the intent extra, or at external storage, and loads each folder
 * through FolderLoader. A stack of FolderPosition entries records the folders left behind with
 * their scroll positions so that going back restores them. The options menu confirms the current
 * folder as the activity result, or creates a subfolder and opens it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.widget.ClearableEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class FolderPickerFragment extends BaseFragment implements FolderAdapter.FolderSelectListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FolderAdapter adapter;
    /**
     * Stack of folders navigated away from; the last element is the folder to return to on back
     * navigation.
     */
    private ArrayList<FolderPosition> history;
    private CoordinatorLayout coordinatorLayout;
    private TextView diskSizeText;

    private FolderLoader loader;
    /**
     * Updated only after a load succeeds, so it always names the folder whose contents are on
     * screen and stays null until the first load completes.
     */
    private File currentFolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here because initActionBar, reached from onViewCreated, uses the loader and
        // history created by it.
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        setHasOptionsMenu(true);
        loader = new FolderLoader(getActivity());
        history = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_folder_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs initViews first, so recyclerView is found before initActionBar
        // wires the adapter to it.
        initActionBar();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        coordinatorLayout = (CoordinatorLayout) getActivity().getWindow().findViewById(R.id.coordinator_layout);
        diskSizeText = (TextView) view.findViewById(R.id.disk_size_text_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        // Besides the action bar, the adapter and layout manager are set up here and the first
        // folder load starts.
        adapter = new FolderAdapter(getActivity());
        adapter.setFolderListener(this);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);

        Bundle extras = getActivity().getIntent().getExtras();
        String dirPath = extras.getString("9gyGE3cLTp");
        // An empty or missing extra value falls back to the external storage root.
        File startFolder = StringUtils.isNotEmpty(dirPath) ? new File(dirPath) : new File(Environment.getExternalStorageDirectory().getPath());

        navigateTo(startFolder, false);
    }

    private void navigateTo(File file, boolean pushHistory) {
        // New navigation always starts at the top of the list.
        loadFolder(file, pushHistory, 0);
    }

    private void loadFolder(final File folder, final boolean pushHistory, final int scrollPosition) {
        // Reached when navigating to the parent of the file system root, whose getParentFile is
        // null.
        if (folder == null) {
            Snackbar.make(coordinatorLayout, getString(R.string.error_folder_picker_choose_folder_failed), Snackbar.LENGTH_LONG).show();
            return;
        }

        loader.loadItems(folder, new Callback<List<FileListItem>>() {
            @Override
            public void onValue(List<FileListItem> value) {
                if (!isAdded()) { // Ignore results once detached from the activity
                    return;
                }

                // Runs before currentFolder changes, so the entry records the folder being left
                // and its scroll position.
                if (pushHistory) {
                    pushHistory();
                }

                // Example: at /sdcard scrolled with item 12 last visible, opening Music pushes
                // (/sdcard, 12) and then sets currentFolder to /sdcard/Music.
                currentFolder = folder;
                showFiles(value, scrollPosition);
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) { // Ignore results once detached from the activity
                    return;
                }

                Snackbar.make(coordinatorLayout, getString(R.string.error_folder_picker_load_folder_failed, folder.getName()), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void showFiles(List<FileListItem> files, int scrollPosition) {
        adapter.setItems(files);

        // scrollToPosition brings the given index into view, which for a restored entry is the row
        // that was last visible.
        recyclerView.scrollToPosition(scrollPosition);

        updateStatus();
    }

    @Override
    public void onFolderSelected(File folder) {
        // Selecting the previous folder goes back in history
        FolderPosition currentPosition = peekHistory();
        // Example: after going from /sdcard into /sdcard/Music, the ".." row holds /sdcard, which
        // matches the top entry, so the saved entry is popped and reloaded; if the ".." folder is
        // not on the stack, as for the start folder's parent, it is pushed like any other folder.
        if (currentPosition != null && StringUtils.equals(currentPosition.getFolder().getAbsolutePath(), folder.getAbsolutePath())) {
            navigateBack();
        } else {
            navigateTo(folder, true);
        }
    }

    /**
     * Returns the top entry without removing it, or null when the stack is empty.
     */
    private FolderPosition peekHistory() {
        FolderPosition currentPosition = null;
        if (history.size() > 0) {
            currentPosition = history.get(history.size() - 1);
        }
        return currentPosition;
    }

    private void pushHistory() {
        if (currentFolder == null) // Initial folder
        {
            return;
        }

        // The last visible row is saved rather than the first, and is later passed to
        // scrollToPosition.
        int scrollPosition = layoutManager.findLastVisibleItemPosition();
        FolderPosition position = new FolderPosition(currentFolder, scrollPosition);
        history.add(position);
    }

    private void popHistory() {
        if (history.size() > 0) {
            history.remove(history.size() - 1);
        }
    }

    private void updateStatus() {
        String diskSize = "-";
        if (currentFolder != null) {
            diskSize = getString(R.string.folder_chooser_disk_size_status,
                    FileSizeUtil.formatFileSize(currentFolder.getTotalSpace()),
                    FileSizeUtil.formatFileSize(currentFolder.getFreeSpace())
            );
        }
        diskSizeText.setText(diskSize);

        // The title is the folder's own name and the subtitle is its parent's path, or empty at
        // the root where there is no parent.
        actionBar.setTitle(currentFolder.getName());

        File parentFolder = currentFolder.getParentFile();
        if (parentFolder != null) {
            actionBar.setSubtitle(parentFolder.getAbsolutePath());
        } else {
            actionBar.setSubtitle("");
        }
    }

    private void showAddFolderDialog() {
        final ClearableEditText input = new ClearableEditText(getActivity());
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.folder_chooser_add_folder_confirmation);
        builder.setView(input);

        // A null listener here still adds the button; its click handling is replaced after show()
        // below.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The keyboard's Done action does the same as pressing OK.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    createFolder(input.getText().toString());
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        AppUtils.tintDialogTitle(dialog);

        // getButton returns the button only once the dialog is shown, so this must come after
        // show(); the new listener replaces the default auto-dismiss with create-then-dismiss.
        final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createFolder(input.getText().toString());
                dialog.dismiss();
            }
        });
    }

    private void createFolder(String folderName) {
        // An empty name shows the same failure message as a failed mkdir.
        if (TextUtils.isEmpty(folderName)) {
            Toast.makeText(getActivity(), getString(R.string.folder_chooser_add_folder_failed_information, folderName), Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is resolved inside the folder currently on screen.
        File folder = new File(currentFolder, folderName);
        // mkdir creates a single level and returns false if the folder already exists, its parent
        // is missing or it cannot be written.
        boolean created = folder.mkdir();
        if (created) {
            Toast.makeText(getActivity(), getString(R.string.folder_chooser_add_folder_success_information, folderName), Toast.LENGTH_SHORT).show();
            // Opening the new folder pushes the current one onto history, so back returns here.
            navigateTo(folder, true);
        } else {
            Toast.makeText(getActivity(), getString(R.string.folder_chooser_add_folder_failed_information, folderName), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.folder_chooser, menu);

        MenuIconTinter.tintMenuIcons(menu, Color.WHITE);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_choose:
                chooseCurrentFolder();
                return true;

            case R.id.menu_add:
                showAddFolderDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void chooseCurrentFolder() {
        if (currentFolder == null) {
            Snackbar.make(coordinatorLayout, getString(R.string.error_folder_picker_choose_folder_failed), Snackbar.LENGTH_LONG).show();
            return;
        }

        returnResult();
    }

    private void returnResult() {
        Bundle conData = new Bundle();
        // The result uses the same extra key that initActionBar reads for the start folder.
        conData.putString("9gyGE3cLTp", currentFolder.getAbsolutePath());

        Intent intent = new Intent();
        intent.putExtras(conData);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Returns false when history is empty, loading nothing, so the caller can treat back as
     * leaving the screen.
     */
    public boolean navigateBack() {
        boolean navigated = false;
        FolderPosition position = peekHistory();
        if (position != null) {
            // The entry is removed before the reload and passed as pushHistory=false, so returning
            // does not push the folder being left.
            popHistory();
            loadFolder(position.getFolder(), false, position.getScrollPosition());
            navigated = true;
        }
        return navigated;
    }
}
