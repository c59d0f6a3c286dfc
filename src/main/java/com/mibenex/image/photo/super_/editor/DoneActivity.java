/*
 * Decodes the file at the path given in the starting intent and shows it as the screen's image.
 * The decode happens in onCreate on the main thread, at the file's full size and with no
 * downsampling.
 */
package com.mibenex.image.photo.super_.editor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.mibenex.img.photo.superpic.editor.R;

/**
 * Result screen: shows the picture saved at the "imageSaveLocation" path.
 */
public class DoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        String path = getIntent().getStringExtra("imageSaveLocation");
        ((ImageView) findViewById(R.id.imgDone)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
