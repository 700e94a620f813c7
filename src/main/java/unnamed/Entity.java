/*
 * A base for stored items. An id of -1 marks an unsaved entity and any higher id counts as
 * persisted, including 0. It also has helpers that write booleans to a Parcel as bytes and read
 * them back.
 */
package unnamed;

import android.os.Parcel;

public class Entity {

    protected long id;

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public Entity(){
        resetId();
    }

    public boolean isPersisted(){
        return id > -1;
    }

    public boolean isTransient(){
        return !isPersisted();
    }

    protected void resetId(){
        this.id = -1;
    }

    protected byte booleanToByte(boolean boolValue) {
        return (byte) (boolValue ? 1 : 0);
    }

    protected boolean readBooleanFromParcel(Parcel in) {
        return in.readByte() != 0;
    }

}
