/*
 * Stand-in for Koin 1.0's startKoin(androidContext, modules) on Android: makes the container,
 * registers the Application/Context as Singles and loads each module's definitions. Takes the
 * arguments of Kotlin's default-argument form (mask and marker), as the callers pass them; extra
 * properties, property files and the logger are not used here.
 */
package org.koin.android.ext.android;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import org.koin.core.KoinContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.parameter.ParameterList;
import org.koin.dsl.context.ModuleDefinition;
import org.koin.standalone.StandAloneContext;

public final class ComponentCallbacksExtKt {

    private ComponentCallbacksExtKt() {
    }

    public static void startKoin(ComponentCallbacks receiver, final Context androidContext,
                                 List<? extends Function1<? super KoinContext, ModuleDefinition>> modules,
                                 Map<String, Object> extraProperties, boolean loadPropertiesFromFile, Object logger,
                                 int mask, Object marker) {
        KoinContext koinContext = new KoinContext();
        Function1<ParameterList, Context> context = new Function1<ParameterList, Context>() {
            @Override
            public Context invoke(ParameterList parameters) {
                return androidContext;
            }
        };
        List<BeanDefinition<?>> android = new ArrayList<>();
        android.add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(Context.class), null, null, Kind.Single, false, false, null, context, 140, null));
        if (androidContext instanceof Application) {
            android.add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(Application.class), null, null, Kind.Single, false, false, null, context, 140, null));
        }
        koinContext.getInstanceRegistry().declare(android);
        for (Function1<? super KoinContext, ModuleDefinition> module : modules) {
            koinContext.getInstanceRegistry().declare(module.invoke(koinContext).getDefinitions());
        }
        StandAloneContext.setKoinContext(koinContext);
    }
}
