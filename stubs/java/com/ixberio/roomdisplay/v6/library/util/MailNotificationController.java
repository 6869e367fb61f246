/*
 * Stand-in (stubs/) for the base library's mail controller: sends nothing, but appends each mail
 * (recipients, subject, body) to outbox.txt in the app's files folder, where a run can read it.
 */
package com.ixberio.roomdisplay.v6.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MailNotificationController {

    private final File _outbox;

    public MailNotificationController(Context context, SharedPreferences prefs) {
        _outbox = new File(context.getFilesDir(), "outbox.txt");
    }

    public void sendNotificationViaMail(String[] recipients, String subject, String body, boolean html) {
        String mail = "To: " + TextUtils.join(", ", recipients) + "\nSubject: " + subject + "\n\n" + body + "\n----\n";
        synchronized (MailNotificationController.class) {
            try (FileOutputStream out = new FileOutputStream(_outbox, true)) {
                out.write(mail.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e("MailNotification", "sendNotificationViaMail", e);
            }
        }
    }
}
