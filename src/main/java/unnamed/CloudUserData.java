/*
 * Immutable value holder for a cloud account: an access token, email, display name, and used and
 * total quota as longs. Equality and hashing cover all five fields, so two instances match only
 * when every field is equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CloudUserData
{
  private final String accessToken;
  private final String displayName;
  /**
   * The quota fields hold whatever longs the caller passes, and no check keeps used below total or
   * either value non-negative.
   */
  private final long quotaTotal;
  private final long quotaUsed;
  private final String userEmail;
  
  public CloudUserData(String accessToken, String userEmail, String displayName, long quotaUsed, long quotaTotal)
  {
    // Null strings are rejected here, so the string getters never return null.
    Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
    Intrinsics.checkParameterIsNotNull(userEmail, "userEmail");
    Intrinsics.checkParameterIsNotNull(displayName, "displayName");
    this.accessToken = accessToken;
    this.userEmail = userEmail;
    this.displayName = displayName;
    this.quotaUsed = quotaUsed;
    this.quotaTotal = quotaTotal;
  }
  
  public final String getAccessToken()
  {
    return this.accessToken;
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
      if (obj instanceof CloudUserData) {
        CloudUserData other = (CloudUserData)obj;
        if (Intrinsics.areEqual(this.accessToken, other.accessToken) && Intrinsics.areEqual(this.userEmail, other.userEmail)
            && Intrinsics.areEqual(this.displayName, other.displayName) && this.quotaUsed == other.quotaUsed
            && this.quotaTotal == other.quotaTotal) {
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
    String accessToken = this.accessToken;
    // This is a 31-multiplier chain in field order: token, email, name, then each long folded to
    // an int by XOR-ing its high and low halves. For example, quotaUsed = 4294967296 (2^32) folds
    // to 1, so it hashes the same as quotaUsed = 1.
    int hash = (accessToken != null ? accessToken.hashCode() : 0) * 31;
    String userEmail = this.userEmail;
    int hashWithEmail = (hash + (userEmail != null ? userEmail.hashCode() : 0)) * 31;
    String displayName = this.displayName;
    int hashWithName = (hashWithEmail + (displayName != null ? displayName.hashCode() : 0)) * 31;
    long quotaUsed = this.quotaUsed;
    long quotaTotal = this.quotaTotal;
    return (hashWithName + (int)(quotaUsed ^ quotaUsed >>> 32)) * 31 + (int)(quotaTotal ^ quotaTotal >>> 32);
  }
  
  @Override
  public String toString()
  {
    return "DropboxUserDataModel(accessToken=" + this.accessToken + ", userEmail=" + this.userEmail + ", displayName=" + this.displayName + ", quotaUsed=" + this.quotaUsed + ", quotaTotal=" + this.quotaTotal + ")";
  }
}
