/*
 * Suspending wrapper over a SecurityPrefDataSource. Each method passes its argument and the
 * caller's continuation straight to one data source call and returns that call's result, which for
 * a Kotlin suspend function may be the suspension marker rather than the final value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SecurityPrefGateway {
    private final long timeoutMillis;
    private final SecurityPrefDataSource dataSource;


    public final Object fetchValue(String passcode, Continuation<? super Unit> continuation) {
        return this.dataSource.savePasscode(passcode, continuation);
    }

    public final Object checkValue(String passcode, Continuation<? super Boolean> continuation) throws Throwable {
        return this.dataSource.isPasscodeMatch(passcode, continuation);
    }

    public final Object waitFor(long id, Continuation<? super Unit> continuation) {
        return this.dataSource.saveLongValue(id, continuation);
    }

    public SecurityPrefGateway(SecurityPrefDataSource securityPrefDataSource) {
        this.dataSource = securityPrefDataSource;
        this.timeoutMillis = 3000L;
    }

}
