/*
 * Stand-in for Koin 1.0's StandAloneContext: the one started container of the process. A new start
 * replaces it (as a new Application does under test).
 */
package org.koin.standalone;

import org.koin.core.KoinContext;

public final class StandAloneContext {

    private static KoinContext koinContext;

    private StandAloneContext() {
    }

    public static synchronized KoinContext getKoinContext() {
        if (koinContext == null) {
            throw new IllegalStateException("Koin is not started");
        }
        return koinContext;
    }

    public static synchronized void setKoinContext(KoinContext context) {
        koinContext = context;
    }
}
