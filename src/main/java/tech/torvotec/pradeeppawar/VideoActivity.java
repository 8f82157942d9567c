/*
 * Plays a greeting video before login. On create, a background task fetches the video link from
 * ApiUrls.GREETING_VIDEO_URL, keeps the last path segment as the video id and initializes the
 * YouTubePlayerView with it. When the playback listener's a() has set videoEnded and b() fires
 * afterwards, or when the skip button is pressed, it sets "Video" to true in the "PP" preferences,
 * opens LoginActivity and finishes.
 */
package tech.torvotec.pradeeppawar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    String logTag = "VideoActivity";
    /**
     * Passed to both player initialization calls, in onActivityResult and in onPostExecute.
     */
    String apiKey = "YOUR_YOUTUBE_API_KEY";
    /**
     * Replaced by the fetched id before the first initialization call. The initialized callback
     * reads this field, so the order matters.
     */
    String videoId = "AU84OFjll9Q";
    private YouTubePlayerView playerView;

    Button skipButton;
    /**
     * Set only by the listener's a() and read by its b(), so b() does nothing until a() has run.
     */
    boolean videoEnded = false;

    /**
     * Looks the view up by id rather than using playerView, so onActivityResult does not depend on
     * that field.
     */
    private YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void a(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // When errorReason.a() is true, the dialog is opened with request code 1, which
        // onActivityResult matches to retry initialization. Otherwise the result's text is
        // formatted into R.string.error_player and shown as a toast.
        if (errorReason.a())
            errorReason.a(this, 1).show();
        else
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, none of these calls are made, so the listener and video are
        // not set again.
        if (!wasRestored) {

            player.a(videoId);
            player.a(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.a(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void a(boolean b) {

                }

                @Override
                public void b() {
                    // Performs the same steps as the skip button.
                    if (videoEnded) {
                        SharedPreferences.Editor editor = getSharedPreferences("PP", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("Video", true);
                        editor.apply();
                        Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void c() {

                }

                @Override
                public void a() {
                    videoEnded = true;
                }

                @Override
                public void a(int i) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return with request code 1 retries initialization with
        // the same key.
        if (requestCode == 1) {
            getPlayerView().a(apiKey, VideoActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_you_tube);

        // onPostExecute runs on the main thread only after onCreate returns, so playerView is
        // assigned by the time the task uses it.
        new VideoLinkTask().execute();

        playerView = findViewById(R.id.youtube_view);
        skipButton = findViewById(R.id.skip);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getSharedPreferences("PP", Context.MODE_PRIVATE).edit();
                editor.putBoolean("Video", true);
                editor.apply();
                Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Fetches the greeting data off the main thread and starts the player with the id it extracts.
     */
    class VideoLinkTask extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // An empty string means the fetch failed with an IOException or returned an empty
            // body; both cases show the toast.
            if (!response.equals("")) {
                try {
                    // Expects a JSON array whose first element holds a "node" object. A different
                    // shape throws JSONException, which is printed, and then the player is never
                    // initialized and no toast appears.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0).getJSONObject("node");
                    // Example: a link ending in "watch/abc123" keeps "abc123". A link with no "/"
                    // gives lastIndexOf -1, which plus one is 0, so the whole string is kept.
                    videoId = jsonObject.getString("field_via_youtube_video_link");
                    // Keep only the video id, the last path segment of the link
                    videoId = videoId.substring(videoId.lastIndexOf("/") + 1);
                    Log.d(logTag, "onPostExecute: " + videoId);
                    playerView.a(apiKey, VideoActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(VideoActivity.this, "Something Went Wrong Please Try Again Later!!!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(Object... objects) {

            // Starts empty so that a failed fetch returns "", which onPostExecute checks for.
            String response = "";
            HttpHelper httpHelper = new HttpHelper();
            try {
                response = httpHelper.get(ApiUrls.GREETING_VIDEO_URL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
