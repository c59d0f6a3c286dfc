/*
 * Builds tutorial pages from two parallel resource arrays, one of image ids and one of
 * descriptions, read once in the constructor. The page count follows the image array, and each
 * position creates a new TutorialPageFragment from the entries at that index.
 */
package com.mibenex.image.photo.super_.editor.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mibenex.img.photo.superpic.editor.R;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private int[] resourceIds;

    private String[] descriptions;

    TutorialPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.tutorial_images);
        resourceIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // An entry that is not a resource falls back to the transparent colour id.
            resourceIds[i] = typedArray.getResourceId(i, android.R.color.transparent);
        }
        // Recycled before the variable is reused for the second array.
        typedArray.recycle();

        typedArray = context.getResources().obtainTypedArray(R.array.tutorial_descriptions);
        descriptions = new String[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            descriptions[i] = typedArray.getString(i);
        }
        typedArray.recycle();
    }

    @Override
    public Fragment getItem(int position) {
        // descriptions must be at least as long as resourceIds, or this index goes out of range.
        return TutorialPageFragment.newInstance(resourceIds[position], descriptions[position]);
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }
}
