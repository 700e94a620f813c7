package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Selectable item wrapping one Record that is fixed at construction.
 */
public class RecordItem extends SelectableItem {
  public Record getRecord() {
    return record;
  }

  private Record record;

  public RecordItem(Record record) {
    this.record = record;
  }

  private boolean fromService;

  /** Set on the playback events MediaPlaybackService posts. */
  public void setFromService(boolean fromService) {
    this.fromService = fromService;
  }

  public boolean isFromService() {
    return fromService;
  }

  /** A playback event is valid when it carries a record. */
  public boolean isValid() {
    return record != null;
  }
}
