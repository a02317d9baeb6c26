package com.galbemex.zorder.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the five main tabs that MainActivity puts into its frames.
 */
public class BaseFragment extends Fragment {
}
