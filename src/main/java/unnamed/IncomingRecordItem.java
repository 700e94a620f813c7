package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Behaves exactly like RecordItem, and only the type tells it apart.
 */
public class IncomingRecordItem extends RecordItem {
  public IncomingRecordItem(Record record) {
    super(record);
  }
}
