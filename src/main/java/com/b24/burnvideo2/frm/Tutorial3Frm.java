/*
 * Shows the third tutorial page inside the activity's frm_tutorial container. onCreateView binds
 * the views, gives all text a bold font and installs a swipe listener on that shared container, so
 * this page's listener replaces the one the previous page set. Both the buttons and the swipes
 * call showPrevious or showNext, which replace this fragment with a new neighbour page. The two
 * directions use mirrored slide animations.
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

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.listener.OnSwipeTouchListener;

/**
 * Third tutorial page; it moves back to Tutorial2Frm and forward to Tutorial4Frm by button or by
 * swipe inside R.id.frm_tutorial.
 */
public class Tutorial3Frm extends Fragment implements View.OnClickListener{

    private static Tutorial3Frm mInstance;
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

    @BindView(R.id.txt6)
    TextView txt6;

    @BindView(R.id.lin_back)
    View lin_back;

    @BindView(R.id.lin_next)
    View lin_next;

    /**
     * Creates a new fragment on every call; the static field is overwritten each time.
     */
    public static Tutorial3Frm getInstance(){
        mInstance = new Tutorial3Frm();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_tutorial_3, container, false);

        // Binding must happen before the bound fields are touched, which the typeface calls below
        // do.
        ButterKnife.bind(this, view);

        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        txt_title.setTypeface(type2);
        txt1.setTypeface(type2);
        txt2.setTypeface(type2);
        txt3.setTypeface(type2);
        txt4.setTypeface(type2);
        txt5.setTypeface(type2);
        txt6.setTypeface(type2);

        lin_back.setOnClickListener(this);
        lin_next.setOnClickListener(this);

        // This looks up the activity's container rather than the fragment's own view, so swipes
        // anywhere in the container reach this listener.
        FrameLayout layout_tutorial = (FrameLayout) getActivity().findViewById(R.id.frm_tutorial);
        layout_tutorial.setOnTouchListener(new OnSwipeTouchListener(){

            // Forwards each event to the inherited detector, the same as the base onTouch.
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

            public void onSwipeTop() {

            }

            // A swipe to the right moves back, matching the back button.
            public void onSwipeRight() {
                showPrevious();
            }

            // A swipe to the left moves forward, matching the next button.
            public void onSwipeLeft() {
                showNext();
            }

            public void onSwipeBottom() {

            }

        });

        return view;
    }

    @Override
    public void onClick(View view) {

        // Identity checks against the two bound views; any other view is ignored.
        if(view == lin_back){
            showPrevious();
        }

        if(view == lin_next){
            showNext();
        }
    }

    private void showPrevious() {
        Fragment fragment = Tutorial2Frm.getInstance();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Going back, the new page enters from the left and this one leaves to the right, the
        // mirror of showNext.
        transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
        // Replaced without a back-stack entry, so each page change leaves nothing to pop.
        transaction.replace(R.id.frm_tutorial, fragment).commit();
    }

    private void showNext() {
        Fragment fragment = Tutorial4Frm.getInstance();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
        // Tutorial4Frm takes this container; its own onCreateView then sets the next touch
        // listener.
        transaction.replace(R.id.frm_tutorial, fragment).commit();
    }
}
