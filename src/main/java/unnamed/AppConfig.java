/*
 * Holds fixed lookup arrays shared across the app: two keypad symbols, the runtime permissions the
 * recorder cannot work without, two date patterns, the service classes grouped for syncing, and
 * two lists of hash strings. The array references are final, but their elements can still be
 * written, so every reader would see a change made by another. CallRecordCard reads
 * REQUIRED_PERMISSIONS in two places: to decide whether to show its permission card, and to know
 * how many answers a permission request must collect.
 */
package unnamed;

import android.Manifest;

import com.telrovik.my.call.cloud.common.view.service.CloudSyncUploadService;
import com.telrovik.my.call.common.view.service.RoutineService;
import com.telrovik.my.call.common.view.service.SyncContactService;
import com.telrovik.my.call.common.view.service.SyncRecordService;

public class AppConfig {

    /**
     * The star and hash keys, the only non-digit keys on a phone keypad.
     */
    public static final String[] INDEX_SYMBOLS = {"*", "#"};

    /**
     * CallRecordCard.requestPermissions compares its counts against this length. With three
     * entries, two grants plus one permanent denial give 2 + 1 >= 3 and send the user to the app
     * settings. Adding an entry raises that threshold.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Pattern letters are case-sensitive: MM is the month, mm the minute and HH a 24-hour hour.
     * The first pattern always yields 15 characters.
     */
    public static final String[] DATE_FORMATS = {
            "yyyyMMdd_HHmmss",
            "dd-MMM-yyyy_HH-mm-ss"
    };

    /**
     * A raw Class array, so nothing checks that the entries are services; any code that iterates
     * it sees them in this order.
     */
    public static final Class[] SYNC_SERVICES = {
            CloudSyncUploadService.class,
            SyncContactService.class,
            SyncRecordService.class,
            RoutineService.class
    };

    /**
     * Entries mix lower-case and upper-case hex, so a case-sensitive equals against them depends
     * on the case of the value being compared.
     */
    public static final String[] KNOWN_HASHES = {
            "11f479bcb50b92ed86345943c17bc316",
            "b39629ddddbb78993a9a451ba9eb8e92",
            "a3245840bbd295a1b2c7551e06de480f",
            "A6DEECEBD5973673801C71F8250AE6A1",
            "51D53897585348627620F23F0506DDA3",
            "D5BCD9D213D84536EB4D0616D97DD21A",
            "ef625664388723b5edb0290da4a2e0fb",
            "3bf7088a14ecc7f42f48f4d61a0e7484",
            "a7667b9e0670e24558ba86e5da9fda21",
            "877629030363c261a5c793f9a1503bc8",
            "bcbbb644dc1034a4f3b160d199fc2b1d",
            "fbc86e3dec5f10fb3a7d411879e92b85",
            "ae1bfe5be200d987de46d18c580e9b90",
            "09e5215a52b257d19fbf24ec7cd8e43b",
            "c6b6a240f4a1e4bfb6fb1ea1846e36b2",
            "ee83b06a7d7a16a21ee0e0b0048add15",
            "82353d2ec0e49eeed16200a902b98d89",
            "19541873b03e1a5e7a1bb5a5a37db630",
            "f206ce649e4eb757ec0d25834a68b93c",
            "4433f9d9afadb1d9464bb65107c1aded",
            "d2a3ef5331a9517c72d6dd2035412a1d",
            "aa2b7510a669cfec379da2116cfd5ec5",
            "24860d4c758618a222650906a32c0700",
            "cbdb4b3a6486c0501a49813a340a96a5",
            "2b64a409e148de96f5ab05701fdd20e5",
            "6d41c5ea30efb48fe4e71a0257736ac1",
            "f537403d784ab59b469bc2a0f771f6da",
            "5f4101868ff175fc306cc570f725b0ae",
            "dd405b09df1eb7eef47e31e41c6cda03",
            "28ab0e8a4dbe688aeb17bba5b1849bbe",
            "43b247080e5ca1fab4ea30eacad9ae75",
            "b6b5acc19e2a629f6112291c4937a983",
            "0976ea6d8a707099fa33533a0a40f9e4",
            "809964573d5719c6c1e831cffa8598aa",
            "9ae3e031f8af187ed4b800dbcdaa2c40",
            "a13a29401e0b1d1e9e6c614215c9ade6",
            "b1b3a773ff3eb6ed0948b39d6a826dc4",
            "1e49682ced89d1f2770a0414d74e4ecf",
            "6e12a8047507406ffa870c04091397d9",
            "10550f9abea54b27bc1cafc558981800",
            "87d7d7a0cd89cd0cfe53a1d726ffdcfb",
            "2b4dd6816b9a7e07aebe9fcb1224e83e",
            "e1cec1c431175549e2e7692d9ea2caa8",
            "45d056310721027dd3a4e549162c3c89",
            "f3afe0106a28987a82dae3e6fecbabe5",
            "d9696ef883ab72d75c5d9ae917075f2d-"
    };

    public static final String[] EXTRA_HASHES = {
            "ef1981c6045b3d05a111de8ae1e280dd",
            "0824ba3dc29365e0466424e31faaf137",
            "213869f182d32cf27ab1e37b878da2a0-",
            "b37338faadcfd226f37d07273c9a50ea-",
    };

}
