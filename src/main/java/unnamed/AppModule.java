package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.telrovik.my.call.kotlin.ads.view.AdMobViewModel;
import com.telrovik.my.call.kotlin.record.detail.view.RecordViewModel;
import com.telrovik.my.call.kotlin.rename.view.RenameManagerViewModel;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeViewModel;

import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AppModule {
    /**
     * Built once when the class loads, so every call to getModule returns this same module
     * instance.
     */
    private static final Function1<avn, awj> module = awm.a(null, false, false, (Function1) AppModule.ModuleBindings.INSTANCE, 7, null);

    public static final Function1<avn, awj> getModule() {
        return module;
    }

    // Registers the app's singletons and view model factories.
    static final class ModuleBindings extends Lambda implements Function1 {
        public static final AppModule.ModuleBindings INSTANCE = new AppModule.ModuleBindings();

        /**
         * Adds one binding per type to the collection from definition.a(). No creator is invoked
         * here, so nothing is constructed while bindings are registered.
         */
        public final void registerBindings(final awj definition) {
            Intrinsics.checkParameterIsNotNull(definition, "receiver$0");
            // DispatcherProvider takes no dependencies. Every view model creator below looks it up
            // by class, so it must stay registered alongside them.
            Function1 creator = (Function1) (new Function1<avz, DispatcherProvider>() {
                @Override
                public DispatcherProvider invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new DispatcherProvider();
                }
            });
            // Data sources, repositories and providers are bound as Single. Only the view models
            // further down use Factory.
            awl bindingKind = awl.Single;
            awk binding = new awk<>("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            Collection bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, AdMobDataSource>() {
                @Override
                public AdMobDataSource invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new AdMobDataSource();
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(AdMobDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            // The creator resolves AdMobDataSource only when it runs, never during registration,
            // so it needs no ordering against that binding.
            creator = (Function1) (new Function1<avz, AdMobRepository>() {
                @Override
                public AdMobRepository invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    // Lookups go through the captured definition, not the it argument, and are
                    // keyed by class.
                    AdMobDataSource dataSource = (AdMobDataSource) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(AdMobDataSource.class), null, parameters));
                    return new AdMobRepository(dataSource);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(AdMobRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, AdMobViewModel>() {
                @Override
                public AdMobViewModel invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    AdMobRepository repository = (AdMobRepository) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(AdMobRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new AdMobViewModel(repository, dispatcherProvider);
                }
            });
            // View models are bound as Factory while everything they depend on is bound as Single.
            // Keep that split when adding a view model.
            bindingKind = awl.Factory;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(AdMobViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, DefaultSettingsProvider>() {
                @Override
                public DefaultSettingsProvider invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Resources are taken from the application, not an activity, so they carry no
                    // per-screen theme.
                    Resources resources = avi.a(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new DefaultSettingsProvider(resources);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(DefaultSettingsProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, RenamePreferences>() {
                @Override
                public RenamePreferences invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Mode 0 is Context.MODE_PRIVATE. The "storage" file is also opened for
                    // ReviewTimeoutPrefs below, so keys written by either class must not collide.
                    SharedPreferences preferences = avi.a(definition).getSharedPreferences("storage", 0);
                    Intrinsics.checkExpressionValueIsNotNull(preferences, "androidApplication().get\u2026GE, Context.MODE_PRIVATE)");
                    return new RenamePreferences(preferences);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(RenamePreferences.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, RenameRepository>() {
                @Override
                public RenameRepository invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    // RenameRepository needs both RenamePreferences and DefaultSettingsProvider,
                    // so both bindings must exist when this creator runs.
                    RenamePreferences renamePreferences = (RenamePreferences) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(RenamePreferences.class), null, parameters));
                    parameters = awa.a();
                    DefaultSettingsProvider defaultSettingsProvider = (DefaultSettingsProvider) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(DefaultSettingsProvider.class), null, parameters));
                    return new RenameRepository(renamePreferences, defaultSettingsProvider);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(RenameRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, RenameManagerViewModel>() {
                @Override
                public RenameManagerViewModel invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    RenameRepository renameRepository = (RenameRepository) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(RenameRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new RenameManagerViewModel(renameRepository, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(RenameManagerViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, SecurityPrefDataSource>() {
                @Override
                public SecurityPrefDataSource invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Security settings are kept in their own "security_pref" file, apart from the
                    // "storage" file used for renaming and review timeout.
                    SharedPreferences private_preferences = avi.a(definition).getSharedPreferences("security_pref", 0);
                    Intrinsics.checkExpressionValueIsNotNull(private_preferences, "androidApplication().get\u2026ME, Context.MODE_PRIVATE)");
                    Resources resources = avi.a(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new SecurityPrefDataSource(private_preferences, resources);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(SecurityPrefDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, SecurityPrefGateway>() {
                @Override
                public SecurityPrefGateway invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    SecurityPrefDataSource dataSource = (SecurityPrefDataSource) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(SecurityPrefDataSource.class), null, parameters));
                    return new SecurityPrefGateway(dataSource);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(SecurityPrefGateway.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, PasscodeViewModel>() {
                @Override
                public PasscodeViewModel invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    SecurityPrefGateway securityPrefGateway = (SecurityPrefGateway) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(SecurityPrefGateway.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new PasscodeViewModel(securityPrefGateway, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(PasscodeViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, ReviewTimeoutPrefs>() {
                @Override
                public ReviewTimeoutPrefs invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Same "storage" file as RenamePreferences. Its keys share one namespace with
                    // the record name pattern and time format keys.
                    SharedPreferences private_preferences = avi.a(definition).getSharedPreferences("storage", 0);
                    Intrinsics.checkExpressionValueIsNotNull(private_preferences, "androidApplication().get\u2026ME, Context.MODE_PRIVATE)");
                    Resources resources = avi.a(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new ReviewTimeoutPrefs(private_preferences, resources);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(ReviewTimeoutPrefs.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, ReviewTimeoutRepository>() {
                @Override
                public ReviewTimeoutRepository invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    ReviewTimeoutPrefs reviewTimeoutPrefs = (ReviewTimeoutPrefs) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(ReviewTimeoutPrefs.class), null, parameters));
                    return new ReviewTimeoutRepository(reviewTimeoutPrefs);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(ReviewTimeoutRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (Function1) (new Function1<avz, RecordViewModel>() {
                @Override
                public RecordViewModel invoke(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = awa.a();
                    // RecordViewModel receives the repository, not ReviewTimeoutPrefs directly,
                    // plus the shared DispatcherProvider.
                    ReviewTimeoutRepository dataSource = (ReviewTimeoutRepository) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(ReviewTimeoutRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new RecordViewModel(dataSource, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", Reflection.getOrCreateKotlinClass(RecordViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
        }

        ModuleBindings() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // Invoked with the awj being built. It registers every binding above and returns
            // Unit.INSTANCE.
            this.registerBindings((awj) o);
            return Unit.INSTANCE;
        }
    }
}
