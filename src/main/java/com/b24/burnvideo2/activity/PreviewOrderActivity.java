/*
 * Builds an OrderModel either from the reburn files in Utils.reburn_file_list, tagged with the
 * earlier order's id, or from Utils.selectedUploadFiles converted one by one. It lists the file
 * names and totals their media-space weights to decide whether a second DVD title is needed. Next
 * checks the titles, fills the slot and file counts and starts OrderActivity with the order as
 * JSON under request code 103; a placed order comes back as RESULT_OK and closes this screen too.
 */
package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.FileModel;
import com.b24.burnvideo2.application.OrderModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.UploadList;
import com.b24.burnvideo2.utils.GsonUtils;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.CustomEditText;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the files to burn in their order (the upload list, or a burned order's files for a reburn),
 * takes the DVD title(s) and goes on to OrderActivity with the order built so far.
 */
public class PreviewOrderActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;

    CustomEditText edt_dvdtitle1;
    CustomEditText edt_dvdtitle2;

    /**
     * Filled with the file list in onCreate and completed with titles and counts when Next is
     * tapped.
     */
    OrderModel order = new OrderModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_order);
        ButterKnife.bind(this);
        txt_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF"));
        txt_title.setText("PREVIEW ORDER");

        edt_dvdtitle1 = (CustomEditText) findViewById(R.id.edt_dvdtitle1);
        edt_dvdtitle2 = (CustomEditText) findViewById(R.id.edt_dvdtitle2);
        Button btn_next = (Button) findViewById(R.id.btn_next);

        ArrayList<String> names = new ArrayList<>();
        if (Utils.Reburn_Flag) {
            // A reburn sends the earlier order's id with that order's files instead of the current
            // selection.
            order.preorderid = String.valueOf(Utils.preOrderId);
            for (FileModel f : Utils.reburn_file_list) {
                order.file_list.add(f);
                // The name is the text after the last '/' of furl, so a URL ending in /clip.mp4
                // shows clip.mp4; with no slash, lastIndexOf gives -1 and the whole string is
                // used.
                names.add(f.furl.substring(f.furl.lastIndexOf('/') + 1));
            }
        } else {
            for (int i = 0; i < Utils.selectedUploadFiles.size(); i++) {
                Social s = Utils.selectedUploadFiles.get(i);
                // The list position becomes findex, keeping the upload order.
                order.file_list.add(toFileModel(s, i));
                names.add(TextUtils.isEmpty(s.title) ? "UNTITLED" : s.title);
            }
        }
        ((ListView) findViewById(R.id.lst_preview)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        int spaces = 0;
        // Total media spaces of all files; for example, weights 3, 1 and 1 sum to 5. USB orders
        // never show a second title.
        for (FileModel f : order.file_list)
            spaces += f.fweight;
        // what does not fit on one HD DVD goes on a second one, with its own title
        if (!isUsb() && spaces > AppConfig.getMediaspacesHdDvd(""))
            edt_dvdtitle2.setVisibility(View.VISIBLE);

        lin_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    static boolean isUsb() {
        // The match ignores case; an empty or any other package_type counts as HD DVD.
        return BurnVideoApp.config().getString("package_type", "").equalsIgnoreCase("usb");
    }

    /**
     * Local files were uploaded to S3 under fileuploadkey; online items hold the URL the upload
     * service stored them at. One media space per started 50 seconds, as the upload screen counts.
     */
    private FileModel toFileModel(Social s, int index) {
        FileModel f = new FileModel();
        f.findex = index;
        f.captiontext = s.title;
        f.fname = s.fileuploadkey;
        // Online items keep their stored duration. For a local file it is replaced by the measured
        // duration of a video, or 0 for anything else.
        long seconds = s.duration;
        if (s instanceof UploadList) {
            File file = ((UploadList) s).file;
            f.ftype = Utils.isVideoFile(file) ? "video" : "image";
            seconds = f.ftype.equals("video") ? Utils.getVideoDurationWithSecond(this, file) : 0;
            f.fplaytime = (int) seconds;
            f.ftotalbytes = file.length();
            f.furl = AppConfig.FILE_UPLOAD_URL + s.fileuploadkey;
        } else {
            f.ftype = s.ftype;
            f.fplaytime = s.fplaytime;
            f.furl = s.furl;
        }
        // Worked example: 0 seconds gives 1 space, 49 gives 1, and 120 gives 120 / 50 + 1 = 3.
        f.fweight = (int) seconds / 50 + 1;
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.btn_next:
                order.dvdtitle1 = edt_dvdtitle1.getText().toString().trim();
                // The second title is read only when its field is visible; otherwise it is sent as
                // an empty string.
                order.dvdtitle2 = edt_dvdtitle2.getVisibility() == View.VISIBLE ? edt_dvdtitle2.getText().toString().trim() : "";
                if (order.dvdtitle1.isEmpty() || (edt_dvdtitle2.getVisibility() == View.VISIBLE && order.dvdtitle2.isEmpty())) {
                    Utils.showToast(this, "Please enter the DVD title.");
                    return;
                }
                // For USB the slot count is AppConfig.getCountSpaces(); for HD DVD it comes from
                // getMediaspacesHdDvd with the second title, which is empty for a single disc.
                order.slotcount = isUsb() ? AppConfig.getCountSpaces() : AppConfig.getMediaspacesHdDvd(order.dvdtitle2);
                order.filecount = order.file_list.size();
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("order", GsonUtils.toJson(order));
                // Request code 103 is matched in onActivityResult.
                startActivityForResult(intent, 103);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the order was placed: hand RESULT_OK back to the screen that opened the preview
        if (requestCode == 103 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
