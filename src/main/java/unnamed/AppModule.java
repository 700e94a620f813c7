/*
 * Builds the Koin dependency module for the app: getModule returns a module function whose
 * bindings lambda adds fourteen bindings to a ModuleDefinition. Each binding pairs a class key
 * with a creator function. The four view models are Kind.Factory and the other ten types are
 * Kind.Single. Creators look up their dependencies in the Koin instance registry only when they
 * run, which forms chains such as data source to repository to view model, with one
 * DispatcherProvider feeding every view model. Preference-backed types get SharedPreferences and
 * Resources from the Android application, reached through the captured ModuleDefinition.
 */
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
import org.koin.android.ext.koin.ModuleDefinitionExtKt;
import org.koin.core.KoinContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.core.parameter.ParameterListKt;
import org.koin.dsl.context.ModuleDefinition;
import org.koin.dsl.module.ModuleKt;

public final class AppModule {
    /**
     * Built once when the class initialises; ModuleBindings.INSTANCE is passed as the body that
     * fills each ModuleDefinition the returned function creates.
     */
    private static final Function1<KoinContext, ModuleDefinition> module = ModuleKt.module(null, false, false, (Function1) AppModule.ModuleBindings.INSTANCE, 7, null);

    /**
     * Returns the same module function on every call, so all callers hand Koin identical binding
     * definitions.
     */
    public static final Function1<KoinContext, ModuleDefinition> getModule() {
        return module;
    }

    // Registers the app's singletons and view model factories.
    static final class ModuleBindings extends Lambda implements Function1 {
        /**
         * ModuleBindings has no fields, so this one instance can be reused for every module build.
         */
        public static final AppModule.ModuleBindings INSTANCE = new AppModule.ModuleBindings();

