/*
 * Screen that shows, in a grid, the files under a chosen folder that Utils.isMediaFile accepts,
 * skipping names that start with a dot. onCreate binds the views, sets fonts and reads the saved
 * VIDEO string. It then walks the folder tree with scanFile into customFiles and hands that list
 * to a GalleryAdapter. Leaving by the back control or the back key writes VIDEO and two AppConfig
 * flags to the ALLVIDEOS preferences and returns RESULT_CANCELED, while the done control returns
 * RESULT_OK without writing them. Two dialogs offer fixed totals of media spaces and store the
 * choice through AppConfig.
 */
package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.adapter.GalleryAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.model.CustomFileList;
import com.b24.burnvideo2.model.CustomFolderList;
import com.b24.burnvideo2.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.txt_back)
    TextView txt_back;
    @BindView(R.id.txt_done)
    TextView txt_done;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.lin_done)
    LinearLayout lin_done;
    @BindView(R.id.txt_media_count)
    TextView txt_media_count;
    @BindView(R.id.grid_init)
    GridView grid_init;

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    File root;
    /**
     * Read from the VIDEO preference in onCreate, defaulting to an empty string, and written back
     * as is when the user leaves with back.
     */
    String video;
    /**
     * Filled only by scanFolder, one entry per directory that directly holds media files.
     */
    ArrayList<CustomFolderList> folders = new ArrayList<CustomFolderList>();
    /**
     * Filled by scanFile and given to the grid adapter; entries keep the order in which the
     * directory walk reaches them.
     */
    ArrayList<CustomFileList> customFiles = new ArrayList<CustomFileList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        Typeface gothicTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        Typeface gothicBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        txt_back.setTypeface(gothicTypeface);
        txt_media_count.setTypeface(gothicBoldTypeface);
        txt_done.setTypeface(gothicBoldTypeface);

        lin_back.setOnClickListener(this);
        lin_done.setOnClickListener(this);
        // A missing read permission only triggers a toast and the scan still runs; if the folder
        // can't be listed, scanFile adds nothing and the grid stays empty.
        if (Utils.bPermissionRead == false){
            Toast.makeText(this, "Permission didn't allow", Toast.LENGTH_SHORT).show();
        }
        // Utils.selectedFolder must name the folder to browse; a path that can't be listed leads
        // to an empty grid.
        root = new File(Utils.selectedFolder);
        mSharedPreferences = getSharedPreferences("ALLVIDEOS", MODE_PRIVATE);
        video = mSharedPreferences.getString("VIDEO","");

        // The scan must finish before the adapter is built, since customFiles is the list handed
        // to it.
        scanFile(root);
        GalleryAdapter adapter = new GalleryAdapter(this, customFiles);
        grid_init.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Back control saves the VIDEO string and the two AppConfig flags, then reports
                // RESULT_CANCELED. apply updates the preferences in memory at once and writes to
                // disk in the background, so finishing right after it doesn't block.
                mEditor = mSharedPreferences.edit();
                mEditor.putString("VIDEO", video);
                mEditor.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
                mEditor.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
                mEditor.apply();
                setResult(RESULT_CANCELED, new Intent());
                finish();
                // Called after finish so the left-to-right slide replaces the default exit
                // animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                break;
            case R.id.lin_done:
                // Done control reports success without touching preferences.
                setResult(RESULT_OK, new Intent());
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    /**
     * Recursive depth-first walk. Hidden names are skipped, directories are descended into where
     * they appear in the listing, and each file accepted by Utils.isMediaFile is appended to
     * customFiles with its path and File. For example, if root lists [a.mp4, sub] and sub holds
     * b.jpg, customFiles ends as a.mp4 then sub/b.jpg. The list is not cleared here, so scanning
     * the same tree twice adds every entry twice.
     */
    public void scanFile(File _file){
        ArrayList<File> arrayList = new ArrayList<File>();

        File[] list = _file.listFiles();

        // listFiles returns null for a non-directory or when listing fails; this ends that branch
        // without an error.
        if ( list == null )	return;

        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            String fname = file.getName();
            if (fname.startsWith(".")) continue;
            if (file.isDirectory()){
                scanFile(file);
            } else {
                if (Utils.isMediaFile(file)) {
                    arrayList.add(file);
                    CustomFileList item = new CustomFileList();
                    item.setFilename(file.getPath());
                    item.setFile(file);
                    customFiles.add(item);
                }
            }
        }
    }
    /**
     * For a count of 3 this writes "Used 3 of N Media Spaces", where N is whatever
     * AppConfig.getMediaspaces returns.
     */
    public void showTitle(int _filecount){
        txt_media_count.setText("Used "+String.valueOf(_filecount)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
    }
    /**
     * Offers three fixed totals of 50, 70 or 95 media spaces. The chosen button dismisses the
     * dialog and sets the total both through the static AppConfig.setCountSpaces and as
     * count_spaces_total on a new AppConfig. It then redraws the label with the used count passed
     * in.
     */
    private void showMoreSpaceHDDVDDialog(int count){
        PrettyDialog dialog = new PrettyDialog(this);

        dialog
                .setTitle("Good News!")
                .setTitleColor(R.color.md_cyan_A700)
                .setMessage("It look like you're about to use all of your media spaces. Would you like additional spaces to fill up your HD DVD?")
                .setMessageColor(R.color.md_grey_600)
                .setTypeface(
                        Typeface.createFromAsset(getAssets(),
                                "fonts/GOTHICB.TTF")) // pass custom font
                .setAnimationEnabled(false)
                .setIconTint(R.color.md_orange_A700)
                .setIcon(R.drawable.pdlg_icon_info, R.color.md_orange_A700, new PrettyDialogCallback() {    // icon OnClick listener
                    // Tapping the icon does nothing.
                    @Override
                    public void onClick() {
                    }
                })

                .addButton(
                        "No, 50 media spaces is enough.",					// button text
                        R.color.md_orange_A700,		// button text color
                        R.color.md_grey_300,		// button background color
                        new PrettyDialogCallback() {		// button OnClick listener
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                AppConfig.setCountSpaces(50);
                                AppConfig appConfig = new AppConfig(GalleryActivity.this);
                                appConfig.setInt("count_spaces_total", 50);
                                txt_media_count.setText("Used "+String.valueOf(count)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
                            }
                        }
                )
                .addButton(
                        "Add 20 more spaces for $1.99",
                        R.color.md_orange_A700,
                        R.color.md_grey_300,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                // The 20 extra spaces go on top of the base of 50, giving the
                                // stored total of 70.
                                AppConfig.setCountSpaces(70);
                                AppConfig appConfig = new AppConfig(GalleryActivity.this);
                                appConfig.setInt("count_spaces_total", 70);
                                txt_media_count.setText("Used "+String.valueOf(count)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
                            }
                        }
                )
                .addButton(
                        "Add 45 more spaces for $3.90",
                        R.color.white,
                        R.color.md_orange_A700,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                // 45 extra on the base of 50 gives 95.
                                AppConfig.setCountSpaces(95);
                                AppConfig appConfig = new AppConfig(GalleryActivity.this);
                                appConfig.setInt("count_spaces_total", 95);
                                txt_media_count.setText("Used "+String.valueOf(count)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
                            }
                        }
                );


        dialog.show();
    }
    /**
     * Same flow as the HD DVD dialog but with two choices: keep 70 spaces or go to 95.
     */
    private void showMoreSpaceUSBDialog(int count){
        PrettyDialog dialog = new PrettyDialog(this);

        dialog
                .setTitle("Good News!")
                .setTitleColor(R.color.md_cyan_A700)
                .setMessage("It look like you're about to use all of your media spaces. Would you like additional spaces to fill up your USB?")
                .setMessageColor(R.color.md_grey_600)
                .setTypeface(
                        Typeface.createFromAsset(getAssets(),
                                "fonts/GOTHICB.TTF")) // pass custom font
                .setAnimationEnabled(false)
                .setIconTint(R.color.md_orange_A700)
                .setIcon(R.drawable.pdlg_icon_info, R.color.md_orange_A700, new PrettyDialogCallback() {    // icon OnClick listener
                    @Override
                    public void onClick() {
                    }
                })

                .addButton(
                        "No, 70 media spaces is enough.",					// button text
                        R.color.md_orange_A700,// button text color
                        R.color.md_grey_300,	// button background color
                        new PrettyDialogCallback() {		// button OnClick listener
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                AppConfig.setCountSpaces(70);
                                AppConfig appConfig = new AppConfig(GalleryActivity.this);
                                appConfig.setInt("count_spaces_total", 70);
                                txt_media_count.setText("Used "+String.valueOf(count)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
                            }
                        }
                )
                .addButton(
                        "Add 25 more spaces for $2.99",
                        R.color.white,
                        R.color.md_orange_A700,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                // 25 extra on the base of 70 gives 95.
                                AppConfig.setCountSpaces(95);
                                AppConfig appConfig = new AppConfig(GalleryActivity.this);
                                appConfig.setInt("count_spaces_total", 95);
                                txt_media_count.setText("Used "+String.valueOf(count)+" of "+AppConfig.getMediaspaces()+" Media Spaces");
                            }
                        }
                );


        dialog.show();
    }
    /**
     * Post-order walk that records a CustomFolderList for each directory directly holding media
     * files, listing only its own files and not its subfolders'. Subfolders are added before their
     * parent, so root/a.jpg with root/sub/b.mp4 yields sub (b.mp4) then root (a.jpg). A directory
     * whose media lies only in subfolders gets no entry.
     */
    public void scanFolder(File _bFile) {
        ArrayList<File> arrayList = new ArrayList<File>();

        File[] list = _bFile.listFiles();

        if ( list == null )	return;

        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            String fname = file.getName();
            if (fname.startsWith(".")) continue;
            if (file.isDirectory()){
                scanFolder(file);
            } else {
                fname = file.getName();
                if (Utils.isMediaFile(file)) arrayList.add(file);
            }
        }
        if (arrayList.size() > 0) {
            CustomFolderList folder = new CustomFolderList();
            folder.setFoldername(_bFile.getPath());
            folder.setFilelist(arrayList);
            folders.add(folder);
        }
    }

    /**
     * The system back key saves and cancels exactly like the back control, but slides the screen
     * down instead of to the right.
     */
    @Override
    public void onBackPressed() {
        mEditor = mSharedPreferences.edit();
        mEditor.putString("VIDEO", video);
        mEditor.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
        mEditor.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
        mEditor.apply();
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
