/*
 * Stand-in for Koin 1.0's InstanceRequest: what to look up (by class) and with which parameters.
 * The name and scope are kept only as the callers pass them.
 */
package org.koin.core.instance;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.core.parameter.ParameterList;

public class InstanceRequest {

    private final String name;
    private final KClass<?> clazz;
    private final Object scope;
    private final Function0<ParameterList> parameters;

    public InstanceRequest(String name, KClass<?> clazz, Object scope, Function0<ParameterList> parameters) {
        this.name = name;
        this.clazz = clazz;
        this.scope = scope;
        this.parameters = parameters;
    }

    public KClass<?> getClazz() {
        return clazz;
    }

    public Function0<ParameterList> getParameters() {
        return parameters;
    }
}
