package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class AccountInfoEmitter<T>
    implements ObservableOnSubscribe<T> {

  final String accessToken;

  public final void subscribe(ObservableEmitter it) throws DbxException {
    Intrinsics.checkParameterIsNotNull(it, "it");
    DebugLog.logDebug("-");
    // Account and space usage are two separate requests. If either fails, nothing is emitted.
    DbxClientV2 dbxClientV2 = ServiceProvider.getService(this.accessToken);
    FullAccount account = dbxClientV2.users().getCurrentAccount();
    SpaceUsage spaceUsage = dbxClientV2.users().getSpaceUsage();
    // Quota stays 0 when the allocation is neither individual nor team.
    long quotaInBytes = 0L;
    Intrinsics.checkExpressionValueIsNotNull(spaceUsage, "spaceUsage");
    // Individual allocation takes the allocated bytes. Team allocation takes the team value.
    if (spaceUsage.getAllocation().b()) {
      Intrinsics.checkExpressionValueIsNotNull(spaceUsage.getAllocation(), "spaceUsage.allocation");
      IndividualSpaceAllocation individualAllocation =
          spaceUsage.getAllocation().getIndividualValue();
      Intrinsics.checkExpressionValueIsNotNull(individualAllocation, "spaceUsage.allocation.individualValue");
      quotaInBytes = individualAllocation.getAllocated();
    } else if (spaceUsage.getAllocation().d()) {
      Intrinsics.checkExpressionValueIsNotNull(spaceUsage.getAllocation(), "spaceUsage.allocation");
      TeamSpaceAllocation teamAllocation =
          spaceUsage.getAllocation().getTeamValue();
      Intrinsics.checkExpressionValueIsNotNull(teamAllocation, "spaceUsage.allocation.teamValue");
      quotaInBytes = teamAllocation.a();
    }

    String token = this.accessToken;
    Intrinsics.checkExpressionValueIsNotNull(account, "account");
    String email = account.getEmail();
    Intrinsics.checkExpressionValueIsNotNull(email, "account.email");
    String displayName = account.getName().getDisplayName();
    Intrinsics.checkExpressionValueIsNotNull(displayName, "account.name.displayName");
    long used = spaceUsage.getUsed();
    // Bytes used come from the usage reply whatever the allocation kind.
    it.onNext(new CloudUserData(token, email, displayName, used, quotaInBytes));
  }

  AccountInfoEmitter(String accessToken) {
    this.accessToken = accessToken;
  }
}
