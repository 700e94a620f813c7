package unnamed;

import android.text.TextUtils;

/**
 * Maps cached user data to whether its access token is non-empty.
 */
final class HasAccessTokenMapper<T, R> implements aba {
   public static final HasAccessTokenMapper INSTANCE = new HasAccessTokenMapper();

   @Override
   public Object a(Object o) {
      return hasAccessToken((CloudUserData) o);
   }

   /**
    * A null or empty token maps to false.
    */
   public final zx<Boolean> hasAccessToken(CloudUserData it) {
      return zx.a(Boolean.valueOf(!TextUtils.isEmpty((CharSequence) it.getAccessToken())));
   }
}
