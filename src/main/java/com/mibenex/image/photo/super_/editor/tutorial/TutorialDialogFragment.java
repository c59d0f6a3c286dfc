/*
 * Full-screen tutorial dialog that pages through tutorial fragments with a circle indicator and a
 * skip button. onCreateView binds the views, builds the pager and then wires the listeners, which
 * need the pager adapter to exist. The skip button dismisses the dialog, enables point blur when
 * the host is LandingActivity, opens EffectsActivity when EventTracker allows it, and logs the
 * action. The button is relabelled once the last page is reached.
 */
package com.mibenex.image.photo.super_.editor.tutorial;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mibenex.image.photo.super_.editor.EventTracker;
import com.mibenex.image.photo.super_.editor.LandingActivity;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects.EffectsActivity;
import com.mibenex.image.photo.super_.editor.analytics.AnalyticsHelper;
import com.mibenex.image.photo.super_.editor.view.CirclePageIndicator;
import com.mibenex.img.photo.superpic.editor.R;

public class TutorialDialogFragment extends DialogFragment {

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    private TutorialPagerAdapter pagerAdapter;

    private TextView skipView;

    public static TutorialDialogFragment newInstance() {
        return new TutorialDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_dialog_fragment, container);
        bindViews(view);
        setupPager();
        setupListeners();
        // The dialog has no title, and setCanceledOnTouchOutside(false) below stops an outside tap
        // from closing it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window can be null, so the background and full-screen size are only set when it
        // exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        skipView = (TextView) view.findViewById(R.id.tvSkip);
    }

    private void setupPager() {
        pagerAdapter = new TutorialPagerAdapter(q(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // in a short tutorial does not recreate page fragments.
        viewPager.setOffscreenPageLimit(5);
        indicator.setViewPager(viewPager);
    }

    private void setupListeners() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            dismiss();
            // The cast runs only when the host is a LandingActivity; other hosts skip the point
            // blur step.
            if (getActivity() instanceof LandingActivity) {
                LandingActivity landingActivity = (LandingActivity) getActivity();
                landingActivity.enablePointBlur();
            }
            if (EventTracker.shouldOpenMain(getActivity())) {
                startActivity(new Intent(getActivity(), EffectsActivity.class));
            }
            AnalyticsHelper.logSelectContent(getActivity(), "point_blur_from_tuto");
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label switches to the start text on the last page; with four pages that is
                // position 3. Nothing switches it back if the user swipes to an earlier page.
                if (position == pagerAdapter.getCount() - 1) {
                    skipView.setText(getString(R.string.start_now));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
