/*
 * Emits the OAuth2 token left by the Dropbox Auth flow, or an empty string when there is none, so
 * subscribers never receive null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import com.dropbox.core.android.Auth;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TokenEmitter<T>
    implements
      ObservableOnSubscribe<T> {

  public static final TokenEmitter instance = new TokenEmitter();

  public final void subscribe(ObservableEmitter it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    String token = Auth.getOAuth2Token();
    if (TextUtils.isEmpty(token)) {
      token = "";
    }

    it.onNext(token);
  }
}
