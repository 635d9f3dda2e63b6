/*
 * A Fragment subclass that adds no members.
 */
package com.belrito.theme2.fragment;

import androidx.fragment.app.Fragment;

public class Theme2BaseFragment extends Fragment {
}
