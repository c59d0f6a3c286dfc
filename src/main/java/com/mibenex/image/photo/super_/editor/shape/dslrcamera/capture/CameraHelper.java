/*
 * Wraps the permission checks and the intents for taking or picking a picture, and resolves picked
 * Uris to file paths and orientations. openCamera stores the target file's path and Uri in the
 * singleton, and the activity that receives the camera result reads them back through getPhotoPath
 * and getPhotoUri. The permission methods return true when everything is granted; otherwise they
 * start a request and return false, and the answer arrives in the activity's
 * onRequestPermissionsResult with the request code.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Camera and gallery helper. Keeps the path and Uri of the last camera shot between the capture
 * and the crop. Request codes: 100 camera, 101 gallery, 102 write, 104 write+camera, 105 read.
 */
public class CameraHelper {

    /**
     * Created on the first getInstance call and held in a static field, together with the stored
     * photo fields.
     */
    private static CameraHelper instance;
    /**
     * Null until openCamera runs; each later call replaces both fields.
     */
    private String photoPath;
    private Uri photoUri;

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    // Before API 23 permissions are granted at install time.
    private static boolean isGranted(Activity activity, String permission) {
        // checkSelfPermission exists only from API 23, and the || keeps it from being called below
        // that level.
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasCameraPermissions(Activity activity) {
        // Both permissions are requested again, even when only one is missing.
        if (isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && isGranted(activity, Manifest.permission.CAMERA)) {
            return true;
        }
        // This line is reached only on API 23 or newer, because isGranted returns true below that
        // level.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 104);
        return false;
    }

    public boolean requestReadStoragePermission(Activity activity) {
        if (isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
        return false;
    }

    public boolean requestWriteStoragePermission(Activity activity) {
        if (isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        return false;
    }

    /** The camera app writes the shot to a new file in the app's external pictures folder. */
    public void openCamera(Activity activity) {
        // The file is named by a millisecond timestamp, so shots taken at different moments get
        // distinct files.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        photoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full picture to that file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 100);
    }

    public void openGallery(Activity activity, Intent intent) {
        // The result arrives in onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    public Intent createPickImageIntent() {
        Intent pickImage = new Intent();
        pickImage.setType("image/*");
        pickImage.addCategory(Intent.CATEGORY_OPENABLE);
        // ACTION_OPEN_DOCUMENT is used from API 19, ACTION_GET_CONTENT before that.
        pickImage.setAction(Build.VERSION.SDK_INT >= 19 ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
        return pickImage;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /** A file Uri gives its path; a content Uri its MediaStore DATA column, or null. */
    public String getPathFromUri(Context context, Uri uri) {
        // A null Uri falls through to queryColumn, which returns null for it.
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content Uris are looked up in the DATA column; any other scheme gives null.
        return queryColumn(context, uri, MediaStore.Images.Media.DATA);
    }

    /** The MediaStore ORIENTATION column in degrees, or 0. */
    public int getImageOrientation(Context context, Uri uri) {
        String orientation = queryColumn(context, uri, MediaStore.Images.ImageColumns.ORIENTATION);
        // A non-content Uri or a missing value gives 0.
        return orientation == null ? 0 : Integer.parseInt(orientation);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // Any scheme other than content, file included, returns null without a query.
        if (uri == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        // try-with-resources closes the cursor; a null cursor is allowed and simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // The provider has no such column (e.g. a document provider).
        }
        return null;
    }
}
