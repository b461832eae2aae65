package com.melberix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the about text; reached from the Actions screen.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false because the fragment manager adds the view to the container itself.
		return inflater.inflate(R.layout.about_fragment, container, false);
	}
}
