/*
 * Shows the A-Z tab as a fragment whose view is the fragment_a__z_ layout, inflated without
 * attaching it to the container.
 */
package com.mitaria.asus.nkdictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class A_Z_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_a__z_, container, false);
    }
}
