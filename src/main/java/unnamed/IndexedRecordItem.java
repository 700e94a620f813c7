package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * RecordItem with a mutable index that is 0 until setIndex is called.
 */
public class IndexedRecordItem extends RecordItem {
  public int getIndex() {
    return index;
  }

  public void setIndex(final int index) {
    this.index = index;
  }

  private int index;

  public IndexedRecordItem(Record record) {
    super(record);
  }
}
