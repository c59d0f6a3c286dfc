// Stand-in for admuing's Danmaku: a "bullet comment" line over a running video ad. show lays a line naming
// the advertised app (else the placement) over the activity's content; hide removes it. Both run on the main looper.
package com.admuing.danmaku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class Danmaku {
    private static TextView line;

    public static void show(Context context, String placementId, String networkCode, String packageName) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(() -> {
            removeLine();
            line = new TextView(activity);
            line.setText(TextUtils.isEmpty(packageName) ? placementId : packageName);
            line.setTextColor(Color.WHITE);
            line.setBackgroundColor(0x80000000);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(line);
        });
    }

    public static void hide() {
        new Handler(Looper.getMainLooper()).post(Danmaku::removeLine);
    }

    private static void removeLine() {
        if (line != null && line.getParent() != null) {
            ((ViewGroup) line.getParent()).removeView(line);
        }
        line = null;
    }
}