        /**
         * Adds one binding per type to the collection from definition.getDefinitions(). No creator is invoked
         * here, so nothing is constructed while bindings are registered.
         */
        public final void registerBindings(final ModuleDefinition definition) {
            // Kotlin's null check on the receiver; a null definition throws before any binding is
            // added.
            Intrinsics.checkParameterIsNotNull(definition, "receiver$0");
            // DispatcherProvider has no dependencies, so its creator only constructs it; the
            // ParameterList is null-checked and otherwise unused, as in every creator below.
            Function1 creator = (Function1) (new Function1<ParameterList, DispatcherProvider>() {
                @Override
                public DispatcherProvider invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new DispatcherProvider();
                }
            });
            // Single makes Koin build one DispatcherProvider and reuse it, so all four view model
            // creators below receive the same dispatchers.
            Kind bindingKind = Kind.Single;
            // The KClass from getOrCreateKotlinClass is the lookup key that InstanceRequest later
            // matches on; the creator stored here runs only when that type is first requested.
            BeanDefinition binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            // The definitions collection is fetched again before each add and cast to Collection
            // so add can be called on it; every add extends this module's binding set.
            Collection bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            // AdMobDataSource is built with no arguments and no registry lookups.
            creator = (Function1) (new Function1<ParameterList, AdMobDataSource>() {
                @Override
                public AdMobDataSource invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return new AdMobDataSource();
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(AdMobDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, AdMobRepository>() {
                @Override
                public AdMobRepository invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // Resolved from the registry at creation time with an empty parameter
                    // definition, so no caller parameters are forwarded. Because the data source
                    // is Single, every lookup yields the same instance.
                    AdMobDataSource dataSource = (AdMobDataSource) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(AdMobDataSource.class), null, parameters));
                    return new AdMobRepository(dataSource);
                }
            });
            bindingKind = Kind.Single;
            // AdMobRepository is Single too, so its creator runs at most once per Koin context and
            // the data source lookup happens once.
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(AdMobRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, AdMobViewModel>() {
                @Override
                public AdMobViewModel invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // The view model's dependencies are both Single bindings, so each new view
                    // model shares one repository and one DispatcherProvider with the others.
                    AdMobRepository repository = (AdMobRepository) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(AdMobRepository.class), null, parameters));
                    parameters = ParameterListKt.emptyParameterDefinition();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new AdMobViewModel(repository, dispatcherProvider);
                }
            });
            // Factory means every request runs the creator again and yields a fresh
            // AdMobViewModel; only the dependencies are shared.
            bindingKind = Kind.Factory;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(AdMobViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, DefaultSettingsProvider>() {
                @Override
                public DefaultSettingsProvider invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // The Resources come from the Application that Koin's Android extension finds
                    // through the captured definition; the following check throws if it is null.
                    Resources resources = ModuleDefinitionExtKt.androidApplication(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new DefaultSettingsProvider(resources);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(DefaultSettingsProvider.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, RenamePreferences>() {
                @Override
                public RenamePreferences invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Mode 0 is Context.MODE_PRIVATE. The "storage" file is also opened for
                    // ReviewTimeoutPrefs below, so both read and write the same preferences.
                    SharedPreferences preferences = ModuleDefinitionExtKt.androidApplication(definition).getSharedPreferences("storage", 0);
                    Intrinsics.checkExpressionValueIsNotNull(preferences, "androidApplication().get\u2026GE, Context.MODE_PRIVATE)");
                    return new RenamePreferences(preferences);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(RenamePreferences.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, RenameRepository>() {
                @Override
                public RenameRepository invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // RenameRepository takes two Single dependencies, the preference wrapper and
                    // the resource-backed defaults, resolved in this order when its creator runs.
                    RenamePreferences renamePreferences = (RenamePreferences) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(RenamePreferences.class), null, parameters));
                    parameters = ParameterListKt.emptyParameterDefinition();
                    DefaultSettingsProvider defaultSettingsProvider = (DefaultSettingsProvider) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(DefaultSettingsProvider.class), null, parameters));
                    return new RenameRepository(renamePreferences, defaultSettingsProvider);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(RenameRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, RenameManagerViewModel>() {
                @Override
                public RenameManagerViewModel invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // RenameRepository is Single, so every RenameManagerViewModel built by this
                    // factory works on the same repository.
                    RenameRepository renameRepository = (RenameRepository) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(RenameRepository.class), null, parameters));
                    parameters = ParameterListKt.emptyParameterDefinition();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new RenameManagerViewModel(renameRepository, dispatcherProvider);
                }
            });
            bindingKind = Kind.Factory;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(RenameManagerViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, SecurityPrefDataSource>() {
                @Override
                public SecurityPrefDataSource invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Security settings use their own "security_pref" file, separate from the
                    // "storage" file used by the rename and review-timeout preferences.
                    SharedPreferences private_preferences = ModuleDefinitionExtKt.androidApplication(definition).getSharedPreferences("security_pref", 0);
                    Intrinsics.checkExpressionValueIsNotNull(private_preferences, "androidApplication().get\u2026ME, Context.MODE_PRIVATE)");
                    // The same Application supplies the Resources, so the data source gets both
                    // the private preferences and the app's resource table.
                    Resources resources = ModuleDefinitionExtKt.androidApplication(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new SecurityPrefDataSource(private_preferences, resources);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(SecurityPrefDataSource.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, SecurityPrefGateway>() {
                @Override
                public SecurityPrefGateway invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // The gateway wraps the single SecurityPrefDataSource; since both are Single,
                    // one chain serves every PasscodeViewModel.
                    SecurityPrefDataSource dataSource = (SecurityPrefDataSource) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(SecurityPrefDataSource.class), null, parameters));
                    return new SecurityPrefGateway(dataSource);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(SecurityPrefGateway.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, PasscodeViewModel>() {
                @Override
                public PasscodeViewModel invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // Each PasscodeViewModel gets a fresh instance with the shared gateway and
                    // dispatchers.
                    SecurityPrefGateway securityPrefGateway = (SecurityPrefGateway) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(SecurityPrefGateway.class), null, parameters));
                    parameters = ParameterListKt.emptyParameterDefinition();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new PasscodeViewModel(securityPrefGateway, dispatcherProvider);
                }
            });
            bindingKind = Kind.Factory;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(PasscodeViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, ReviewTimeoutPrefs>() {
                @Override
                public ReviewTimeoutPrefs invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Opens the same "storage" file in private mode that RenamePreferences uses,
                    // so both wrappers share one preference store.
                    SharedPreferences private_preferences = ModuleDefinitionExtKt.androidApplication(definition).getSharedPreferences("storage", 0);
                    Intrinsics.checkExpressionValueIsNotNull(private_preferences, "androidApplication().get\u2026ME, Context.MODE_PRIVATE)");
                    Resources resources = ModuleDefinitionExtKt.androidApplication(definition).getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "androidApplication().resources");
                    return new ReviewTimeoutPrefs(private_preferences, resources);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(ReviewTimeoutPrefs.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, ReviewTimeoutRepository>() {
                @Override
                public ReviewTimeoutRepository invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // ReviewTimeoutRepository is built from the single ReviewTimeoutPrefs and is
                    // itself Single.
                    ReviewTimeoutPrefs reviewTimeoutPrefs = (ReviewTimeoutPrefs) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ReviewTimeoutPrefs.class), null, parameters));
                    return new ReviewTimeoutRepository(reviewTimeoutPrefs);
                }
            });
            bindingKind = Kind.Single;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(ReviewTimeoutRepository.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
            creator = (Function1) (new Function1<ParameterList, RecordViewModel>() {
                @Override
                public RecordViewModel invoke(ParameterList it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Function0 parameters = ParameterListKt.emptyParameterDefinition();
                    // The repository resolved here is the single ReviewTimeoutRepository instance;
                    // the second lookup supplies the shared DispatcherProvider.
                    ReviewTimeoutRepository dataSource = (ReviewTimeoutRepository) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(ReviewTimeoutRepository.class), null, parameters));
                    parameters = ParameterListKt.emptyParameterDefinition();
                    DispatcherProvider dispatcherProvider = (DispatcherProvider) definition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("", Reflection.getOrCreateKotlinClass(DispatcherProvider.class), null, parameters));
                    return new RecordViewModel(dataSource, dispatcherProvider);
                }
            });
            // RecordViewModel is the last Factory binding; like the other view models, each
            // request builds a new one.
            bindingKind = Kind.Factory;
            binding = new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(RecordViewModel.class), null, null, bindingKind, false, false, null, creator, 140, null);
            bindings = (Collection) definition.getDefinitions();
            bindings.add(binding);
        }

        /**
         * Arity 1 tells the Kotlin Lambda base that invoke takes one argument, the
         * ModuleDefinition.
         */
        ModuleBindings() {
            super(1);
        }

        /**
         * The Object argument is cast to ModuleDefinition, so passing any other type throws
         * ClassCastException before any binding is added.
         */
        @Override
        public Object invoke(Object o) {
            // Invoked with the ModuleDefinition being built. It registers every binding above and returns
            // Unit.INSTANCE.
            this.registerBindings((ModuleDefinition) o);
            return Unit.INSTANCE;
        }
    }
}
