/*
 * Receives push messages and parses the JSON string under the 'message' data key. Each message is
 * stored through insertNotification and shown as a status-bar notification whose tap restarts
 * MainActivity with the 'Notification' extra. Messages with an event_id are also stored as events
 * and announced by a local 'notification' broadcast, which MainActivity uses to refresh its badge.
 * Messages without one are stored under a random id. Refreshed registration tokens are posted to
 * the server with the type 'android'.
 */
package tech.torvotec.pradeeppawar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.pradeeppawar.database.DatabaseManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Only data payloads are handled; a message without data is just logged. A parse failure,
     * including a missing required key in getString, is logged and the message is dropped with
     * nothing stored or shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        Map<String, String> dataObj;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            dataObj=remoteMessage.getData();
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            JSONObject eventObj ;
            try {
                eventObj = new JSONObject(dataObj.get("message"));
                Log.d("MyFirebaseMsgService", "Message data payload: " + eventObj);

                // A message without event_id is a plain notice. Only its text and creation time
                // are stored, with empty time and venue fields.
                if(!eventObj.has("event_id")){
                    String noti_msg=eventObj.getString("noti_msg");
                    String noti_type=eventObj.getString("noti_type");
                    String created=eventObj.getString("created");

                    // The id falls between 65 and 150966133 inclusive. Two notices can still draw
                    // the same id.
                    String id=""+(new Random().nextInt(150966069) + 65);
                    DatabaseManager dbmgr= new DatabaseManager(MyFirebaseMessagingService.this);
                    dbmgr.insertNotification(id, noti_msg, "", "","", "0", created.trim());
                    // Unlike event messages, notices send no local broadcast afterwards.
                    showNotification("Power App", noti_msg + "  ");

                }
                else{

                    final String id= eventObj.getString("event_id");
                    String title=eventObj.getString("event_title");
                    String time=eventObj.getString("event_time");
                    String onlyTime=eventObj.getString("only_time");
                    String venue=eventObj.getString("event_venue");
                    final String date=eventObj.getString("field_event_date_1");
                    String created=eventObj.getString("created");

                    DatabaseManager dbmgr= new DatabaseManager(MyFirebaseMessagingService.this);
                    // Underscores are turned into separators before storing: spaces in the time
                    // and a comma plus space in the venue. For example, 'Hall_A' is stored as
                    // 'Hall, A'.
                    dbmgr.insertNotification(id, title, time.replace("_"," "), onlyTime,venue.replace("_",", "), "0", created.trim());

                    // The event row uses the same id as the notification row, and its date comes
                    // from field_event_date_1.
                    dbmgr.insertEvent(id, title, time.replace("_"," "), onlyTime, venue.replace("_",", "), "0", date);


                    // Only the displayed title turns underscores into plain commas; the stored
                    // title keeps them.
                    showNotification(title.replace("_",","), time.replace("_"," ") + " "+onlyTime+" "+venue.replace("_",", "));

                    // Sent after both inserts so the receiver in MainActivity counts the new row.
                    Intent intent = new Intent("notification");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "onNewToken: "+token);
        // Each refreshed token is forwarded at once; no copy is kept locally.
        sendTokenToServer(token);
    }
    /**
     * Builds a high-priority, auto-cancelling notification with expandable text. From API 26 the
     * channel is created before posting; creating an existing channel again only updates its name
     * and description, so doing it on every call keeps it present.
     */
    private void showNotification(String title, String message){
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK replaces any running task. MainActivity is therefore created
        // anew and sees the extra through the onNewIntent call in its onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // MainActivity opens the notifications screen only for an intent with this extra.
        intent.putExtra("Notification", true);
        // With request code 0 and intents that differ only in extras, all these notifications
        // share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,  0);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent);
        // Only the first post under a given id alerts; reposting under an id already showing
        // updates it silently.
        notificationBuilder.setOnlyAlertOnce(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(getString(R.string.default_notification_channel_id), channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Random r=new Random();
        // Ids range from 65 to 79, so only 15 values exist. A notification that draws an id
        // already on screen replaces that one.
        int m=r.nextInt(15)+65;
        notificationManager.notify(m, notificationBuilder.build());

    }
    /**
     * Posts the token and type 'android' as a JSON body through HttpHelper and logs the parsed
     * reply. An I/O failure or a non-JSON reply is only logged, and the token is not resent here.
     */
    private void sendTokenToServer(String token){
        try {
            JSONObject params = new JSONObject();
            params.put("token",token);
            params.put("type","android");
            String responseBody = new HttpHelper().post(ApiUrls.PUSH_NOTIFICATIONS_URL, params.toString());
            JSONObject response = new JSONObject(responseBody);
            Log.d("TAG", "onNewToken token : "+response);
        }catch (JSONException e){
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
