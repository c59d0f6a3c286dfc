// Stand-in for the image loader library: loads a drawable resource into an ImageView.
package com.imageloader.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public class ImageLoader {

    private final Context context;
    private int resId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader fromFragment(Fragment fragment) {
        return new ImageLoader(fragment.getActivity());
    }

    public static ImageLoader fromContext(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(context.getDrawable(resId));
    }
}
