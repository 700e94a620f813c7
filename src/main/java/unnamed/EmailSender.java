package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Opens the user's mail app (through a chooser) on a prepared message. */
public class EmailSender {

    public static void sendEmail(Activity activity, String subject, String body, String chooserTitle, String to) {
        activity.startActivity(Intent.createChooser(buildEmail(to, subject, body), chooserTitle));
    }

    public static void sendEmailWithAttachment(Activity activity, String filePath, String to, String subject,
                                               String body, String chooserTitle) {
        Intent intent = buildEmail(to, subject, body);
        // A file:// Uri may not leave the app at targetSdk 24+ (FileUriExposedException).
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    private static Intent buildEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
