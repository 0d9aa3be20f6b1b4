/*
 * Plain fragment that inflates fragment_release and does no other setup.
 */
package com.telvebex.sxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvebex.sxs.R;

/**
 * 发布页（发布由网页完成，这里只有自己的布局）
 */
public class ReleaseFragment extends Fragment {

    public static ReleaseFragment newInstance(String param1, String param2) {
        return new ReleaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_release, container, false);
    }
}
