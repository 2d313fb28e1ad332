/*
 * Shows an announcement screen with a title, a message and a fixed background image. newInstance
 * packs both strings into the arguments bundle, onCreate copies them into fields, and onCreateView
 * inflates the layout and fills its views from those fields. Because the instance is retained, the
 * strings outlive each view: onDestroyView drops only the view references, and the strings are
 * reused by the next onCreateView.
 */
package com.calteza.module_launcher.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bq.launcher;

import com.calteza.module_launcher.R;
import com.calteza.module_launcher.Utils.SystemUtils;

public class AnnouncementFragment extends Fragment {

    private static final String ARG_PARAM_TITLE = "title";
    private static final String ARG_PARAM_MESSAGE = "message";

    private String mTitleText;
    private String mMessageText;

    private ImageView mImageView;
    private TextView meAnnouncementText;
    private TextView meAnnouncementTitle;

    /**
     * Title and message may be null; a null value leaves the matching view with whatever text the
     * layout gives it.
     */
    public static AnnouncementFragment newInstance(String title, String message) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, title);
        args.putString(ARG_PARAM_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);

        launcher.log_i(launcher.common, "announcement onCreateView");

        mImageView = view.findViewById(R.id.imageView);
        meAnnouncementTitle = view.findViewById(R.id.announcementTitle);
        meAnnouncementText = view.findViewById(R.id.announcementText);

        // The null checks keep the layout's own text when no title or message was supplied.
        if (mTitleText != null) {
            meAnnouncementTitle.setText(SystemUtils.convertToSpannedText(mTitleText));
        }
        if (mMessageText != null) {
            meAnnouncementText.setText(SystemUtils.convertToSpannedText(mMessageText));
        }

        if (mImageView != null) {
            mImageView.setImageResource(R.drawable.dialog_background);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the fragment is kept across activity recreation;
        // onCreate then runs once, and the strings read below stay in the fields.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        launcher.log_i(launcher.common, "announcement onCreate");

        if (getArguments() != null) {
            mTitleText = getArguments().getString(ARG_PARAM_TITLE);
            mMessageText = getArguments().getString(ARG_PARAM_MESSAGE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        launcher.log_i(launcher.common, "announcement onDestroyView");

        // Clearing the drawable and the view fields lets the old view tree be released, since the
        // retained fragment lives on after its view.
        if (mImageView != null) {
            mImageView.setImageDrawable(null);
            mImageView = null;
        }
        meAnnouncementText = null;
        meAnnouncementTitle = null;
    }
}
