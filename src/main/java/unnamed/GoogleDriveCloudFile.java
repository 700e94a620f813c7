/*
 * Immutable upload description that DriveManager.uploadFile reads: the Drive title, description
 * and parent folder id for the new file. Equality and hashing use all three strings.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleDriveCloudFile
  implements CloudFile
{
  private final String description;
  private final String parentId;
  /**
   * The title is sent to Drive as is, while the MIME type still comes from the local file's
   * extension.
   */
  private final String title;
  
  public GoogleDriveCloudFile(String title, String description, String parentId)
  {
    // All three must be non-null. An empty or whitespace-only parentId is allowed and makes
    // uploadFile create the file with no parent reference.
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(description, "description");
    Intrinsics.checkParameterIsNotNull(parentId, "parentId");
    this.title = title;
    this.description = description;
    this.parentId = parentId;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final String getParentId()
  {
    return this.parentId;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this != obj) {
      if (obj instanceof GoogleDriveCloudFile) {
        GoogleDriveCloudFile other = (GoogleDriveCloudFile)obj;
        if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.description, other.description)
            && Intrinsics.areEqual(this.parentId, other.parentId)) {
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
    String title = this.title;
    int hash = (title != null ? title.hashCode() : 0) * 31;
    String description = this.description;
    int hashWithDescription = (hash + (description != null ? description.hashCode() : 0)) * 31;
    String parentId = this.parentId;
    // Chains title, description and parentId with multiplier 31; the last term is added without a
    // further multiply.
    return hashWithDescription + (parentId != null ? parentId.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return "GoogleDriveCloudFile(title=" + this.title + ", description=" + this.description + ", parentId=" + this.parentId + ")";
  }
}
