/*
 * Stores the Context given to its constructor and returns that same reference from its getter.
 */
package unnamed;

import android.content.Context;

public class ContextProvider {

    private Context context;

    public Context getContext(){
        return context;
    }

    public ContextProvider(Context context){
        this.context = context;
    }
}
