/*
 * Saves a named SharedPreferences file to a backup file with Java serialization and restores it
 * from there. backupPreferences writes the map from getAll as one object. restorePreferences reads
 * it back through an ObjectInputStream that accepts only listed class names, clears the
 * preferences and re-adds each entry by its value type. Each method returns true only when every
 * step succeeds, and logs IO failures through DebugLog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferencesBackup {

    /**
     * These are the only class names the restore stream may resolve. Number is listed because
     * Integer, Long and Float extend it, so its descriptor appears in the stream as their
     * superclass.
     */
    private static final Set<String> BACKUP_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.String",
            "java.lang.Boolean",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float"
    ));

    public static boolean backupPreferences(Context context, File backupFile, String preferencesName) {
        boolean result = false;
        ObjectOutputStream output = null;
        try {
            // The old backup is removed first so the new file holds only this snapshot.
            if (backupFile.exists()) {
                backupFile.delete();
            }

            backupFile.createNewFile();
            output = new ObjectOutputStream(new FileOutputStream(backupFile));
            // MODE_MULTI_PROCESS makes the platform reload the file from disk, so changes written
            // by other processes are included.
            SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
            output.writeObject(pref.getAll());
            result = true;
        } catch (IOException e) {
            DebugLog.logDebug(e);
        } finally {
            try {
                if (output != null) {
                    // Flush and close run in finally so the stream is closed even after a failed
                    // write. result stays false if writeObject threw.
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                DebugLog.logDebug(ex);
            }
        }
        return result;
    }

    public static boolean restorePreferences(Context context, File backupFile, String preferencesName) {
        boolean result = false;

        ObjectInputStream input = null;
        FileInputStream fileInput = null;

        try {
            fileInput = new FileInputStream(backupFile);
            input = new ObjectInputStream(fileInput) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any other name stops reading with InvalidClassException, which is an
                    // IOException. The restore then returns false before anything is committed.
                    if (!BACKUP_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                    }
                    return super.resolveClass(desc);
                }
            };
            SharedPreferences prefEdit = context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = prefEdit.edit();
            // The clear is only staged and takes effect at commit together with the restored
            // values. A failed read therefore leaves the stored preferences unchanged.
            edit.clear();

            @SuppressWarnings("unchecked")
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();
                // Values of any other type, such as string sets, are not re-added, so the staged
                // clear removes those keys.
                if (v instanceof Boolean)
                    edit.putBoolean(key, ((Boolean) v).booleanValue());
                else if (v instanceof Float)
                    edit.putFloat(key, ((Float) v).floatValue());
                else if (v instanceof Integer)
                    edit.putInt(key, ((Integer) v).intValue());
                else if (v instanceof Long)
                    edit.putLong(key, ((Long) v).longValue());
                else if (v instanceof String)
                    edit.putString(key, ((String) v));
            }

            // commit returns false when the platform could not write the file, and that becomes
            // the result.
            result = edit.commit();
        } catch (ClassNotFoundException | IOException ex) {
            DebugLog.logDebug(ex);
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it. The file
                // stream is closed directly only when the object stream was never created, for
                // example when its header could not be read.
                if (input != null) {
                    input.close();
                } else if (fileInput != null) {
                    fileInput.close();
                }
            } catch (IOException ex) {
                DebugLog.logDebug(ex);
            }
        }

        return result;
    }
}
