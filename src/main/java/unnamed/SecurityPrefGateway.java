package unnamed;

/**
 * Each method forwards to the data source and returns its result. fetchValue saves the passcode
 * and waitFor saves the long value.
 */
public final class SecurityPrefGateway {
    private final long timeoutMillis;
    private final SecurityPrefDataSource dataSource;


    public final Object fetchValue(String passcode, afw<? super aei> continuation) {
        return this.dataSource.savePasscode(passcode, continuation);
    }

    public final Object checkValue(String passcode, afw<? super Boolean> continuation) throws Throwable {
        return this.dataSource.isPasscodeMatch(passcode, continuation);
    }

    public final Object waitFor(long id, afw<? super aei> continuation) {
        return this.dataSource.saveLongValue(id, continuation);
    }

    public SecurityPrefGateway(SecurityPrefDataSource securityPrefDataSource) {
        this.dataSource = securityPrefDataSource;
        this.timeoutMillis = 3000L;
    }

}
