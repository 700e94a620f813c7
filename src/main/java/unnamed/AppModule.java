package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.telrovik.my.call.kotlin.ads.view.AdMobViewModel;
import com.telrovik.my.call.kotlin.record.detail.view.RecordViewModel;
import com.telrovik.my.call.kotlin.rename.view.RenameManagerViewModel;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeViewModel;

import java.util.Collection;

public final class AppModule {
    /**
     * Built once when the class loads, so every call to getModule returns this same module
     * instance.
     */
    private static final agx<avn, awj> module = awm.a(null, false, false, (agx) AppModule.ModuleBindings.INSTANCE, 7, null);

    public static final agx<avn, awj> getModule() {
        return module;
    }

    // Registers the app's singletons and view model factories.
    static final class ModuleBindings extends aib implements agx {
        public static final AppModule.ModuleBindings INSTANCE = new AppModule.ModuleBindings();

        /**
         * Adds one binding per type to the collection from definition.a(). No creator is invoked
         * here, so nothing is constructed while bindings are registered.
         */
        public final void registerBindings(final awj definition) {
            Intrinsics.checkParameterIsNotNull(definition, "receiver$0");
            // DispatcherProvider takes no dependencies. Every view model creator below looks it up
            // by class, so it must stay registered alongside them.
            agx creator = (agx) (new agx<avz, DispatcherProvider>() {
                @Override
                public DispatcherProvider a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new DispatcherProvider();
                }
            });
            // Data sources, repositories and providers are bound as Single. Only the view models
            // further down use Factory.
            awl bindingKind = awl.Single;
            awk binding = new awk<>("", aid.a(DispatcherProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            Collection bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, AdMobDataSource>() {
                @Override
                public AdMobDataSource a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new AdMobDataSource();
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(AdMobDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            // The creator resolves AdMobDataSource only when it runs, never during registration,
            // so it needs no ordering against that binding.
            creator = (agx) (new agx<avz, AdMobRepository>() {
                @Override
                public AdMobRepository a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    // Lookups go through the captured definition, not the it argument, and are
                    // keyed by class.
                    AdMobDataSource dataSource = (AdMobDataSource) definition.f().a().a(new avs("", aid.a(AdMobDataSource.class), null, parameters));
                    return new AdMobRepository(dataSource);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(AdMobRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, AdMobViewModel>() {
                @Override
                public AdMobViewModel a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    AdMobRepository repository = (AdMobRepository) definition.f().a().a(new avs("", aid.a(AdMobRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", aid.a(DispatcherProvider.class), null, parameters));
                    return new AdMobViewModel(repository, dispatcherProvider);
                }
            });
            // View models are bound as Factory while everything they depend on is bound as Single.
            // Keep that split when adding a view model.
            bindingKind = awl.Factory;
            binding = new awk<>("", aid.a(AdMobViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, DefaultSettingsProvider>() {
                @Override
                public DefaultSettingsProvider a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Resources are taken from the application, not an activity, so they carry no
                    // per-screen theme.
                    Resources resources = avi.a(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new DefaultSettingsProvider(resources);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(DefaultSettingsProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, RenamePreferences>() {
                @Override
                public RenamePreferences a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Mode 0 is Context.MODE_PRIVATE. The "storage" file is also opened for
                    // ReviewTimeoutPrefs below, so keys written by either class must not collide.
                    SharedPreferences preferences = avi.a(definition).getSharedPreferences("storage", 0);
                    Intrinsics.checkExpressionValueIsNotNull(preferences, "androidApplication().get\u2026GE, Context.MODE_PRIVATE)");
                    return new RenamePreferences(preferences);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(RenamePreferences.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, RenameRepository>() {
                @Override
                public RenameRepository a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    // RenameRepository needs both RenamePreferences and DefaultSettingsProvider,
                    // so both bindings must exist when this creator runs.
                    RenamePreferences renamePreferences = (RenamePreferences) definition.f().a().a(new avs("", aid.a(RenamePreferences.class), null, parameters));
                    parameters = awa.a();
                    DefaultSettingsProvider defaultSettingsProvider = (DefaultSettingsProvider) definition.f().a().a(new avs("", aid.a(DefaultSettingsProvider.class), null, parameters));
                    return new RenameRepository(renamePreferences, defaultSettingsProvider);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(RenameRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, RenameManagerViewModel>() {
                @Override
                public RenameManagerViewModel a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    RenameRepository renameRepository = (RenameRepository) definition.f().a().a(new avs("", aid.a(RenameRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", aid.a(DispatcherProvider.class), null, parameters));
                    return new RenameManagerViewModel(renameRepository, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", aid.a(RenameManagerViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, SecurityPrefDataSource>() {
                @Override
                public SecurityPrefDataSource a(avz it) {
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
            binding = new awk<>("", aid.a(SecurityPrefDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, SecurityPrefGateway>() {
                @Override
                public SecurityPrefGateway a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    SecurityPrefDataSource dataSource = (SecurityPrefDataSource) definition.f().a().a(new avs("", aid.a(SecurityPrefDataSource.class), null, parameters));
                    return new SecurityPrefGateway(dataSource);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(SecurityPrefGateway.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, PasscodeViewModel>() {
                @Override
                public PasscodeViewModel a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    SecurityPrefGateway securityPrefGateway = (SecurityPrefGateway) definition.f().a().a(new avs("", aid.a(SecurityPrefGateway.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", aid.a(DispatcherProvider.class), null, parameters));
                    return new PasscodeViewModel(securityPrefGateway, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", aid.a(PasscodeViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, ReviewTimeoutPrefs>() {
                @Override
                public ReviewTimeoutPrefs a(avz it) {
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
            binding = new awk<>("", aid.a(ReviewTimeoutPrefs.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, ReviewTimeoutRepository>() {
                @Override
                public ReviewTimeoutRepository a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    ReviewTimeoutPrefs reviewTimeoutPrefs = (ReviewTimeoutPrefs) definition.f().a().a(new avs("", aid.a(ReviewTimeoutPrefs.class), null, parameters));
                    return new ReviewTimeoutRepository(reviewTimeoutPrefs);
                }
            });
            bindingKind = awl.Single;
            binding = new awk<>("", aid.a(ReviewTimeoutRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
            creator = (agx) (new agx<avz, RecordViewModel>() {
                @Override
                public RecordViewModel a(avz it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    agw parameters = awa.a();
                    // RecordViewModel receives the repository, not ReviewTimeoutPrefs directly,
                    // plus the shared DispatcherProvider.
                    ReviewTimeoutRepository dataSource = (ReviewTimeoutRepository) definition.f().a().a(new avs("", aid.a(ReviewTimeoutRepository.class), null, parameters));
                    parameters = awa.a();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.f().a().a(new avs("", aid.a(DispatcherProvider.class), null, parameters));
                    return new RecordViewModel(dataSource, dispatcherProvider);
                }
            });
            bindingKind = awl.Factory;
            binding = new awk<>("", aid.a(RecordViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.a();
            bindings.add(binding);
        }

        ModuleBindings() {
            super(1);
        }

        @Override
        public Object a(Object o) {
            // Invoked with the awj being built. It registers every binding above and returns
            // aei.a.
            this.registerBindings((awj) o);
            return aei.a;
        }
    }
}
