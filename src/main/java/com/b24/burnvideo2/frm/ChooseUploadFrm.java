/*
 * Shows a page of upload instructions in the activity's content container and then moves on to the
 * upload screen. onCreateView inflates the layout, binds the views with ButterKnife and sets the
 * fonts: bold for the button and the headings, regular for the body lines. A click on the next
 * button swaps UploadFrm into the same container with a slide from the right.
 */
package com.b24.burnvideo2.frm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b24.burnvideo2.R;

/**
 * Explains the upload steps; next opens UploadFrm, whose back arrow returns here.
 */
public class ChooseUploadFrm extends Fragment {

    private static ChooseUploadFrm mInstance;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.textView1) TextView textView1;
    @BindView(R.id.textView2) TextView textView2;
    @BindView(R.id.textView3) TextView textView3;
    @BindView(R.id.textView4) TextView textView4;
    @BindView(R.id.textView5) TextView textView5;
    @BindView(R.id.textView6) TextView textView6;
    @BindView(R.id.textView7) TextView textView7;
    @BindView(R.id.textView8) TextView textView8;
    @BindView(R.id.textView9) TextView textView9;
    @BindView(R.id.textView10) TextView textView10;
    @BindView(R.id.textView11) TextView textView11;
    @BindView(R.id.textView12) TextView textView12;
    @BindView(R.id.textView13) TextView textView13;
    @BindView(R.id.textView14) TextView textView14;

    /**
     * Each call builds a new fragment and stores it in mInstance, so a second call does not hand
     * back the first instance.
     */
    public static ChooseUploadFrm getInstance(){
        mInstance = new ChooseUploadFrm();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_choose_upload, container, false);

        // Must run before any of the @BindView fields are used; until then they are null.
        ButterKnife.bind(this, view);

        // type1 is the regular face and type2 the bold one. Both are loaded from assets each time
        // the view is created.
        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        btn_next.setTypeface(type2);
        // Headings are bold, the lines under them regular.
        for (TextView heading : new TextView[]{textView1, textView2, textView4, textView7, textView9, textView11, textView13})
            heading.setTypeface(type2);
        for (TextView line : new TextView[]{textView3, textView5, textView6, textView8, textView10, textView12, textView14})
            line.setTypeface(type1);

        return view;
    }

    @OnClick(R.id.btn_next)
    void onUploadClicked(){
        // The replace removes this fragment from frm_content_layout, and no back-stack entry is
        // added. commitAllowingStateLoss lets the click commit even after the activity has saved
        // its state, but that change is then not kept in the saved state.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.frm_content_layout, UploadFrm.getInstance())
                .commitAllowingStateLoss();
    }
}
