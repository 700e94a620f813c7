package unnamed;

/**
 * Holds one shared instance. cacheDir is used only on the first call after startup or after
 * resetService.
 */
public class ServiceProvider {
  private static fo service = null;

  private static void initService(String cacheDir) {
    if (service == null) {
      ei dropboxOptions = ei.a("examples-v2-demo").a(new ez(ez.a())).a();
      service = new fo(dropboxOptions, cacheDir);
    }
  }

  public static fo getService(String cacheDir) {
    if (service == null) {
      initService(cacheDir);
    }

    return service;
  }

  public static void resetService() {
    service = null;
  }
}
