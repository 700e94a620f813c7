/*
 * Stand-in for Koin 1.0's androidApplication(): the Application the container was started with.
 */
package org.koin.android.ext.koin;

import android.app.Application;

import kotlin.jvm.internal.Reflection;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterListKt;
import org.koin.dsl.context.ModuleDefinition;

public final class ModuleDefinitionExtKt {

    private ModuleDefinitionExtKt() {
    }

    public static Application androidApplication(ModuleDefinition moduleDefinition) {
        return moduleDefinition.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest("",
                Reflection.getOrCreateKotlinClass(Application.class), null, ParameterListKt.emptyParameterDefinition()));
    }
}
