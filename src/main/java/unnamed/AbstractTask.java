/*
 * Abstract base that adds nothing to BaseManager beyond passing the Context up.
 */
package unnamed;

import android.content.Context;

abstract class AbstractTask extends BaseManager {

    public AbstractTask(final Context context) {
        super(context);
    }

}
