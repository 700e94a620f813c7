package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Opens the user's mail app (through a chooser) on a prepared message. */
public class EmailSender {

    public static void sendEmail(Activity activity, String subject, String body, String chooserTitle, String to) {
        activity.startActivity(Intent.createChooser(buildEmail(to, subject, body), chooserTitle));
    }

    public static void sendEmailWithAttachment(Activity activity, String filePath, String to, String subject,
                                               String body, String chooserTitle) {
        Intent intent = buildEmail(to, subject, body);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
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
