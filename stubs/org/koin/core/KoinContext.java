/*
 * Stand-in for Koin 1.0's KoinContext (Koin 1.0 is not served): the started
 * container, holding the registry every lookup goes through.
 */
package org.koin.core;

import org.koin.core.instance.InstanceRegistry;

public class KoinContext {

    private final InstanceRegistry instanceRegistry = new InstanceRegistry();

    public InstanceRegistry getInstanceRegistry() {
        return instanceRegistry;
    }
}
