package unnamed;

/**
 * Builds a DriveUserData from account name, display name, used quota and total quota, in that
 * order.
 */
final class UserDataCombiner<T1, T2, T3, T4, R> implements abc<String, String, Long, Long, DriveUserData> {
  public static final UserDataCombiner INSTANCE = new UserDataCombiner();

  @Override
  public final DriveUserData a(String t1, String t2, Long t3, Long t4) {
    aia.b(t1, "t1");
    aia.b(t2, "t2");
    aia.b(t3, "t3");
    aia.b(t4, "t4");
    return new DriveUserData(t1, t2, t3, t4);
  }
}
