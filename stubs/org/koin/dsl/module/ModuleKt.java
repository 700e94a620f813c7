/*
 * Stand-in for Koin 1.0's module { } builder. A module is a function from the container to the
 * ModuleDefinition its body fills. This takes the arguments of Kotlin's default-argument form
 * (mask and marker), as the callers pass them.
 */
package org.koin.dsl.module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.koin.core.KoinContext;
import org.koin.dsl.context.ModuleDefinition;

public final class ModuleKt {

    private ModuleKt() {
    }

    public static Function1<KoinContext, ModuleDefinition> module(String path, final boolean createdAtStart, final boolean override,
                                                                  final Function1<? super ModuleDefinition, Unit> definition,
                                                                  int mask, DefaultConstructorMarker marker) {
        final String modulePath = (mask & 1) != 0 ? "" : path;
        return new Function1<KoinContext, ModuleDefinition>() {
            @Override
            public ModuleDefinition invoke(KoinContext koinContext) {
                ModuleDefinition moduleDefinition = new ModuleDefinition(modulePath, createdAtStart, override, koinContext);
                definition.invoke(moduleDefinition);
                return moduleDefinition;
            }
        };
    }
}
