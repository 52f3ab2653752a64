// Stand-in for the support library's NotificationCompat; t.b_2 is its Builder over Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class t {
    public static class b_2 {
        private final Notification.Builder builder;

        public b_2(Context context) {
            builder = new Notification.Builder(context);
        }

        public b_2 a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public b_2 a(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        public b_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public b_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public b_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
