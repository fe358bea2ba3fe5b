/*
 * Shows the second tutorial page, with the bold font applied to its title and five text lines, and
 * moves to the neighbouring pages. onCreateView inflates the layout, binds the views, then wires
 * both the back and next views and a swipe listener on the activity's frm_tutorial container. A
 * right swipe or back replaces the page with a new Tutorial1Frm sliding in from the left. A left
 * swipe or next replaces it with Tutorial3Frm sliding in from the right. Every page change goes
 * through the fragment manager, which replaces whatever fills frm_tutorial.
 */
package com.b24.burnvideo2.frm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.listener.OnSwipeTouchListener;

public class Tutorial2Frm extends Fragment implements View.OnClickListener{

    private static Tutorial2Frm mInstance;
    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.txt1)
    TextView txt1;

    @BindView(R.id.txt2)
    TextView txt2;

    @BindView(R.id.txt3)
    TextView txt3;

    @BindView(R.id.txt4)
    TextView txt4;

    @BindView(R.id.txt5)
    TextView txt5;

    @BindView(R.id.lin_back)
    View lin_back;

    @BindView(R.id.lin_next)
    View lin_next;

    AppConfig config = BurnVideoApp.config();

    /**
     * Builds a new fragment on every call and stores it in mInstance, so each caller gets its own
     * instance.
     */
    public static Tutorial2Frm getInstance(){
        mInstance = new Tutorial2Frm();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_tutorial_2, container, false);

        // Binding has to come before the typeface and listener calls below, because they read the
        // bound fields.
        ButterKnife.bind(this, view);

        // Both fonts are read from the app's assets every time the view is created.
        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        txt_title.setTypeface(type2);
        txt1.setTypeface(type2);
        txt2.setTypeface(type2);
        txt3.setTypeface(type2);
        txt4.setTypeface(type2);
        txt5.setTypeface(type2);

        lin_back.setOnClickListener(this);
        lin_next.setOnClickListener(this);

        // The swipe listener goes on the activity's container rather than this fragment's view. So
        // the hosting activity must hold an frm_tutorial FrameLayout, or the cast fails. A later
        // setOnTouchListener call on the same container replaces this listener.
        FrameLayout layout_tutorial = (FrameLayout) getActivity().findViewById(R.id.frm_tutorial);
        layout_tutorial.setOnTouchListener(new OnSwipeTouchListener(){

            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the listener's gestureDetector, and its result decides whether the
                // container consumes the event.
                return gestureDetector.onTouchEvent(event);
            }

            public void onSwipeTop() {

            }

            public void onSwipeRight() {
                Fragment fragment = null;
                fragment = new Tutorial1Frm();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Slide-in-left paired with slide-out-right makes the previous page appear to come
                // back from the left.
                transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
                transaction.replace(R.id.frm_tutorial, fragment).commit();
            }

            public void onSwipeLeft() {
                Fragment fragment = null;
                fragment = Tutorial3Frm.getInstance();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
                transaction.replace(R.id.frm_tutorial, fragment).commit();
            }

            public void onSwipeBottom() {

            }

        });

        return view;
    }

    @Override
    public void onClick(View view) {

        // Both checks compare view identity against the bound fields. Each branch repeats the same
        // replace steps as the matching swipe handler.
        if(view == lin_back){
            Fragment fragment = null;
            fragment = new Tutorial1Frm();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
            transaction.replace(R.id.frm_tutorial, fragment).commit();
        }

        if(view == lin_next){
            Fragment fragment = null;
            fragment = Tutorial3Frm.getInstance();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
            transaction.replace(R.id.frm_tutorial, fragment).commit();
        }
    }
}
