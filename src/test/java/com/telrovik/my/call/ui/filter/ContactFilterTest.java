package com.telrovik.my.call.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.ContactDao;
import unnamed.ContactFilter;
import unnamed.FilterAdapter;
import unnamed.IntentLauncher;

/** Drawer/detail → filter screen: the list, add from the picker, the in/out switches, remove + Undo. */
@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContactDao dao = new ContactDao(app);

    /** The contacts provider: a contact's lookup key is the Uri's last segment, its name that in capitals. */
    public static class FakeContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"lookup", "display_name"});
            c.addRow(new Object[] {u.getLastPathSegment(), u.getLastPathSegment().toUpperCase()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        StartApp.createProviders(app);
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        dao.deleteAll();
    }

    private FilterActivity_ open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openContactFilter(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FilterActivity_ screen = Robolectric.buildActivity(FilterActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private int items(FilterActivity_ screen) {
        return ((FilterAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getItems().size();
    }

    /** The row showing a label, laid out by the list. */
    private View row(FilterActivity_ screen, String label) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_text_view);
            if (name != null && label.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void openContactFilterListsTheTwoDefaultsAndStoredContacts() {
        dao.insertContact(new ContactFilter(1, "ann", "Ann"));
        FilterActivity_ screen = open();

        assertEquals(3, items(screen));
        View known = row(screen, app.getString(R.string.label_known_number));
        assertTrue(((CheckBox) known.findViewById(R.id.incoming_check_box)).isChecked());
        assertTrue(((CheckBox) known.findViewById(R.id.outgoing_check_box)).isChecked());
        row(screen, app.getString(R.string.label_unknown_number));
        row(screen, "ANN");
    }

    @Test
    public void aContactPickedFromThePickerIsStoredWithBothDirectionsOn() {
        FilterActivity_ screen = open();
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri bob = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "bob");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
        shadowOf(Looper.getMainLooper()).idle();

        ContactFilter stored = dao.findByKey("bob");
        assertEquals("BOB", stored.getContactName());
        assertTrue(stored.isContact() && stored.isIncomingCall() && stored.isOutgoingCall());
    }

    @Test
    public void aResultOfAnotherRequestAddsNothing() {
        FilterActivity_ screen = open();
        Uri bob = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "bob");
        screen.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .onActivityResult(1, Activity.RESULT_OK, new Intent().setData(bob));
        assertTrue(dao.findByKey("bob").isTransient());
    }

    /** The rows CallRecordController reads (findByKey → isIncomingCall/isOutgoingCall) follow the switches. */
    @Test
    public void theSwitchesStoreIncomingAndOutgoingRecordingPerContact() {
        dao.insertContact(new ContactFilter(1, "ann", "Ann"));
        FilterActivity_ screen = open();

        row(screen, "ANN").findViewById(R.id.incoming_check_box).performClick();
        assertFalse(dao.findByKey("ann").isIncomingCall());
        assertTrue(dao.findByKey("ann").isOutgoingCall());

        row(screen, "ANN").findViewById(R.id.outgoing_check_box).performClick();
        assertFalse(dao.findByKey("ann").isOutgoingCall());
        assertTrue(dao.findByKey("Known Contact").isOutgoingCall());
    }

    @Test
    public void removeThenUndoPutsTheContactBack() throws Exception {
        ContactFilter ann = new ContactFilter(1, "ann", "Ann");
        ann.setIncomingCall(false);
        dao.insertContact(ann);
        FilterActivity_ screen = open();

        row(screen, app.getString(R.string.label_known_number)).performClick();
        assertEquals(null, ShadowPopupMenu.getLatestPopupMenu());
        row(screen, "ANN").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.string.label_remove));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dao.findByKey("ann").isTransient());
        Thread.sleep(1300); // the list reloads one second after the table's last change
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, items(screen));

        View undo = screen.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(app.getString(R.string.undo), ((TextView) undo).getText().toString());
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactFilter back = dao.findByKey("ann");
        assertTrue(back.isPersisted() && back.isOutgoingCall());
        assertFalse(back.isIncomingCall());
    }
}
