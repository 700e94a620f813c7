/*
 * Holds the record most recently bound through setRecord or bindRecord; subclasses override
 * setRecord to refresh their views.
 */
package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

public abstract class RecordHolder {
    protected Record record;

    public void setRecord(Record record) {
        this.record = record;
    }

    /**
     * The view holders' name for setRecord.
     */
    public void bindRecord(Record record) {
        setRecord(record);
    }
}
