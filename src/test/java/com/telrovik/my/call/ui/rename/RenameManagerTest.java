package com.telrovik.my.call.ui.rename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.kotlin.ads.view.AdMobViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.koin.android.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.parameter.ParameterListKt;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import kotlin.jvm.internal.Reflection;
import unnamed.*;

/** Rename manager: opened from the drawer's route; parts listed, toggled and reordered, preview, banner. */
@RunWith(RobolectricTestRunner.class)
public class RenameManagerTest {

    private static final String TIME = "\\d{8}_\\d{6}";
    private final Application app = RuntimeEnvironment.getApplication();
    private RenameManagerFragment fragment;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        StartApp.createProviders(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openRenameManager(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        RenameManagerActivity screen = Robolectric.buildActivity(RenameManagerActivity.class, intent).setup().get();
        idle();
        fragment = (RenameManagerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        list = fragment.getView().findViewById(R.id.recycler_view);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
    }

    private String preview() {
        return ((TextView) fragment.getView().findViewById(R.id.text_view_example)).getText().toString();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void partsAreListedWithAPreviewAndTheBannerIsRequested() {
        idle();
        assertEquals(4, list.getChildCount());
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.check_box).getVisibility());
        assertTrue(preview(), preview().matches("Outgoing_Call - Example Contact - \\+99123456789 - " + TIME));
        AdMobViewModel ads = (AdMobViewModel) LifecycleOwnerExtKt.getViewModelByClass(fragment,
                Reflection.getOrCreateKotlinClass(AdMobViewModel.class), null, null, null, ParameterListKt.emptyParameterDefinition());
        assertTrue(ads.getAdLoadState().getValue() instanceof ErrorResult);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void togglingAndDraggingPartsChangeTheSavedPatternAndPreview() {
        idle();
        row(2).performClick();
        idle();
        assertFalse(((CheckBox) row(2).findViewById(R.id.check_box)).isChecked());
        assertTrue(preview(), preview().matches("Outgoing_Call - Example Contact - " + TIME));

        // A drag of row 0 onto row 1, then the touch helper lets go.
        ItemMoveCallback drag = new ItemMoveCallback(RenameManagerFragment.getAdapter(fragment));
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        idle();
        assertTrue(preview(), preview().matches("Example Contact - Outgoing_Call - " + TIME));
    }

    @Test
    public void aToggleFollowedAtOnceByTheTimeFormatMenuIsStillSaved() {
        idle();
        row(2).performClick();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_time_format));
        idle();
        assertTrue(preview(), preview().matches("Outgoing_Call - Example Contact - " + TIME));
    }

    @Test
    public void timeFormatIsChosenFromTheMenuAndDefaultPutsItAllBack() {
        idle();
        row(0).performClick();
        idle();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_time_format));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertTrue(preview(), preview().matches("Example Contact - \\+99123456789 - \\d{2}-\\w{3}-\\d{4}_\\d{2}-\\d{2}-\\d{2}"));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_default));
        idle();
        idle();
        assertTrue(preview(), preview().matches("Outgoing_Call - Example Contact - \\+99123456789 - " + TIME));
        assertTrue(((CheckBox) row(0).findViewById(R.id.check_box)).isChecked());
    }
}
