/*
 * Holds an Android Context and builds one PreferenceHub from it in the constructor, then hands
 * both out through getters.
 */
package unnamed;

import android.content.Context;

public class AppDependencies {

    private Context context;

    private PreferenceHub storage;

    public Context getContext() {
        return context;
    }

    public PreferenceHub getStorage(){
        return storage;
    }

    public AppDependencies(Context context){
        this.context = context;

        this.storage = new PreferenceHub(context);
    }
}
