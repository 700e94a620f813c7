package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Behaves exactly like RecordItem, and only the type tells it apart.
 */
public class OutgoingRecordItem extends RecordItem {
  public OutgoingRecordItem(Record record) {
    super(record);
  }
}
