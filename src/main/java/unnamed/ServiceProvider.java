package unnamed;

import com.telrovik.my.call.stub.cloud.LocalCloud;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds one shared instance. cacheDir is used only on the first call after startup or after
 * resetService.
 */
public class ServiceProvider {
  private static DbxClientV2 service = null;

  private static void initService(String cacheDir) {
    if (service == null) {
      DbxRequestConfig dropboxOptions = DbxRequestConfig.newBuilder("examples-v2-demo").withHttpRequestor(LocalCloud.dropboxRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))).build();
      service = new DbxClientV2(dropboxOptions, cacheDir);
    }
  }

  public static DbxClientV2 getService(String cacheDir) {
    if (service == null) {
      initService(cacheDir);
    }

    return service;
  }

  public static void resetService() {
    service = null;
  }
}
