/*
 * Shows the fixed home layout and holds no state or behaviour beyond inflating it.
 */
package com.b24.burnvideo2.frm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.b24.burnvideo2.R;

public class HomeFrm extends Fragment {

	private static HomeFrm mInstance;

	/**
	 * Each call creates a new fragment; mInstance records only the latest one.
	 */
	public static HomeFrm getInstance(){
		mInstance = new HomeFrm();
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frm_home, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

}
