/*
 * Static one-line helpers over platform APIs: fetching and creating a notification channel under
 * one fixed id, plus thin wrappers for ACL entry type, POSIX permissions and directory creation.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.util.HashSet;

public abstract class NotificationFileUtils {
   public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
      // Returns whatever the manager holds under the fixed id, which is null when no such channel
      // exists.
      return notificationManager.getNotificationChannel("com.google.android.gms.availability");
   }

   public static NotificationChannel createAvailabilityChannel(String channelName) {
      String channelId = "com.google.android.gms.availability";
      // Built with high importance. The channel is only constructed here; registering it with a
      // manager is left to the caller.
      return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
   }

   public static AclEntry.Builder allowAccess(AclEntry.Builder builder) {
      return builder.setType(AclEntryType.ALLOW);
   }

   public static void setPosixPermissions(Path path, HashSet permissions) throws IOException {
      // IOException and other errors from Files propagate unchanged, and the set is expected to
      // hold PosixFilePermission values.
      Files.setPosixFilePermissions(path, permissions);
   }

   public static void createDirectories(Path path, FileAttribute[] attributes) throws IOException {
      Files.createDirectories(path, attributes);
   }
}
