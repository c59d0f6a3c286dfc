/*
 * One tutorial page that shows an image and a description. newInstance stores both values in the
 * fragment arguments and onCreate reads them back, so they survive when the pager recreates the
 * fragment. onCreateView binds the views before filling them.
 */
package com.mibenex.image.photo.super_.editor.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenex.img.photo.superpic.editor.R;
import com.imageloader.core.ImageLoader;

public class TutorialPageFragment extends Fragment {

    private int resourceId;
    private String description;

    private ImageView imageView;
    private TextView descriptionView;

    public static TutorialPageFragment newInstance(int resourceId, String description) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resource", resourceId);
        bundle.putString("des", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the resource id stays 0 and the description stays null.
        if (getArguments() != null) {
            resourceId = getArguments().getInt("resource");
            description = getArguments().getString("des");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is not attached here, because the pager adds the page view itself.
        View view = inflater.inflate(R.layout.item_view_pager, container, false);
        bindViews(view);
        showContent();
        return view;
    }

    private void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.imgTutorial);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
    }

    private void showContent() {
        // This depends on bindViews having run, since it writes into both views.
        descriptionView.setText(description);
        ImageLoader.fromFragment(this)
                .load(resourceId)
                .into(imageView);
    }

}
