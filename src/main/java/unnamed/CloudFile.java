package unnamed;

/** Marker for a file description a cloud upload takes (GoogleDriveCloudFile for Drive). */
public interface CloudFile {
}
