/*
 * Shows one section heading. newInstance stores the image URL and title in the fragment arguments.
 * onCreateView inflates the layout once and reuses it afterwards. onActivityCreated then reads the
 * arguments and shows the image, the text or neither. The fragment lifecycle runs onCreateView
 * before onActivityCreated, so the view already exists when the arguments are applied.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.stringUtil.NumUtil;

/**
 * Heading of one home-page template section (TemplateEntity.titleImageUrl / title), added by
 * NewMainFragment3 above the section's Group fragments. The title image is shown when there is
 * one; otherwise the title text.
 */
public class GroupTitleFragment extends BaseFragment {
    private static final String KEY_IMAGE_URL = "titleImageUrl";
    private static final String KEY_TITLE = "title";

    protected View mContentView;

    /**
     * Values go into the arguments rather than fields because arguments survive the system
     * recreating the fragment.
     */
    public static GroupTitleFragment newInstance(String titleImageUrl, String title) {
        GroupTitleFragment fragment = new GroupTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_URL, titleImageUrl);
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Like the other Group fragments, the view is kept and detached from an old parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.group_title_fragment, container, false);
        } else {
            // On a later onCreateView the kept view may still sit in its old container. Adding a
            // view that already has a parent throws IllegalStateException, so it is removed first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, for example after the no-argument constructor, nothing is set and the
        // layout keeps its XML visibilities.
        if (arguments == null || mContentView == null) {
            return;
        }
        String titleImageUrl = arguments.getString(KEY_IMAGE_URL);
        String title = arguments.getString(KEY_TITLE);
        ImageView image = (ImageView) mContentView.findViewById(R.id.group_title_image);
        TextView text = (TextView) mContentView.findViewById(R.id.group_title_text);
        // The image wins when both values are given: a URL plus the title "Fresh" shows only the
        // image and hides the text.
        if (!NumUtil.isStrEmpty(titleImageUrl)) {
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            // The picture loads through the app's shared image loader with the common display
            // options.
            BaseApplication.imageLoader.displayImage(titleImageUrl, image, Config.options);
        } else if (!NumUtil.isStrEmpty(title)) {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(title);
        } else {
            // Both views are hidden when neither value is present.
            image.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
    }
}
