/*
 * A thin layer over CallRecordDataSource for contact filters. Only getRecords adds logic; the
 * other methods pass straight through.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CallRecordRepository extends AppDependencies {

    public CallRecordRepository(Context context) {
        super(context);
    }

    /**
     * Field initializers run after super(context) returns, so getContext() is already set here
     * even though this field appears after the constructor.
     */
    private CallRecordDataSource dataSource = new CallRecordDataSource(getContext());

    public Observable<List<ContactFilter>> getRecords() {
        // run the table check before loading the list
        return dataSource.isTableEmpty().flatMap(new Function<Boolean, ObservableSource<List<ContactFilter>>>() {
            @Override
            public ObservableSource<List<ContactFilter>> apply(Boolean aBoolean) {
                // The Boolean from isTableEmpty is ignored. Loading starts only after that step
                // emits, once for each emitted value.
                return dataSource.loadRecords();
            }
        });
    }

    public Observable<Boolean> addRecord(ContactFilter f) {
        return dataSource.addRecord(f);
    }

    public Observable<Boolean> updateRecord(ContactFilter f) {
        return dataSource.updateRecord(f);
    }

    public Observable<Boolean> deleteRecord(ContactFilter f) {
        return dataSource.deleteRecord(f);
    }

}
