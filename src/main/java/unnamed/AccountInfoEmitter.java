/*
 * Fetches the signed-in account and its space usage with one API client built from the stored
 * access token, and emits both as a single CloudUserData. The two calls run on each subscription,
 * in order. A DbxException from either call is thrown out of subscribe, which Observable.create
 * delivers as onError, so nothing is emitted. Only onNext is called, so the stream never signals
 * completion.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;
import com.dropbox.core.v2.users.IndividualSpaceAllocation;
import com.dropbox.core.v2.users.SpaceUsage;
import com.dropbox.core.v2.users.TeamSpaceAllocation;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AccountInfoEmitter<T>
    implements ObservableOnSubscribe<T> {

  final String accessToken;

  public final void subscribe(ObservableEmitter it) throws DbxException {
    Intrinsics.checkParameterIsNotNull(it, "it");
    DebugLog.logDebug("-");
    DbxClientV2 dbxClientV2 = ServiceProvider.getService(this.accessToken);
    FullAccount account = dbxClientV2.users().getCurrentAccount();
    SpaceUsage spaceUsage = dbxClientV2.users().getSpaceUsage();
    // Stays 0 when the allocation is neither individual nor team, so the emitted quota is then 0
    // rather than an error.
    long quotaInBytes = 0L;
    Intrinsics.checkExpressionValueIsNotNull(spaceUsage, "spaceUsage");
    // Each allocation kind keeps its allocated total on its own type, so each branch unwraps its
    // own value before reading getAllocated.
    if (spaceUsage.getAllocation().isIndividual()) {
      Intrinsics.checkExpressionValueIsNotNull(spaceUsage.getAllocation(), "spaceUsage.allocation");
      IndividualSpaceAllocation individualAllocation =
          spaceUsage.getAllocation().getIndividualValue();
      Intrinsics.checkExpressionValueIsNotNull(individualAllocation, "spaceUsage.allocation.individualValue");
      quotaInBytes = individualAllocation.getAllocated();
    } else if (spaceUsage.getAllocation().isTeam()) {
      Intrinsics.checkExpressionValueIsNotNull(spaceUsage.getAllocation(), "spaceUsage.allocation");
      TeamSpaceAllocation teamAllocation =
          spaceUsage.getAllocation().getTeamValue();
      Intrinsics.checkExpressionValueIsNotNull(teamAllocation, "spaceUsage.allocation.teamValue");
      quotaInBytes = teamAllocation.getAllocated();
    }

    String token = this.accessToken;
    Intrinsics.checkExpressionValueIsNotNull(account, "account");
    String email = account.getEmail();
    Intrinsics.checkExpressionValueIsNotNull(email, "account.email");
    String displayName = account.getName().getDisplayName();
    Intrinsics.checkExpressionValueIsNotNull(displayName, "account.name.displayName");
    // The used bytes come straight from SpaceUsage, while the quota is the value chosen above.
    long used = spaceUsage.getUsed();
    it.onNext(new CloudUserData(token, email, displayName, used, quotaInBytes));
  }

  AccountInfoEmitter(String accessToken) {
    this.accessToken = accessToken;
  }
}
