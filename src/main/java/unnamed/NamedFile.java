/*
 * Pairs a display name with a File so that a row can show a label other than the file's own name,
 * such as ".." for the parent folder.
 */
package unnamed;

import java.io.File;

public class NamedFile {

    public String getName() {
        return name;
    }

    private String name;

    public File getFile() {
        return file;
    }

    private File file;

    public NamedFile(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
