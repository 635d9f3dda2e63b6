package com.belrito.theme2.fragment;

import androidx.fragment.app.Fragment;

/** The base of the theme's fragments. */
public class Theme2BaseFragment extends Fragment {
}
