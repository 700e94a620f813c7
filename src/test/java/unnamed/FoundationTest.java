package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Rules of the foundation utilities that logging, naming and settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buildsDatedFileNames() {
        assertTrue(FileNameBuilder.buildFileName("rec", "amr").matches("rec_\\d{4}-\\d{2}-\\d{2}\\.amr"));
    }

    @Test
    public void formatsDurationsAndSizes() {
        assertEquals("01:02:05", TimeFormatUtil.formatDuration(3725));
        assertEquals("02:05", TimeFormatUtil.formatDuration(125));
        assertEquals("45", TimeFormatUtil.formatDuration(45));
        assertEquals("500 B", FileSizeUtil.formatFileSize(500));
        assertEquals(String.format("%.2f KB", 1.5), FileSizeUtil.formatFileSize(1536));
    }

    @Test
    public void deleteExcessFilesKeepsTheNewestMatches() throws Exception {
        File dir = folder.getRoot();
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, "log_" + i + ".zip");
            assertTrue(f.createNewFile());
            assertTrue(f.setLastModified(1_000_000L * (i + 1)));
        }
        new File(dir, "other.zip").createNewFile();
        FileCleaner.deleteExcessFiles(dir, "log", "zip", 2);
        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"log_2.zip", "log_3.zip", "other.zip"}, left);
    }

    @Test
    public void emptyStringRemovesThePreference() {
        PrefsStorage prefs = new PrefsStorage(RuntimeEnvironment.getApplication(), "test");
        prefs.putString("key", "value");
        assertEquals("value", prefs.getString("key", "default"));
        prefs.putString("key", "");
        assertEquals("default", prefs.getString("key", "default"));
    }
}
