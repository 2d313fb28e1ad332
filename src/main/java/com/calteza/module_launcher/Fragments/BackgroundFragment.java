/*
 * Displays a full-size background picture. On each new view it asks FileUtils.getBackgroundBitmap
 * for a bitmap and puts it in the ImageView; when none is returned, the layout's own image stays.
 * The fragment is retained, so onDestroyView empties the ImageView and drops the field rather than
 * holding the old view.
 */
package com.calteza.module_launcher.Fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bq.launcher;

import com.calteza.module_launcher.R;
import com.calteza.module_launcher.Utils.FileUtils;

public class BackgroundFragment extends Fragment {
    ImageView backgroundImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_cal, container, false);
        launcher.log_i(launcher.common, "BackgroundFragment onCreateView");
        backgroundImg = view.findViewById(R.id.backgroundImg);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        launcher.log_i(launcher.common, "BackgroundFragment onViewCreated");
        // The bitmap is fetched every time the view is recreated, for example after a rotation,
        // and is not cached in the fragment.
        Bitmap bitmap = FileUtils.getBackgroundBitmap();

        if (backgroundImg != null && bitmap != null) {
            backgroundImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        launcher.log_i(launcher.common, "BackgroundFragment onDestroyView");

        try {
            if (backgroundImg != null) {
                backgroundImg.setImageDrawable(null);
            }
        } catch (Exception e) {
            Log.e("BackgroundFragment", "Exception while releasing backgroundImg:", e);
        } finally {
            // Runs even if clearing the drawable throws, so the field never keeps a view from a
            // destroyed layout.
            backgroundImg = null;
        }
    }
}
