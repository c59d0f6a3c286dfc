// Stand-in for the ad SDK core's video player of its own campaign: "videoFilePath" in a VideoView.
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.pelderix.ads.ClickManager;
import com.pelderix.ads.VideoAdManager;
import com.pelderix.ads.VideoLoader;

/** A tap opens the click-through; the end reports the finish (rewarded when played to the end) to VideoAdManager. */
public class VideoActivity extends Activity {
    private String placementId, adUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        adUrl = intent.getStringExtra("adUrl");
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setOnCompletionListener(mp -> end(true));
        video.setOnErrorListener((mp, what, extra) -> end(false));
        video.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ClickManager.openAd(this, placementId, adUrl, intent.getBooleanExtra("iswebview", false),
                        intent.getIntExtra("sc", 0), intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                VideoAdListener listener = VideoAdManager.getInstance().getListener(placementId);
                if (listener != null) listener.onADClick(placementId);
            }
            return true;
        });
        video.setVideoPath(intent.getStringExtra("videoFilePath"));
        video.start();
        VideoLoader.getInstance().addVideoEvent(this, "start", adUrl);
    }

    private boolean end(boolean completed) {
        if (!isFinishing()) {
            VideoLoader.getInstance().addVideoEvent(this, completed ? "complete" : "error", adUrl);
            VideoAdManager.getInstance().notifyAdFinished(this, placementId, completed);
            finish();
        }
        return true;
    }
}
