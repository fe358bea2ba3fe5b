/*
 * Shows the first tutorial page inside the activity's frm_tutorial container and handles
 * navigation by button or by horizontal swipe. onCreateView binds the views, sets a bold font and
 * installs a swipe listener on that container rather than on this fragment's own view. Going
 * forward replaces this page with Tutorial2Frm; going back finishes the hosting activity.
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
 * First tutorial page: going forward opens Tutorial2Frm, going back closes the tutorial.
 */
public class Tutorial1Frm extends Fragment implements View.OnClickListener{

    private static Tutorial1Frm mInstance;
    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.textView1)
    TextView textView1;

    @BindView(R.id.textView2)
    TextView textView2;

    @BindView(R.id.textView3)
    TextView textView3;

    @BindView(R.id.textView4)
    TextView textView4;

    @BindView(R.id.textView5)
    TextView textView5;

    @BindView(R.id.textView6)
    TextView textView6;

    @BindView(R.id.lin_back)
    View lin_back;

    @BindView(R.id.lin_next)
    View lin_next;

    /**
     * Builds a new fragment on every call; the static field only keeps the latest one.
     */
    public static Tutorial1Frm getInstance(){
        mInstance = new Tutorial1Frm();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_tutorial_1, container, false);

        // Must precede the typeface calls below, because the bound fields are null until it runs.
        ButterKnife.bind(this, view);

        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        txt_title.setTypeface(type2);
        textView1.setTypeface(type2);
        textView2.setTypeface(type2);
        textView3.setTypeface(type2);
        textView4.setTypeface(type2);
        textView5.setTypeface(type2);
        textView6.setTypeface(type2);

        lin_back.setOnClickListener(this);
        lin_next.setOnClickListener(this);

        // The listener is set on the activity's container, which holds a single touch listener, so
        // each page's onCreateView replaces the listener that the previous page set.
        FrameLayout layout_tutorial = (FrameLayout) getActivity().findViewById(R.id.frm_tutorial);
        layout_tutorial.setOnTouchListener(new OnSwipeTouchListener(){

            // Behaves like the inherited onTouch: each event is forwarded to the detector built in
            // OnSwipeTouchListener.
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

            // Vertical swipes are ignored on this page.
            public void onSwipeTop() {

            }

            // A swipe right matches the back button.
            public void onSwipeRight() {
                closeTutorial();
            }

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

        // Two separate checks on identity; a clicked view matches at most one of them.
        if(view == lin_back){
            closeTutorial();
        }

        if(view == lin_next){
            showNext();
        }
    }

    private void showNext() {
        Fragment fragment = Tutorial2Frm.getInstance();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
        // The transaction is not added to the back stack, so the fragment manager keeps no entry
        // for returning to this page.
        transaction.replace(R.id.frm_tutorial, fragment).commit();
    }

    private void closeTutorial() {
        // Calling overridePendingTransition right after finish sets the exit animation, so the
        // tutorial slides out to the right.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
