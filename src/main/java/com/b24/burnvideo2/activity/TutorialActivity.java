/*
 * Hosts the tutorial by placing the Tutorial1Frm instance into the layout's frm_tutorial container
 * in one fragment transaction.
 */
package com.b24.burnvideo2.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.frm.Tutorial1Frm;

public class TutorialActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial);

		Tutorial1Frm frm = Tutorial1Frm.getInstance();

		FragmentManager fmgr = getSupportFragmentManager();

		FragmentTransaction trans = fmgr.beginTransaction();

		// replace removes any fragment already in the container. The transaction is not added to
		// the back stack, so back leaves the activity.
		trans.replace(R.id.frm_tutorial, frm);
		trans.commit();
	}
}
