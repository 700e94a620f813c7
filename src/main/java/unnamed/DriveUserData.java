/*
 * Immutable account summary (email, display name, used and total quota) that
 * DriveManager.getAccountInfo builds from the Drive About response. Equality and hashing use all
 * four fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DriveUserData
{
  private final String displayName;
  private final long quotaTotal;
  private final long quotaUsed;
  private final String userEmail;
  
  public DriveUserData(String userEmail, String displayName, long quotaUsed, long quotaTotal)
  {
    // Both strings must be non-null. getAccountInfo checks the About values before constructing,
    // so its calls always pass this check.
    Intrinsics.checkParameterIsNotNull(userEmail, "userEmail");
    Intrinsics.checkParameterIsNotNull(displayName, "displayName");
    this.userEmail = userEmail;
    this.displayName = displayName;
    // Quotas are byte counts: getAccountInfo passes quotaBytesUsedAggregate as quotaUsed and
    // quotaBytesTotal as quotaTotal.
    this.quotaUsed = quotaUsed;
    this.quotaTotal = quotaTotal;
  }
  
  public final String getDisplayName()
  {
    return this.displayName;
  }
  
  public final long getQuotaTotal()
  {
    return this.quotaTotal;
  }
  
  public final long getQuotaUsed()
  {
    return this.quotaUsed;
  }
  
  public final String getUserEmail()
  {
    return this.userEmail;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this != obj) {
      if (obj instanceof DriveUserData) {
        DriveUserData other = (DriveUserData)obj;
        if (Intrinsics.areEqual(this.userEmail, other.userEmail) && Intrinsics.areEqual(this.displayName, other.displayName)
            && this.quotaUsed == other.quotaUsed && this.quotaTotal == other.quotaTotal) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    String userEmail = this.userEmail;
    // Hashes in field order with multiplier 31, folding each long's high and low 32 bits together
    // with XOR, the same way Long.hashCode does.
    int hash = (userEmail != null ? userEmail.hashCode() : 0) * 31;
    String displayName = this.displayName;
    int hashWithName = (hash + (displayName != null ? displayName.hashCode() : 0)) * 31;
    long quotaUsed = this.quotaUsed;
    long quotaTotal = this.quotaTotal;
    return (hashWithName + (int)(quotaUsed ^ quotaUsed >>> 32)) * 31 + (int)(quotaTotal ^ quotaTotal >>> 32);
  }
  
  @Override
  public String toString()
  {
    return "GoogleDriveUserDataModel(userEmail=" + this.userEmail + ", displayName=" + this.displayName + ", quotaUsed=" + this.quotaUsed + ", quotaTotal=" + this.quotaTotal + ")";
  }
}
