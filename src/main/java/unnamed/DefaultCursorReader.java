/*
 * A base cursor reader whose read returns null. Subclasses get helpers that store booleans as 1/0
 * and read them back, where only exactly 1 reads as true.
 */
package unnamed;

import android.database.Cursor;

public class DefaultCursorReader<T> implements CursorReader<T>{

    protected int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    protected boolean intToBool(int value) {
        return 1 == value;
    }

    @Override
    public T read(Cursor cursor){
        return null;
    }

}
