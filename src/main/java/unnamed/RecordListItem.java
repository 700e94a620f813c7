/*
 * One row of the record list, holding either a record (view type 2) or a date header string (view
 * type 1). The field the other constructor would set stays null.
 */
package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

public class RecordListItem implements ViewTyped {

    private String header;
    private Record record;

    /**
     * Matches the adapter's item types: 1 for headers, 2 for records.
     */
    private int viewType;

    public RecordListItem(Record record) {
        this.record = record;
        this.viewType = 2;
    }

    public RecordListItem(String header) {
        this.header = header;
        this.viewType = 1;
    }

    public Record getRecord() {
        return record;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
