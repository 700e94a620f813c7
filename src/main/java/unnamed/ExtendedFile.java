package unnamed;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

public class ExtendedFile extends File {
  private int maxAgeDays = 30;

  public ExtendedFile(File f) {
    super(f.getAbsolutePath());
  }

  public ExtendedFile(File parent, String path) {
    super(parent, path);
  }

  public ExtendedFile(String path) {
    super(path);
  }

  public String getBaseName() {
    return FilenameUtils.getBaseName(this.getName());
  }

  public String getExtension() {
    return FilenameUtils.getExtension(this.getName());
  }

  /**
   * A directory reports the total from folderSize. Returns null when the path is neither a file
   * nor a directory.
   */
  public String getDisplaySize() {
    if (isFile()) {
      return FileSizeUtil.formatFileSize(this.length());
    }
    else if (isDirectory()) {
      return FileSizeUtil.formatFileSize(FileOperations.folderSize(this.getAbsoluteFile()));
    }
    return null;
  }

  /**
   * Needs a path with a parent, because getParentFile() is null otherwise.
   */
  public String getParentFolderName() {
    return getParentFile().getName();
  }
}
