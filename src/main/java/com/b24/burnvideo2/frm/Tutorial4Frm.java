/*
 * Shows the last tutorial page and ends the tutorial from it. onCreateView inflates the layout and
 * applies the bold font to a title and two text views. It then wires the back and next views and a
 * swipe listener on the activity's frm_tutorial container. Back or a right swipe replaces the page
 * with a new Tutorial3Frm. Next or a left swipe finishes the hosting activity instead of loading
 * another fragment.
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

public class Tutorial4Frm extends Fragment implements View.OnClickListener{

    private static Tutorial4Frm mInstance;
    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.txt1)
    TextView txt1;

    @BindView(R.id.txt2)
    TextView txt2;

    @BindView(R.id.lin_back)
    View lin_back;

    @BindView(R.id.lin_next)
    View lin_next;

    AppConfig config = BurnVideoApp.config();

    /**
     * Each call builds a new fragment and overwrites mInstance with it.
     */
    public static Tutorial4Frm getInstance(){
        mInstance = new Tutorial4Frm();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_tutorial_4, container, false);

        ButterKnife.bind(this, view);

        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        txt_title.setTypeface(type2);
        txt1.setTypeface(type2);
        txt2.setTypeface(type2);

        lin_back.setOnClickListener(this);
        lin_next.setOnClickListener(this);

        FrameLayout layout_tutorial = (FrameLayout) getActivity().findViewById(R.id.frm_tutorial);
        // This listener replaces any touch listener an earlier page set on the same container, so
        // swipes now follow this page's directions.
        layout_tutorial.setOnTouchListener(new OnSwipeTouchListener(){

            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

            public void onSwipeTop() {

            }

            public void onSwipeRight() {
                Fragment fragment = null;
                fragment = new Tutorial3Frm();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
                transaction.replace(R.id.frm_tutorial, fragment).commit();
            }

            public void onSwipeLeft() {
                // finish runs first and overridePendingTransition right after it, so the
                // activity's exit uses the right-to-left slide instead of the default animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }

            public void onSwipeBottom() {

            }

        });

        return view;
    }

    @Override
    public void onClick(View view) {

        // Checks view identity against the bound fields; in this class only lin_back and lin_next
        // register this fragment as their click listener.
        if(view == lin_back){
            Fragment fragment = null;
            fragment = new Tutorial3Frm();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
            transaction.replace(R.id.frm_tutorial, fragment).commit();
        }

        if(view == lin_next){
            // This is the same exit as a left swipe, so both paths must be kept in step if the
            // tutorial's ending changes.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
    }
}
