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
}
