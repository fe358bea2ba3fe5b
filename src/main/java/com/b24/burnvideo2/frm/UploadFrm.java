/*
 * Lets the user choose between an hddvd and a usb package, then moves on to AddRemoveFrm. onCreate
 * reads the saved package_type and requireExtraSpaces settings. onCreateView colours the buttons
 * to show the current choice. The two option handlers change type only while no conflicting
 * package is saved. The upload handler saves the choice, seeds a default space total for that type
 * if none is stored, publishes the total through AppConfig and swaps the content fragment.
 */
package com.b24.burnvideo2.frm;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.utils.Utils;

public class UploadFrm extends Fragment {

    private static UploadFrm mInstance;
    @BindView(R.id.btn_upload)
    Button btn_upload;

    @BindView(R.id.btn_hddvd)
    Button btn_hddvd;

    @BindView(R.id.btn_usb)
    Button btn_usb;

    @BindView(R.id.textView1)
    TextView textView1;
    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * MainActivity or the cast fails.
     */
    MainActivity mainActivity ;
    AppConfig config = BurnVideoApp.config();
    /**
     * Starts empty, then takes the saved package_type in onCreate and changes when an option
     * button is clicked.
     */
    String type = "";
    boolean requireExtraSpace = false;

    public static UploadFrm getInstance(){
        mInstance = new UploadFrm();
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the hosting window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainActivity = (MainActivity)getActivity();
        mainActivity.setTitle("UPLOAD MEDIA");
        mainActivity.setMenuBackVisible(true);
        type = config.getString("package_type", "");
        requireExtraSpace = config.getBoolean("requireExtraSpaces", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frm_upload, container, false);

        ButterKnife.bind(this, view);

        Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        final Typeface type2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        btn_upload.setTypeface(type2);
        btn_hddvd.setTypeface(type2);
        btn_usb.setTypeface(type2);
        textView1.setTypeface(type2);

        // The selected option's text is yellow and the other is white. For any other type, the
        // upload button shows the unselected background, so a saved value other than hddvd or usb
        // looks the same as no choice.
        if(type.equalsIgnoreCase("hddvd")){
            btn_usb.setTextColor(Color.parseColor("#ffffff"));
            btn_hddvd.setTextColor(Color.parseColor("#F7ED36"));
        }
        else if(type.equalsIgnoreCase("usb")){
            btn_hddvd.setTextColor(Color.parseColor("#ffffff"));
            btn_usb.setTextColor(Color.parseColor("#F7ED36"));
        }
        else{
            btn_upload.setBackgroundResource(R.mipmap.btn_big_unselect);
        }
        return view;

    }

    @OnClick(R.id.btn_upload)
    public void onUploadClicked(){

        // When no option is set, the else branch shows a toast asking the user to choose one and
        // does not move on.
        if(type != ""){

            Utils.isStartScreen = true;

            AppConfig.setPackageType(type);
            config.setString("package_type", type);

            // A stored total of 0 counts as unset. For example, with 0 stored and type usb the
            // total becomes 70, and for hddvd it becomes 50. A stored 120 stays 120 for either
            // type.
            if(type.equalsIgnoreCase("hddvd")){
                if(config.getInt("count_spaces_total", 0)==0){
                    config.setInt("count_spaces_total", 50);
                }
            }
            else if(type.equalsIgnoreCase("usb")){
                if(config.getInt("count_spaces_total", 0)==0){
                    config.setInt("count_spaces_total", 70);
                }
            }

            // AppConfig reads the stored total after the seeding step, so it gets the same value
            // that was saved.
            AppConfig.setCountSpaces(config.getInt("count_spaces_total", 0));

            Fragment fragment = null;
            fragment = AddRemoveFrm.getInstance();
            // Replaces whatever fills the activity's frm_content_layout, with the next screen
            // sliding in from the right.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
            transaction.replace(R.id.frm_content_layout, fragment).commit();

        }
        else{
            Toast.makeText(getActivity(), "Please select the option from above", Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.btn_hddvd)
    public void onUploadHDDVDClicked(){
        // Choosing hddvd is silently refused once usb is the saved package. On a successful pick,
        // the upload button switches to its active background.
        if(!config.getString("package_type", "").equalsIgnoreCase("usb")){
            type = "hddvd";
            btn_hddvd.setTextColor(Color.parseColor("#F7ED36"));
            btn_usb.setTextColor(Color.parseColor("#ffffff"));
            btn_upload.setBackgroundResource(R.mipmap.btn_big);
        }

    }

    @OnClick(R.id.btn_usb)
    public void onUploadUSBClicked(){
        // Mirrors the hddvd handler: it is blocked while hddvd is the saved package.
        if(!config.getString("package_type", "").equalsIgnoreCase("hddvd")){
            type = "usb";
            btn_hddvd.setTextColor(Color.parseColor("#ffffff"));
            btn_usb.setTextColor(Color.parseColor("#F7ED36"));
            btn_upload.setBackgroundResource(R.mipmap.btn_big);
        }

    }
}
