/*
 * Uploads a record's file to Dropbox or Google Drive, and when an upload reports success, marks
 * the record and saves it through the record repository. Each method returns an Observable chain
 * in which the upload runs first, and a false result becomes false without a save.
 * uploadToGoogleDriveIfNew first lists the titles in the record's folder. It skips the upload when
 * a title already matches and otherwise calls uploadToGoogleDriveFolder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.HashSet;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class SyncRepository {
  private final GoogleDriveRepository googleDriveRepository;
  private final DropboxRepository dropboxRepository;
  /**
   * Saves records after a successful upload; its saveRecord result becomes the emitted value on
   * the success path.
   */
  private final RecordRepository recordRepository;

  public SyncRepository(GoogleDriveRepository googleDriveRepository, DropboxRepository dropboxRepository,
      RecordRepository recordRepository) {
    Intrinsics.checkParameterIsNotNull(googleDriveRepository, "googleDriveRepository");
    Intrinsics.checkParameterIsNotNull(dropboxRepository, "dropboxRepository");
    Intrinsics.checkParameterIsNotNull(recordRepository, "recordRepository");
    this.googleDriveRepository = googleDriveRepository;
    this.dropboxRepository = dropboxRepository;
    this.recordRepository = recordRepository;
  }

  /**
   * The Dropbox flag is set only after the upload emits true, so a failed upload never changes the
   * record; on success the emitted value comes from saveRecord.
   */
  public final Observable<Boolean> uploadToDropbox(File file, final Record record) {
    Intrinsics.checkParameterIsNotNull(file, "file");
    Intrinsics.checkParameterIsNotNull(record, "record");
    Observable result = this.dropboxRepository.uploadRecordFile(file)
        .flatMap((Function)(new Function() {
          @Override
          public Object apply(Object o) {
            return apply((Boolean) o);
          }

          public final Observable apply(Boolean it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Observable saved;
            if(it) {
              record.setDropbox(true);
              saved = recordRepository.saveRecord(record);
            } else {
              saved = Observable.just(false);
            }

            return saved;
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(result, "dropboxRepository.upload\u2026)\n            }\n        }");
    return result;
  }

  public final Observable<Boolean> uploadToGoogleDriveIfNew(final File file, final Record record) {
    Intrinsics.checkParameterIsNotNull(file, "file");
    Intrinsics.checkParameterIsNotNull(record, "record");
    // Folder path under a fixed root; e.g. a parent folder "work" gives "RecordMyCall/work" where
    // File.separator is "/".
    final String folderPath = "RecordMyCall" + File.separator + record.getParentFolder();
    // Mask 2 empties folderId, so getFileNameMap resolves the folder from folderPath before it
    // lists titles.
    Observable result = GoogleDriveRepository.getFileNameMap$default(this.googleDriveRepository, folderPath, null, 2, null).
            flatMap((Function)(new Function() {
              @Override
              public Object apply(Object o) {
                return apply((HashSet) o);
              }

              public final Observable apply(HashSet it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // A matching title counts as done: it emits true with no upload and no save, so a
                // repeat call does not duplicate the file.
                return !it.contains(record.getGoogleDriveTitle())?uploadToGoogleDriveFolder(file, record, folderPath): (Observable)Observable.just(true);
              }
            }));
    Intrinsics.checkExpressionValueIsNotNull(result, "googleDriveRepository.ge\u2026)\n            }\n        }");
    return result;
  }

  public final Observable<Boolean> uploadToGoogleDriveFolder(File file, final Record record, String folderPath) {
    Intrinsics.checkParameterIsNotNull(file, "file");
    Intrinsics.checkParameterIsNotNull(record, "record");
    Intrinsics.checkParameterIsNotNull(folderPath, "folderPath");
    String title = record.getGoogleDriveTitle();
    Intrinsics.checkExpressionValueIsNotNull(title, "record.googleDriveTitle");
      String notes = record.getNotes();
      Intrinsics.checkExpressionValueIsNotNull(notes, "record.notes");
      // Mask 16 empties the folder id, so uploadFile looks up the folder from folderPath; the
      // record's notes become the file description.
      Observable result = GoogleDriveRepository.uploadFile$default(this.googleDriveRepository, file, title, notes, folderPath, null, 16, null);
    result=  result.flatMap((Function)(new Function() {
      @Override
      public Object apply(Object o) {
        return apply((Boolean) o);
      }

      public final Observable apply(Boolean it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Observable saved;
        // Only a true upload marks the record as stored on Google Drive and saves it; false passes
        // through unchanged.
        if(it) {
          record.setGoogleDrive(true);
          saved = recordRepository.saveRecord(record);
        } else {
          saved = Observable.just(false);
        }

        return saved;
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(result, "googleDriveRepository.up\u2026)\n            }\n        }");
    return result;
  }
}
