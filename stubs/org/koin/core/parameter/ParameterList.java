/*
 * Stand-in for Koin 1.0's ParameterList: the values handed to a definition's creator.
 */
package org.koin.core.parameter;

public class ParameterList {

    private final Object[] values;

    public ParameterList(Object... values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }
}
