/*
 * Stand-in for Koin 1.0's BeanDefinition: one definition per class, its kind and its creator.
 * The constructor takes the arguments of Kotlin's default-argument form (mask and marker), as the
 * callers pass them; a set mask bit selects the default value of that argument.
 */
package org.koin.core.definition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import org.koin.core.parameter.ParameterList;

public class BeanDefinition<T> {

    private final String name;
    private final KClass<?> primaryType;
    private final List<KClass<?>> types;
    private final Kind kind;
    private final HashMap<String, Object> attributes;
    private final Function1<ParameterList, ? extends T> definition;

    public BeanDefinition(String name, KClass<?> primaryType, List<KClass<?>> types, Object path, Kind kind,
                          boolean isEager, boolean allowOverride, HashMap<String, Object> attributes,
                          Function1<ParameterList, ? extends T> definition, int mask, DefaultConstructorMarker marker) {
        this.name = (mask & 1) != 0 ? "" : name;
        this.primaryType = primaryType;
        this.types = (mask & 4) != 0 ? new ArrayList<KClass<?>>() : types;
        this.kind = kind;
        this.attributes = (mask & 128) != 0 ? new HashMap<String, Object>() : attributes;
        this.definition = definition;
    }

    public KClass<?> getPrimaryType() {
        return primaryType;
    }

    public Kind getKind() {
        return kind;
    }

    public Function1<ParameterList, ? extends T> getDefinition() {
        return definition;
    }
}
