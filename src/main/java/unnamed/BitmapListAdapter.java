package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

/**
 * @param <T> Item class type
 */
public abstract class BitmapListAdapter<T extends ViewTyped> extends MultiItemAdapter<T, ItemViewHolder> {
    public Activity getActivity() {
        return activity;
    }

    private Activity activity;

    public LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Starts with an empty list. initItemTypes runs inside this constructor, before any subclass
     * field initializers have run.
     */
    public BitmapListAdapter(Activity activity) {
        super(new ArrayList<T>());
        this.activity = activity;

        initCache();
        initItemTypes();
    }

    private void initCache() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // The budget is the whole VM heap limit in KB, e.g. a 256 MB limit gives 262144. Entries
        // are sized in KB to match.
        bitmapCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                // Integer division, so a bitmap under 1 KB counts as 0 against the budget.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    protected void cacheBitmap(String url, Bitmap bitmap) {
        if (bitmap == null || StringUtils.isBlank(url)) {
            return;
        }

        // An existing entry for the same url is kept, not replaced.
        Bitmap cachedBitmap = getCachedBitmap(url);
        if (cachedBitmap == null) {
            getBitmapCache().put(url, bitmap);
        }
    }

    protected Bitmap getCachedBitmap(String url) {
        return getBitmapCache().get(url);
    }

    protected abstract void initItemTypes();
}
