/*
 * Lets the user browse readable directories under external storage and return one as the "path"
 * result extra. onCreate only records the starting paths. initialize, which the subclass calls
 * once views are bound, moves the root up to storage's parent and loads the first folder.
 * loadFolder rebuilds the name list and pathMap, and its call to setCurrentFolder refreshes the
 * disk-size label and the action bar. Back climbs toward the root, and the choose action ends the
 * activity with RESULT_OK.
 */
package com.telrovik.my.call.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import unnamed.FileSizeUtil;
import unnamed.StorageStats;
import unnamed.FolderListAdapter;
import unnamed.StringUtils;

public class FolderChooserActivity extends BaseListActivity {

    TextView diskSizeView;
    private File rootDir;
    private File currentDir;
    /**
     * Rebuilt on every loadFolder, this maps each name shown in the list, including "..", to its
     * File.
     */
    private Hashtable<String, File> pathMap;
    private List<String> item = null;

    /**
     * These static accessors let code outside the class read the private map and trigger
     * loadFolder.
     */
    public static Hashtable getPathMap(FolderChooserActivity activity) {
        return activity.pathMap;
    }

    public static void openFolder(FolderChooserActivity activity, File folder) {
        activity.loadFolder(folder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPaths();
    }

    final void initialize() {
        // Use the parent of the storage root as the browsing root
        File initialFolder = new File(rootDir.getAbsolutePath());
        // initialFolder is captured before rootDir moves up. For example, with storage at
        // /storage/emulated/0, the root becomes /storage/emulated and the first folder shown is
        // /storage/emulated/0.
        rootDir = rootDir.getParentFile();
        // A path passed in the intent is reused only if the folder still exists.
        loadFolder(currentDir != null && currentDir.exists() ? currentDir : initialFolder);
    }

    private void initPaths() {
        rootDir = new File(Environment.getExternalStorageDirectory().getPath());

        // The caller passes the previously chosen folder in the "path" extra; an empty value
        // leaves currentDir null.
        String path = getIntent().getExtras().getString("path");
        if (StringUtils.isNotEmpty(path)) {
            currentDir = new File(path);
        }
    }

    private void loadFolder(final File directory) {
        // setCurrentFolder must run first, because the listing below reads currentDir, which it
        // assigns.
        setCurrentFolder(directory);

        item = new ArrayList<String>();
        this.pathMap = new Hashtable<String, File>();

        final File[] files = currentDir.listFiles();
        // ".." is offered everywhere except at the browsing root and at a folder with no parent,
        // so navigation can never climb above them.
        if (!currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath()) && currentDir.getParentFile() != null) {
            item.add("..");
            pathMap.put("..", currentDir.getParentFile());
        }

        // listFiles() returns null for folders that cannot be listed
        if (files != null) {
            // Only readable directories are listed; plain files never appear.
            for (int index = 0; index < files.length; index++) {
                final File file = files[index];
                if (file.canRead() && file.isDirectory()) {
                    pathMap.put(file.getName(), file);
                    item.add(file.getName());
                }
            }
        }

        // ".." usually sorts first because '.' precedes letters and digits.
        Collections.sort(item, String.CASE_INSENSITIVE_ORDER);

        setListAdapter(new FolderListAdapter(this, listActivity, item.toArray(new String[item.size()])));
    }

    private void setCurrentFolder(File currentDir) {
        // If reading storage stats fails, both sizes stay at zero and the label shows "-".
        long diskSize = 0;
        long diskFreeSize = 0;
        String diskStat = null;
        try {
            diskStat = StorageStats.resolveMountPath(currentDir.getAbsolutePath());
            diskSize = StorageStats.getTotalBytes(diskStat);
            diskFreeSize = StorageStats.getAvailableBytes(diskStat);
        } catch (Exception e) {
        }
        // A free size of zero also shows "-", even when the total size was read.
        String diskSizeInfo = diskFreeSize > 0 ? getString(R.string.folder_chooser_disk_size_status, FileSizeUtil.formatFileSize(diskSize), FileSizeUtil.formatFileSize(diskFreeSize)) : "-";
        diskSizeView.setText(diskSizeInfo);
        this.currentDir = currentDir;
        actionBar.setTitle(this.currentDir.getName());

        actionBar.setSubtitle(this.currentDir.getAbsolutePath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(getString(R.string.label_choose)).setIcon(R.drawable.ic_action_check).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean handled;
        // The choose item is recognised by its title, because onCreateOptionsMenu gives it no id.
        if (handled = menuItem.getTitle().equals(getString(R.string.label_choose)))
            returnChosenPath();
        else handled = super.onOptionsItemSelected(menuItem);

        return handled;
    }

    private void returnChosenPath() {
        Bundle bundle = new Bundle();
        bundle.putString("path", currentDir.getAbsolutePath());

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Despite its name, isRooted is true when the current folder is not the root. At the root,
        // back finishes the activity without returning a result.
        boolean isRooted = currentDir != null && !currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath());
        if (isRooted) {
            loadFolder(currentDir.getParentFile());
        } else
            super.onBackPressed();
    }
}
