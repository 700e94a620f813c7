/*
 * Stand-in for Koin 1.0's emptyParameterDefinition(): a lookup with no parameters.
 */
package org.koin.core.parameter;

import kotlin.jvm.functions.Function0;

public final class ParameterListKt {

    private ParameterListKt() {
    }

    public static Function0<ParameterList> emptyParameterDefinition() {
        return new Function0<ParameterList>() {
            @Override
            public ParameterList invoke() {
                return new ParameterList();
            }
        };
    }
}
