package unnamed;

import android.content.Context;

public class ServiceFactory {

    public static ContactNameResolver createContactNameResolver(Context context) {
        return new ContactNameResolver(context);
    }

    public static FileNamingPrefs createFileNamingPrefs(Context context) {
        return new FileNamingPrefs(context);
    }

    public static RecordFileNameBuilder createFileNameBuilder(Context context) {

        return new RecordFileNameBuilder(
                createFileNamingPrefs(context),
                createContactNameResolver(context));
    }

}
