/*
 * Plays the video named by the "video_url" intent extra in a VideoView with standard playback
 * controls, starting as soon as the screen is created.
 */
package tech.torvotec.pradeeppawar;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Streams the video gift whose link arrives as the "video_url" extra.
 */
public class VideoSubscribeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_subscribe);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // The launching intent must carry this extra; nothing here checks for its absence.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
    }
}
