package tech.torvotec.pradeeppawar;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileUtils {

    public static String formatDate(long milliseconds) {
        // HH is the hour of the 24-hour clock, so 1:05 pm prints as 13:05. The
        // device's default time zone is used.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return formatter.format(calendar.getTime());
    }

    // First app-specific external files dir when storage is mounted, else internal files dir
    public static String getStorageDirectory(Context context) {
        boolean isExternalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        // The chosen directory depends on the mount state at call time. A file saved under one
        // root is not found when the other root is in use.
        File appStorage
                = isExternalStorageMounted
                ? ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0]
                : context.getApplicationContext().getFilesDir();

        return appStorage.getAbsolutePath();
    }


}
