package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.telrovik.my.call.RecordMyCallApplication;
import com.telrovik.my.call.kotlin.ads.view.AdMobViewModel;
import com.telrovik.my.call.kotlin.record.detail.view.RecordViewModel;
import com.telrovik.my.call.kotlin.rename.view.RenameManagerViewModel;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.instance.InstanceRegistry;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterListKt;
import org.koin.standalone.StandAloneContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import timber.log.Timber;

/** The DI graph RecordMyCallApplication starts, and the view models the screens take from it. */
@RunWith(RobolectricTestRunner.class)
public class DiGraphTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private <T extends ViewModel> T viewModel(Class<T> type) {
        return type.cast(LifecycleOwnerExtKt.getViewModelByClass(activity, Reflection.getOrCreateKotlinClass(type), null, null, null,
                ParameterListKt.emptyParameterDefinition()));
    }

    private Unit record(Object value) {
        results.add(value);
        return Unit.INSTANCE;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object lookUp(Class<?> type) {
        InstanceRegistry registry = StandAloneContext.getKoinContext().getInstanceRegistry();
        return registry.resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(type), null,
                ParameterListKt.emptyParameterDefinition()));
    }

    @Test
    public void appStartsWithTheGraphUpAndTheLogTreePlanted() {
        assertTrue(app instanceof RecordMyCallApplication);
        assertTrue(Timber.treeCount() > 0);
        assertSame(lookUp(DispatcherProvider.class), lookUp(DispatcherProvider.class));
        assertSame(lookUp(RenameRepository.class), lookUp(RenameRepository.class));
        assertNotSame(lookUp(RecordViewModel.class), lookUp(RecordViewModel.class));
        assertSame(viewModel(RecordViewModel.class), viewModel(RecordViewModel.class));
    }

    @Test
    public void recordViewModelGivesTheReviewTimeoutInSecondsOrMs() {
        RecordViewModel vm = viewModel(RecordViewModel.class);
        vm.fetchReviewTimeOutTime(false, this::record, this::record);
        idle();
        app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                .putString(app.getString(com.telrovik.my.call.R.string.pref_key_general_review_timeout_time), "45").commit();
        vm.fetchReviewTimeOutTime(true, this::record, this::record);
        idle();
        assertEquals(List.of(10L, 45000L), results);
    }

    @Test
    public void passcodeViewModelSavesThenValidates() {
        PasscodeViewModel vm = viewModel(PasscodeViewModel.class);
        vm.updatePasscode("1234", () -> record("saved"), this::record);
        idle();
        vm.checkPasscodeValidation("1234", this::record, this::record);
        idle();
        vm.checkPasscodeValidation("4321", this::record, this::record);
        idle();
        assertEquals(List.of("saved", true, false), results);
        assertEquals(HashUtils.md5("1234"), app.getSharedPreferences("security_pref", Context.MODE_PRIVATE)
                .getString("pref_key_security_current_passcode", null));
    }

    @Test
    public void renameManagerListsChangesAndPreviewsThePattern() {
        RenameManagerViewModel vm = viewModel(RenameManagerViewModel.class);
        vm.requestRenameDataList();
        idle();
        List<RenameData> list = ((SuccessResult<List<RenameData>>) vm.getRenameResult().getValue()).getData();
        assertEquals(4, list.size());
        assertFalse(list.get(3).getAllowToUncheck());
        list.get(2).setChecked(false);
        vm.setRenamePattern(list, () -> record("saved"), this::record);
        idle();
        vm.requestDisplayName(true, "+99123456789", "Example Contact", this::record, this::record);
        idle();
        assertEquals("saved", results.get(0));
        assertTrue((String) results.get(1), ((String) results.get(1))
                .matches("Outgoing_Call - Example Contact - \\d{8}_\\d{6}"));

        // A pattern without "time" is not taken: the default comes back.
        list.get(3).setChecked(false);
        vm.setRenamePattern(list, () -> record("saved"), this::record);
        idle();
        vm.requestRenameDataList();
        idle();
        List<RenameData> reread = ((SuccessResult<List<RenameData>>) vm.getRenameResult().getValue()).getData();
        assertTrue(reread.get(2).getChecked() && reread.get(3).getChecked());
    }

    @Test
    public void callNameFormatterUsesTheContactNameWhenThereIsOne() {
        assertEquals("Bob - 123", CallNameFormatter.INSTANCE.formatCallLogName("contact_name;phone_number", "HH", true, "123", "Bob", 0L));
        assertEquals("Incoming_Call - 123", CallNameFormatter.INSTANCE.formatCallLogName("call_type;contact_name", "HH", false, "123", " ", 0L));
    }

    @Test
    public void adMobBannerRequestReportsNoFill() {
        AdMobViewModel vm = viewModel(AdMobViewModel.class);
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        vm.requestBannerAds(adView);
        idle();
        assertTrue(vm.getAdLoadState().getValue() instanceof ErrorResult);
    }
}
