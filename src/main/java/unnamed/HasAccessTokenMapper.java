/*
 * Maps a CloudUserData to a one-item Observable of whether its access token is non-empty, for use
 * with flatMap. A null token yields false.
 */
package unnamed;

import android.text.TextUtils;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class HasAccessTokenMapper<T, R> implements Function {
   public static final HasAccessTokenMapper INSTANCE = new HasAccessTokenMapper();

   @Override
   public Object apply(Object o) {
      return hasAccessToken((CloudUserData) o);
   }

   public final Observable<Boolean> hasAccessToken(CloudUserData it) {
      return Observable.just(Boolean.valueOf(!TextUtils.isEmpty((CharSequence) it.getAccessToken())));
   }
}
