/*
 * Runs as a started service that starts a task for each download link stored by DatabaseManager
 * whose file is not yet in the storage directory. The file name is the last path segment of the
 * link. Each task is created through g_2 and gets five listeners. Only the e_2 listener, which
 * logs progress, and the c_2 listener have bodies; the c_2 listener's a() sends a local
 * download_complete broadcast. stopSelf is called once the loop ends.
 */
package tech.torvotec.pradeeppawar.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.a.c_2;
import c.a.d_2;
import c.a.e_2;
import c.a.f_2;
import c.a.g_2;
import c.a.j;
import c.a.r.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.pradeeppawar.FileUtils;
import tech.torvotec.pradeeppawar.database.DatabaseManager;

public class Download extends Service {
    /**
     * Returning null means the service cannot be bound; it only runs through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {return null;}

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, a notification must belong to a channel, so the channel is created
        // before startForeground puts the service in the foreground under id 1 with a blank title
        // and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_power_app", "Power App", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_power_app");
            builder.setContentTitle("");
            builder.setContentText("");
            Notification notification = builder.build();
            startForeground(1, notification);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        DatabaseManager databaseManager = new DatabaseManager(getApplicationContext());
        LinkedHashMap downloadAll = databaseManager.getDownloads();
        Log.d("Download", "download all: " + downloadAll.size());
        Log.d("Download", "download all: " + downloadAll);
        String fileDownloadPath = FileUtils.getStorageDirectory(getApplicationContext());
        g_2.a();
        for (int i = 0; i < downloadAll.size(); i++){
            // The keys are copied to an array on every pass to fetch the i-th entry in the
            // LinkedHashMap's insertion order; each value is a HashMap read for its download_link.
            HashMap entry = (HashMap) downloadAll.get(downloadAll.keySet().toArray()[i]);
            String mUrl = (String)entry.get("download_link");
            // For example, a link ending in /files/guide.pdf gives guide.pdf. A link with no slash
            // gives lastIndexOf -1, so the whole link becomes the name.
            String mFileName = mUrl.substring(mUrl.lastIndexOf('/') + 1);
            // A file with that name that already exists is skipped, so a rerun only handles
            // records whose file is still missing.
            if (!(new File(fileDownloadPath + "/" + mFileName).exists())){
                Log.d("Download", "onStartCommand: download : " + mUrl);
                a_2 task = g_2.a(mUrl, fileDownloadPath, mFileName).a();
                task.a(new f_2() {
                    @Override
                    public void a() {
                    }
                });
                task.a(new d_2() {
                    @Override
                    public void a() {
                    }
                });
                task.a(new c.a.b_2() {
                    @Override
                    public void a() {
                    }
                });
                task.a(new e_2() {
                    @Override
                    public void a(j progress) {
                        // Multiplying by 100 before the long division keeps the whole percentage:
                        // b of 50 and c of 200 logs 25.
                        Log.d("Download", "onProgress: download in progress : " + ((progress.b * 100L) / progress.c));
                    }
                });
                task.a(new c_2() {

                    private void broadcastCompletion(){
                        Log.d("sender", "Broadcasting message");
                        Intent intent = new Intent("download_complete");
                        // You can also include some extra data.
                        intent.putExtra("message", "Download Completed");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    @Override
                    public void a() {
                        broadcastCompletion();



                    }

                    @Override
                    public void a(c.a.a_2 error) {
                    }
                });
            }

        }


        // stopSelf runs right after the loop, without waiting for any listener to fire.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
