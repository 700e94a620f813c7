/*
 * Stand-in for Koin 1.0's getViewModelByClass for a LifecycleOwner (fragment or activity): the
 * view model is kept in the owner's ViewModelStore (or the one "from" gives) and created from the
 * started container's definition for its class.
 */
package org.koin.android.viewmodel.ext.android;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterList;
import org.koin.standalone.StandAloneContext;

public final class LifecycleOwnerExtKt {

    private LifecycleOwnerExtKt() {
    }

    public static <T extends ViewModel> T getViewModelByClass(LifecycleOwner owner, final KClass<T> clazz, String key, final String name,
                                                            Function0<? extends ViewModelStoreOwner> from,
                                                            final Function0<ParameterList> parameters) {
        ViewModelStoreOwner storeOwner = from != null ? from.invoke() : (ViewModelStoreOwner) owner;
        ViewModelProvider provider = new ViewModelProvider(storeOwner, new ViewModelProvider.Factory() {
            @Override
            public <V extends ViewModel> V create(Class<V> modelClass) {
                return StandAloneContext.getKoinContext().getInstanceRegistry()
                        .resolve(new InstanceRequest(name != null ? name : "", clazz, null, parameters));
            }
        });
        Class<T> javaClass = JvmClassMappingKt.getJavaClass(clazz);
        return key != null ? provider.get(key, javaClass) : provider.get(javaClass);
    }
}
