/*
 * Runs the upload screen for a burn order: it lists local and online media the user picked,
 * uploads them, and reports progress in a progress bar and in the Next button's label. Picks come
 * back from the gallery screen (request 101) and are kept in the "ALLVIDEOS" preferences ("VIDEO",
 * "VIDEOTITLE", "UPLOADLIST", "UPLOADKEYLIST") and in SocialStorage. On every (re)load,
 * buildUpLoadSocialRequest prepares the online items and loadVideosTemp rebuilds the local list
 * and merges both into the displayed list in saved order. Then upLoadSocialMedies sends online
 * items one at a time, and only after the last one does loadVideos start one background upload
 * thread per idle local file, whose UploadListener updates statuses and calls uploadAWS3 again to
 * recount. The lists selectedFiles, selectedFilesTmp and socialMedia, the counter count and the
 * static upload flags in Utils are shared by all of these, and while a flag is set the two buttons
 * only show a wait dialog.
 */
package com.b24.burnvideo2.frm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.activity.PreviewOrderActivity;
import com.b24.burnvideo2.adapter.UploadPhotoAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.Util;
import com.b24.burnvideo2.dialog.MediaTitleDialog;
import com.b24.burnvideo2.dialog.SocialMediaTitleDialog;
import com.b24.burnvideo2.dropbox.DropboxClientFactory;
import com.b24.burnvideo2.model.CustomFileList;
import com.b24.burnvideo2.model.CustomFolderList;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.PositionModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.SocialMedia;
import com.b24.burnvideo2.model.SocialUploadedResponse;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.model.UploadList;
import com.b24.burnvideo2.service.Api;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.MovieTouchHelper;
import com.twitter.sdk.android.core.models.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment for the Add/Remove screen, acting as the click listener for both of its buttons; the
 * cast of getActivity() to MainActivity in several places means it must be hosted by MainActivity.
 */
public class AddRemoveFrm extends Fragment implements View.OnClickListener {


    /**
     * ButterKnife fills these views in onViewCreated, so they are null before that and every
     * method that touches them must run after it.
     */
    @BindView(R.id.btn_add_remove)
    Button btn_add_remove;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.lst_media)
    RecyclerView lst_media;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Receives whichever list is passed to updateData; the order of that list is the order saved
     * by savePositions and sent on by onNext.
     */
    UploadPhotoAdapter uploadPhotoAdapter;

    File root;
    /**
     * Local files only, as UploadList items. An item's index here is the index the upload thread,
     * beginUpload and UploadListener hold, so items must not move or be removed while uploads run,
     * or callbacks update the wrong entry.
     */
    public ArrayList<Social> selectedFiles;
    /**
     * The combined list shown to the user, online items first and then local ones, after
     * reOrderUploadPhotoAdapter has applied saved positions; the upload callbacks look files up
     * here by absolute path to see whether they are still shown.
     */
    public ArrayList<Social> selectedFilesTmp;
    /**
     * Read once in initView and used as the prefix of every online file name and every S3 key.
     */
    private String m_androidId = null;
    private TransferUtility transferUtility;
    private Util uploadUtil;

    /**
     * Passed to uploadAWS3 to mean "start every idle file"; any smaller number passed there is
     * taken as a single index into selectedFiles.
     */
    private Integer uploadWorkingThreads = 50;
    /**
     * Both counters are reset and recounted from the statuses in selectedFiles on every uploadAWS3
     * call.
     */
    private int countUploadedFiles = 0;
    private int removeOrFailedCount = 0;
    private static String UploadTAG = "UPLOADING";

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;


    private static AddRemoveFrm mInstance;
    /**
     * Index of the online item being handled and, once the chain ends, the number of online items
     * done; updateProgress adds it to the local progress so online items fill the first units of
     * the bar.
     */
    private int count = 0;
    MainActivity mainActivity;
    AppConfig config = BurnVideoApp.config();

    private List<TransferObserver> observers;
    private ArrayList<HashMap<String, Object>> transferRecordMaps;

    /**
     * Media found by scanning storage, each with a generated filename; filled only while empty, so
     * storage is scanned once per fragment instance and later loads only add single files.
     */
    ArrayList<CustomFileList> customFiles = new ArrayList<>();
    /**
     * Online items from Facebook, Instagram, Google Drive, Twitter and Dropbox; each item's
     * status, furl and fname are kept across sessions through SocialStorage.
     */
    public List<Social> socialMedia = new ArrayList<>();

    float progress_step = 0;

    /**
     * Creates a new fragment on every call and stores it in mInstance.
     */
    public static AddRemoveFrm getInstance() {

        mInstance = new AddRemoveFrm();
        return mInstance;
    }

    /**
     * Sets the keep-screen-on flag on the host window, opens the "ALLVIDEOS" preferences that hold
     * the selection and upload lists, and keeps the host as a MainActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSharedPreferences = getActivity().getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frm_add_remove, container, false);
    }

    /**
     * Binds the views, restores the two extra-space settings from preferences (true and false when
     * absent) into AppConfig, then builds the screen.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        AppConfig.setExtraAlerted(mSharedPreferences.getBoolean("extraAlerted", true));
        AppConfig.setRequireExtraSpaces(mSharedPreferences.getBoolean("requireExtraSpaces", false));
        initView(view);
    }

    /**
     * Sets up the list, its edit and drag handling, then either resumes work on an existing
     * selection or opens the picker when nothing is selected.
     */
    private void initView(View view) {


        // Cleared so that a result from the preview screen only moves on to the home menu if that
        // screen sets the flag again.
        Utils.isOrdered = false;

        ((MainActivity) getActivity()).setTitleFontSize(14);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");
        btn_add_remove.setTypeface(typeFaceBold);
        btn_next.setTypeface(typeFaceBold);

        btn_add_remove.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Next stays disabled until all uploads report done.
        btnNextEnable(false);

        m_androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Starts empty so the adapter has a list; loadVideosTemp replaces selectedFiles with the
        // matched local files.
        selectedFiles = new ArrayList<>();
        transferRecordMaps = new ArrayList<>();
        root = new File(Environment.getExternalStorageDirectory() + "/");

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        lst_media.setLayoutManager(mLinearLayoutManager);

        uploadPhotoAdapter = new UploadPhotoAdapter(getActivity(), selectedFiles, this);
        lst_media.setAdapter(uploadPhotoAdapter);

        // Tapping an item's edit control opens a title dialog: local files are renamed in a copy
        // of the adapter's items, online items in socialMedia, which is then saved.
        uploadPhotoAdapter.setOnEditItemClickListener(new UploadPhotoAdapter.OnEditItemClickListener() {
            @Override
            public void onItemClicked(View view, final Social item) {
                if (item instanceof UploadList) {
                    final UploadList p = (UploadList) item;

                    MediaTitleDialog dialog = new MediaTitleDialog(getActivity(), p.file) {
                        @Override
                        public void onClick(View v) {

                            switch (v.getId()) {
                                case R.id.btn_done:
                                    // Titles longer than 25 characters are refused with a toast
                                    // and the dialog stays open.
                                    if (edtxt_title.getText().toString().length() > 25) {
                                        Toast.makeText(getActivity(), "length of Text is too long.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The copy holds the same item objects as the adapter, so
                                    // setting title below changes those shared objects; updateData
                                    // then redraws from the copy.
                                    selectedFilesTmp = new ArrayList<>();
                                    selectedFilesTmp.addAll(uploadPhotoAdapter.items);

                                    String title = edtxt_title.getText().toString();

                                    for (int i = 0; i < selectedFilesTmp.size(); i++) {
                                        if (selectedFilesTmp.get(i).equals(item))
                                            selectedFilesTmp.get(i).title = title;
                                    }

                                    uploadPhotoAdapter.updateData(selectedFilesTmp);
                                    dismiss();
                                    break;
                                case R.id.btn_cancel:
                                    dismiss();
                                    break;
                            }
                        }
                    };

                    dialog.show();
                } else {
                    //socialMedia
                    SocialMediaTitleDialog dialog = new SocialMediaTitleDialog(getActivity(), item) {
                        @Override
                        public void onClick(View v) {

                            switch (v.getId()) {
                                case R.id.btn_done:
                                    if (edtxt_title.getText().toString().length() > 25) {
                                        Toast.makeText(getActivity(), "length of Text is too long.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    String title = edtxt_title.getText().toString();

                                    // Matches by uploadUrl, so every online item with the same URL
                                    // gets the new title.
                                    for (int i = 0; i < socialMedia.size(); i++) {
                                        if (socialMedia.get(i).uploadUrl.equals(item.uploadUrl))
                                            socialMedia.get(i).title = title;
                                    }

                                    // Saves the titles through SocialStorage, the store initView
                                    // and onActivityResult read socialMedia from, so the title
                                    // survives a reload.
                                    SocialStorage.save(socialMedia);
                                    uploadPhotoAdapter.notifyDataSetChanged();
                                    dismiss();
                                    break;
                                case R.id.btn_cancel:
                                    dismiss();
                                    break;
                            }
                        }
                    };

                    dialog.show();
                }
            }
        });

        // MovieTouchHelper wraps the adapter, so dragging and swiping act on the adapter's own
        // list.
        ItemTouchHelper.Callback callback = new MovieTouchHelper(uploadPhotoAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(lst_media);

        //load social selected media files from memory
        socialMedia = SocialStorage.get();

        // An earlier selection exists when the "VIDEO" preference has entries or SocialStorage has
        // items. The order matters: online fields and the bar maximum are set first, then the
        // local list is rebuilt and shown, and the local S3 upload starts only after the online
        // chain ends, or right away when there are no online items.
        if (checkSelectedFile() || socialMedia.size() > 0) {

            buildUpLoadSocialRequest();

            loadVideosTemp(null);

            // Resets the online index so the chain and the progress offset start at item 0.
            count = 0;

            if (socialMedia.size() > 0) {
                upLoadSocialMedies(socialMedia, 0);
            } else {
                loadVideos(null);
            }

            Utils.isStartScreen = false;

        } else {

            // Nothing selected: the extra-space settings go back to their defaults in preferences
            // and AppConfig before the picker opens.
            mEditor.putBoolean("extraAlerted", true);
            mEditor.putBoolean("requireExtraSpaces", false);
            mEditor.apply();

            AppConfig.setExtraAlerted(true);
            AppConfig.setRequireExtraSpaces(false);


            Utils.isStartScreen = false;
            onAddRemove();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 200);

        }
    }

    /**
     * Request code 101 is handled in onActivityResult, which reloads the selection and restarts
     * uploads.
     */
    public void onAddRemove() {
        startActivityForResult(new Intent(getActivity(), GalleryFolderActivity.class), 101);
        getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    /**
     * Refuses to continue with an empty selection; otherwise hands the adapter's current order,
     * online and local items alike, to the preview screen through Utils.selectedUploadFiles and
     * starts it with request code 102.
     */
    public void onNext() {

        if (selectedFiles.size() == 0 && socialMedia.size() == 0) {
            Toast.makeText(getActivity(), "Please Upload the Media files", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.Reburn_Flag = false;

        Utils.selectedUploadFiles = new ArrayList<>();

        for (int i = 0; i < uploadPhotoAdapter.items.size(); i++)
            Utils.selectedUploadFiles.add(uploadPhotoAdapter.items.get(i));

        startActivityForResult(new Intent(getActivity(), PreviewOrderActivity.class), 102);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The path argument is not used; passing uploadWorkingThreads asks uploadAWS3 to start every
     * idle local file.
     */
    public void loadVideos(File media_path) {
        uploadAWS3(uploadWorkingThreads);
    }

    /**
     * Builds selectedFiles from the "VIDEO" preference: each saved path must match a scanned file
     * that still exists. It then assigns titles from "VIDEOTITLE", marks files already listed in
     * "UPLOADLIST" as uploaded, and shows online and local items together in saved order.
     */
    public void loadVideosTemp(File media_path) {

        if (customFiles.size() == 0) {

            // The storage roots come from the EXTERNAL_STORAGE and SECONDARY_STORAGE environment
            // variables; when the second one is absent, one of two fixed paths is scanned instead.
            String ext_storage = System.getenv("EXTERNAL_STORAGE");

            if (ext_storage != null) {
                Log.i("EXTERNAL_STORAGE", ext_storage);
                scanFile(new File(ext_storage));
            }

            ext_storage = System.getenv("SECONDARY_STORAGE");

            if (ext_storage != null) {
                Log.i("SECONDARY_STORAGE", ext_storage);
                scanFile(new File(ext_storage));
            } else {
                if (new File("/storage/usbcard1").exists())
                    scanFile(new File("/storage/usbcard1"));
                else
                    scanFile(new File("/storage/9016-4EF8"));
            }

            // add saved files that the scan did not find
            String videoList = mSharedPreferences.getString("VIDEO", "");
            // scanFile stores generated names with spaces replaced and a time stamp added, so a
            // saved path usually does not match any of them; such a path is then added through
            // scanSingleFile, whose name is the plain path and does match in the loop below.
            ArrayList<String> videoArray = Utils.convertStringToList(videoList);

            for (String video : videoArray) {
                if (!isExist(video))
                    scanSingleFile(new File(video));
            }
        }

        // A file sent back by the picker (the Dropbox download) is added as a single entry.
        if (media_path != null) {
            scanSingleFile(media_path);
        }


        String videoList = mSharedPreferences.getString("VIDEO", "");
        String videoTitleList = mSharedPreferences.getString("VIDEOTITLE", "");
        // flag stays true when no titles are stored yet; then every matched file gets an empty
        // title and an "UNTITLED" placeholder is added, so "VIDEOTITLE" ends with one entry per
        // matched file.
        Boolean flag = true;

        ArrayList<String> videoArray = Utils.convertStringToList(videoList);
        ArrayList<String> videoTitleArray = Utils.convertTitleToList(videoTitleList);

        int videoTitleArrayCnt = videoTitleArray.size();
        if (videoTitleArrayCnt > 0) flag = false;
        //This is load all Files that are selected.
        if (videoArray != null) {


            selectedFiles = new ArrayList<>();

            // Counts matched files, not "VIDEO" entries. Example: three matched files and stored
            // titles ["Trip"] give titles "Trip", "", "" and two "UNTITLED" entries added, so
            // three titles are saved.
            int index = 0;

            for (String video : videoArray) {
                for (CustomFileList file : customFiles) {
                    // Files that no longer exist on disk drop out of the list here.
                    if (video.equals(file.getFilename()) && file.getFile().exists()) {

                        UploadList model = new UploadList();
                        model.file = file.getFile();
                        // The absolute path also serves as uploaded_id, the key that savePositions
                        // and reOrderUploadPhotoAdapter use for order.
                        model.uploadUrl = model.file.getAbsolutePath();
                        model.uploaded_id = model.file.getAbsolutePath();
                        model.status = file.getStatus();

                        if (flag) {
                            model.title = "";
                            videoTitleArray.add("UNTITLED");
                        } else {
                            if (index < videoTitleArrayCnt) {
                                if (videoTitleArray.get(index).equals("UNTITLED")) {
                                    model.title = "";
                                } else {
                                    model.title = videoTitleArray.get(index);
                                }
                            } else {
                                model.title = "";
                                videoTitleArray.add("UNTITLED");
                            }
                        }

                        selectedFiles.add(model);
                        index++;
                    }
                }
            }
            // Writes the titles back, placeholders included, so the next load finds one title per
            // file.
            videoTitleList = Utils.convertListToString(videoTitleArray);
            mEditor.putString("VIDEOTITLE", videoTitleList);
            mEditor.apply();

            if (selectedFiles.size() > 0) {

                // "UPLOADLIST" holds the filekey of each finished upload and "UPLOADKEYLIST" the
                // matching S3 key, both appended together in UploadListener, so entry n of one
                // goes with entry n of the other.
                String uploadList = mSharedPreferences.getString("UPLOADLIST", "");
                String uploadKey = mSharedPreferences.getString("UPLOADKEYLIST", "");
                ArrayList<String> uploadedLists = Utils.convertStringToList(uploadList);
                ArrayList<String> uploadedKeyLists = Utils.convertStringToList(uploadKey);

                for (int p = 0; p < selectedFiles.size(); p++) {
                    UploadList mFile = (UploadList) selectedFiles.get(p);
                    String filename = mFile.file.getName();
                    for (int n = 0; n < uploadedLists.size(); n++) {
                        String mUploadFile = uploadedLists.get(n);
                        String mUploadKey = uploadedKeyLists.get(n);
                        // A filekey ends with "_" plus the file name (see beginUpload), so a file
                        // counts as uploaded when its name appears in one. Example: "clip.mp4" is
                        // found in "<id>_<uuid>_0_clip.mp4", and that entry's S3 key is copied to
                        // the item.
                        if (mUploadFile.contains(filename)) {
                            selectedFiles.get(p).status = "uploaded";
                            selectedFiles.get(p).fileuploadkey = mUploadKey;
                            break;
                        }
                    }
                }


                // Refreshes the media-space count in the title bar for the rebuilt selection.
                showTitle();

                // Online items go first and local files after them, before saved positions are
                // applied.
                selectedFilesTmp = new ArrayList<>();

                if (socialMedia != null)
                    selectedFilesTmp.addAll(socialMedia);

                selectedFilesTmp.addAll(selectedFiles);

                reOrderUploadPhotoAdapter();

            } else {

                if (socialMedia.size() > 0) {
                    selectedFilesTmp = new ArrayList<>();
                    selectedFilesTmp.addAll(socialMedia);

                    reOrderUploadPhotoAdapter();
                }
            }
        } else {

            // Without a local list only the online items are shown.
            selectedFilesTmp = new ArrayList<>();

            if (socialMedia != null)
                selectedFilesTmp.addAll(socialMedia);


            reOrderUploadPhotoAdapter();
        }
    }


    /**
     * Walks a folder tree, skipping hidden names and any folder named "android" in any case. Each
     * media file is stored under its folder path plus its name with spaces turned into underscores
     * and "_" plus the current milliseconds put before the extension. Example: "/sdcard/DCIM/my
     * clip.mp4" at time T becomes "/sdcard/DCIM/my_clip_T.mp4".
     */
    public void scanFile(File folder) {

        ArrayList<File> videoList = new ArrayList<>();
        File[] files = folder.listFiles();

        if (files == null)
            return;

        for (File file : files) {
            if (!file.getName().startsWith(".")) {
                if (file.isDirectory()) {
                    if (!file.getName().equalsIgnoreCase("android"))
                        scanFile(file);
                } else {
                    if (Utils.isMediaFile(file)) {
                        videoList.add(file);

                        CustomFileList videoFile = new CustomFileList();
                        Log.e("herefilepath", "herefilepath " + file.getPath().substring(file.getPath().lastIndexOf("/")));
                        String path = file.getPath().substring(0, file.getPath().lastIndexOf("/") + 1);
                        Log.e("herefilepath1", "herefilepath1 " + path);
                        String filename = file.getPath().substring(file.getPath().lastIndexOf("/") + 1).replaceAll(" ", "_");
                        Log.e("herefilepath2", "herefilepath2 " + filename);
                        String mFilename = path + filename.substring(0, filename.lastIndexOf(".")) + "_" + System.currentTimeMillis() + filename.substring(filename.lastIndexOf("."));
                        Log.e("herefilepath3", "herefilepath3 " + mFilename);
                        videoFile.setFilename(mFilename);
                        videoFile.setFile(file);


                        customFiles.add(videoFile);
                    }
                }
            }
        }
    }

    /**
     * Exact match of a generated filename; it checks every entry without stopping at the first
     * hit.
     */
    public boolean isExist(String video) {
        boolean flag = false;

        for (CustomFileList customFile : customFiles) {
            if (customFile.getFilename().equals(video))
                flag = true;
        }

        return flag;
    }

    /**
     * Unlike scanFile, the stored name is the plain path, which is what the "VIDEO" list holds.
     */
    public void scanSingleFile(File file) {

        if (Utils.isMediaFile(file)) {
            CustomFileList videoFile = new CustomFileList();
            videoFile.setFilename(file.getPath());
            videoFile.setFile(file);

            customFiles.add(videoFile);
        }
    }

    /**
     * Walks every non-hidden folder, unlike scanFile also entering "android" folders, and gathers
     * the media files of each folder into a CustomFolderList.
     */
    public void scanFolder(File folder) {

        ArrayList<File> videoList = new ArrayList<>();
        File[] files = folder.listFiles();

        if (files == null)
            return;

        for (File file : files) {
            if (!file.getName().startsWith(".")) {
                if (file.isDirectory()) {
                    scanFolder(file);
                } else {
                    if (Utils.isMediaFile(file)) {
                        videoList.add(file);
                    }
                }
            }
        }

        if (videoList.size() > 0) {
            CustomFolderList folderItem = new CustomFolderList();
            folderItem.setFoldername(folder.getPath());
            folderItem.setFilelist(videoList);
        }
    }


    /**
     * While local or online uploads run (either Utils flag set), both buttons only show a wait
     * dialog whose button just closes it.
     */
    @Override
    public void onClick(View v) {

        if (Utils.upload_setting_flag || Utils.upload_setting_flag_Social) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Uploading files...please wait")
                    .setPositiveButton("OK", dialogClickListener)
                    .show();
            return;

        } else {
            switch (v.getId()) {
                case R.id.btn_add_remove:
                    // The current order is saved before leaving, so the list keeps it when the
                    // picker returns.
                    savePositions();
                    onAddRemove();
                    break;
                case R.id.btn_next:
                    onNext();
                    break;
            }
        }
    }


    /**
     * Saves each shown item's index and uploaded_id, and the shown items themselves, to
     * SocialStorage. Right after an order has been placed (Utils.order_sucess) one save is skipped
     * and the flag cleared. Nothing is written for an empty list, so an old order stays stored.
     */
    public void savePositions() {
        if (Utils.order_sucess) {
            Utils.order_sucess = false;
            return;
        }

        int len = uploadPhotoAdapter.items.size();

        if (len > 0) {
            List<PositionModel> positions = new ArrayList();

            for (int i = 0; i < len; i++) {
                PositionModel pm = new PositionModel();
                pm.position = i;
                pm.uploaded_id = uploadPhotoAdapter.items.get(i).uploaded_id;
                positions.add(pm);
            }

            SocialStorage.savePosition(positions);
            SocialStorage.save(uploadPhotoAdapter.items);
        }
    }

    /**
     * Saves the user's order before the fragment goes away.
     */
    @Override
    public void onDestroy() {

        savePositions();
        super.onDestroy();
    }

    //call this method to reorder the ListView
    public void reOrderUploadPhotoAdapter() {

        if (selectedFilesTmp != null && selectedFilesTmp.size() > 0) {

            List<PositionModel> savePositions = SocialStorage.getPositions();

            ArrayList<Social> sortedSavePositions = new ArrayList<>();
            List<Social> unSortedPositions = new ArrayList<>();

            if (savePositions.size() > 0) {

                for (int j = 0; j < savePositions.size(); j++) {

                    for (int i = 0; i < selectedFilesTmp.size(); i++) {
                        if (selectedFilesTmp.get(i).uploaded_id.equals(savePositions.get(j).uploaded_id)) {
                            sortedSavePositions.add(selectedFilesTmp.get(i));
                        } else {
                            // Items that do not match this saved entry are collected once each;
                            // one that matches a later entry is taken out again by the clean-up
                            // below.
                            if (!contains(unSortedPositions, selectedFilesTmp.get(i)))
                                unSortedPositions.add(selectedFilesTmp.get(i));
                        }

                        // Drops from the unsorted list anything already placed; after a removal
                        // the next element moves into index k and is passed over, and the pass
                        // after the outer loops removes any such leftovers.
                        if (unSortedPositions.size() > 0 && sortedSavePositions.size() > 0) {

                            for (int k = 0; k < unSortedPositions.size(); k++) {
                                for (int q = 0; q < sortedSavePositions.size(); q++) {

                                    if (unSortedPositions.get(k).uploaded_id.equals(sortedSavePositions.get(q).uploaded_id)) {
                                        unSortedPositions.remove(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (unSortedPositions.size() > 0 && sortedSavePositions.size() > 0) {

                    for (int k = 0; k < unSortedPositions.size(); k++) {
                        for (int q = 0; q < sortedSavePositions.size(); q++) {

                            if (unSortedPositions.get(k).uploaded_id.equals(sortedSavePositions.get(q).uploaded_id)) {
                                unSortedPositions.remove(k);
                                break;
                            }
                        }
                    }
                }

                // Items with no saved position end up after all saved ones.
                sortedSavePositions.addAll(unSortedPositions);

                selectedFilesTmp = sortedSavePositions;
                uploadPhotoAdapter.updateData(selectedFilesTmp);

            } else {
                uploadPhotoAdapter.updateData(selectedFilesTmp);
            }
        }
    }

    /**
     * Compares by uploaded_id, not by object identity.
     */
    public static boolean contains(List<Social> list, Social item) {
        for (Social t : list) {
            if (t.uploaded_id.equals(item.uploaded_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request 101 with OK reloads the selection and restarts uploads; request 102 returns from the
     * preview to the home or the upload menu; a cancelled pick with no local selection goes back
     * to the upload menu.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {

                // The picker may return one downloaded file, online items and Twitter items as
                // extras.
                File dropboxFile = (File) data.getSerializableExtra("dropbox_file");

                socialMedia = data.getParcelableArrayListExtra(Social.class.getName());

                List<Twitter.Data> twitterMedia = (List<Twitter.Data>) data.getSerializableExtra(Twitter.Data.class.getName());


                if (socialMedia == null)
                    socialMedia = new ArrayList<>();

                socialMedia.addAll(twitterMedia);

                //load again
                socialMedia = SocialStorage.get();

                // Same order as in initView: online items are prepared from the reloaded
                // SocialStorage list, the local list is rebuilt, and the online chain runs before
                // any local upload.
                count = 0;

                buildUpLoadSocialRequest();

                loadVideosTemp(dropboxFile);

                // With nothing left, showTitle shows zero spaces and resets the upload flags, the
                // bar and the Next button.
                if (socialMedia.size() <= 0 && !checkSelectedFile()) showTitle();

                if (socialMedia.size() > 0) {
                    upLoadSocialMedies(socialMedia, 0);
                } else {
                    loadVideos(dropboxFile);
                }
            }

            if (requestCode == 102) {
                // Utils.isOrdered is read here to pick the home menu after an order or the upload
                // menu otherwise.
                if (Utils.isOrdered)
                    ((MainActivity) getActivity()).menuTapped(MainActivity.SelectedMenuItem.MENU_HOME, false);
                else
                    ((MainActivity) getActivity()).menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 101) {
                if (!checkSelectedFile()) {
                    ((MainActivity) getActivity()).menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
                }
            }
        }
    }


    /**
     * Shows the online items, resets the bar and the Next label, and sets the bar maximum: one
     * unit per online item, plus 100 for the local upload when "VIDEO" has entries. Example: 3
     * online items with local files give a maximum of 103. Then each item gets its upload fields
     * from its source type.
     */
    private void buildUpLoadSocialRequest() {

        if (socialMedia != null) {
            selectedFilesTmp = new ArrayList<>();
            selectedFilesTmp.addAll(socialMedia);
            uploadPhotoAdapter.updateData(selectedFilesTmp);
        }


        progressBar.setProgress(0);
        btnNextEnable(false);

        float percent = (float) progressBar.getProgress() / (float) progressBar.getMax() * 100;
        String progressText = Float.toString(percent) + " %";
        btnNextSetProgress("0.0 %");

        if (!checkSelectedFile()) {

            // The bar maximum counts units, not percent; percentages are worked out from it in the
            // progress code.
            progressBar.setMax(socialMedia.size());
        } else {
            progressBar.setMax(socialMedia.size() + 100);
        }


        if (socialMedia.size() > 0 || checkSelectedFile()) {
            showTitle();
        }


        for (int i = 0; i < socialMedia.size(); i++) {

            // Set only when there is at least one online item, so the buttons show the wait dialog
            // while the chain runs.
            Utils.upload_setting_flag_Social = true; //set flag for uploading state

            Social u = socialMedia.get(i);

            SocialMedia s = new SocialMedia();

            // fname is built from the device id, a random UUID, the source's own id, a source tag,
            // this time in seconds and an extension.
            Long tsLong = System.currentTimeMillis() / 1000;
            String uuid = UUID.randomUUID().toString();
            String token = tsLong.toString();


            // Facebook: with images, the first image's source is used as an image; otherwise, with
            // a format list, the post's source is used as a video with its length as play time;
            // with neither, the fields stay as they were.
            if (u instanceof Facebook.Data) {
                Facebook.Data o = (Facebook.Data) u;

                //Facebook
                if (o.images != null && o.images.size() > 0) {

                    u.uploadUrl = o.images.get(0).source;
                    u.uploaded_id = o.images.get(0).source;
                    u.category = "fb";
                    u.fileType = "image";
                    u.ftype = "image";
                    u.fplaytime = 0;

                    u.fname = m_androidId + "_" + uuid + o.id + "_fb_" + token + ".." + "jpg";

                } else if (o.format != null && o.format.size() > 0) {

                    u.uploadUrl = o.source;
                    u.uploaded_id = o.source;
                    u.category = "fb";
                    u.fileType = "video";
                    u.ftype = "video";
                    u.fplaytime = (int) o.length;

                    u.fname = m_androidId + "_" + uuid + o.id + "_fb_" + token + ".." + "mp4";
                }
            }

            // Instagram: type "video" takes the standard-resolution video URL, anything else the
            // standard-resolution image URL.
            if (u instanceof Instagram.Data) {
                Instagram.Data instaData = (Instagram.Data) u;

                //Instagram images or videos
                u.uploadUrl = instaData.type.equals("video") ? instaData.videos.standardResolution.url : instaData.images.standardResolution.url;
                u.uploaded_id = instaData.type.equals("video") ? instaData.videos.standardResolution.url : instaData.images.standardResolution.url;
                u.category = "IG";
                u.fileType = instaData.type.equals("video") ? "video" : "image";
                u.ftype = u.fileType;
                u.fplaytime = 0;
                String ext = u.fileType.equals("video") ? ".mp4" : ".jpg";

                u.fname = m_androidId + "_" + uuid + instaData.id + "_IG_" + token + ext;
            }

            // Google Drive: a positive durationMillis means video; the download link is what the
            // server fetches.
            if (u instanceof GDModel.Data) {
                GDModel.Data o = (GDModel.Data) u;

                //Google Drive
                u.uploadUrl = o.webContentLink;
                u.uploaded_id = o.webContentLink;
                u.category = "GD";
                u.fileType = (o.durationMillis > 0) ? "video" : "image";
                u.ftype = u.fileType;
                u.fplaytime = 0;

                String ext = u.fileType.equals("video") ? ".mp4" : ".jpg";

                u.fname = m_androidId + "_" + uuid + o.id + "_GD" + token + ext;
            }

            // Twitter: when variants exist, the first one whose content type contains "mp4" is
            // used as a video; if none matches, the fields stay unchanged. Without variants, the
            // HTTPS media URL is used as an image.
            if (u instanceof Twitter.Data) {
                Twitter.Data o = (Twitter.Data) u;

                if (o.mediaEntity.videoInfo != null && o.mediaEntity.videoInfo.variants != null && o.mediaEntity.videoInfo.variants.size() > 0) {

                    for (VideoInfo.Variant v : o.mediaEntity.videoInfo.variants) {

                        if (v.contentType.contains("mp4")) {

                            u.uploadUrl = v.url;
                            u.uploaded_id = v.url;
                            u.category = "tw";
                            u.fileType = "video";
                            u.fplaytime = 0;
                            u.ftype = u.fileType;
                            u.fname = m_androidId + "_" + uuid + o.mediaEntity.idStr + "_tw_" + token + ".mp4";

                            break;
                        }
                    }

                } else {

                    u.uploadUrl = o.mediaEntity.mediaUrlHttps;
                    u.uploaded_id = o.mediaEntity.mediaUrlHttps;
                    u.category = "tw";
                    u.fileType = "image";
                    u.fplaytime = 0;
                    u.ftype = u.fileType;
                    u.fname = m_androidId + "_" + uuid + o.mediaEntity.idStr + "_tw_" + token + ".jpg";
                }
            }

            // Dropbox: the type is chosen by whether the lower-cased name contains one of the
            // listed video extensions. uploadUrl holds the Dropbox path for now;
            // upLoadSocialMedies swaps in a temporary link before sending.
            if (u instanceof DropBox.Data) {
                DropBox.Data o = (DropBox.Data) u;

                //Dropbox
                if (o.name.toLowerCase().contains(".mp4") || o.name.toLowerCase().contains(".flv") || o.name.toLowerCase().contains(".wmv")
                        || o.name.toLowerCase().contains(".vob") || o.name.toLowerCase().contains(".mov") || o.name.toLowerCase().contains(".avi")
                        || o.name.toLowerCase().contains(".qt") || o.name.toLowerCase().contains(".m4p") || o.name.toLowerCase().contains(".m4v")
                        || o.name.toLowerCase().contains(".mkv") || o.name.toLowerCase().contains(".3gp")) {

                    u.fileType = "video";
                } else {
                    u.fileType = "image";
                }

                u.ftype = u.fileType;
                u.fplaytime = 0;
                u.category = "db";
                u.uploadUrl = o.pathDisplay;
                u.uploaded_id = o.pathDisplay;

                String ext = u.fileType.equals("video") ? ".mp4" : ".jpg";

                u.fname = m_androidId + "_" + uuid + o.id + "_GD" + token + ext;
            }

            // ftype always mirrors fileType, whatever the source.
            u.ftype = u.fileType;

            socialMedia.set(i, u);
        }
    }


    /**
     * Handles online item i and continues the chain: an item already done is counted and skipped,
     * while an idle or interrupted one is sent, with Dropbox first asking for a temporary link.
     * The chain goes on from uploadSocial's success callback. After the last item the online flag
     * is cleared and the local upload starts; Next is enabled here only when there is no local
     * selection.
     */
    private void upLoadSocialMedies(List<Social> list, final int i) {

        count = i;

        // Done means a status other than "idle" or "uploading" together with a non-empty furl.
        // Example: "uploaded" with a stored URL is skipped, while "idle" is sent again.
        if (!(socialMedia.get(i).status.equals("idle") || socialMedia.get(i).status.equals("uploading")) && !TextUtils.isEmpty(socialMedia.get(i).furl)) {

            count = count + 1;

            // A skipped item moves the bar by one unit, just like a fresh upload.
            progressBar.setProgress((progressBar.getProgress() + 1));
            float percent = (float) progressBar.getProgress() / (float) progressBar.getMax() * 100;
            btnNextSetProgress(Float.toString(percent) + " %");
            btnNextEnable(false);

            // Only the frame that reaches the end starts the local upload; a frame that recursed
            // leaves it to the deeper one.
            if (count < socialMedia.size()) {
                upLoadSocialMedies(socialMedia, count);
            } else if (count == socialMedia.size()) {

                Utils.upload_setting_flag_Social = false; //stop flag for uploading state

                loadVideos(null);

                if (!checkSelectedFile()) {
                    btnNextSetProgress("Next");
                    btnNextEnable(true);
                }
            }
        } else {

            // Marked at once so the item counts as in progress; if the chain stops,
            // stopSocialUpload sets it back to "idle".
            socialMedia.get(i).status = "uploading";

            // count was set to i at the top, so this is item i.
            Social u = socialMedia.get(count);

            //Check for DropBox
            if (u instanceof DropBox.Data) {
                DropBox.Data o = (DropBox.Data) u;

                // Asks for a temporary link to the Dropbox path, using the Dropbox access token as
                // a Bearer header; the link replaces uploadUrl before the item is sent.
                Api.SERVICE.get_temporary_link("Bearer " + DropboxClientFactory.getAccessToken(BurnVideoApp.mApp), new DropBox.TemporaryLinkBody(o.pathDisplay), new Callback<DropBox>() {
                    @Override
                    public void success(DropBox response, Response response2) {

                        if (!TextUtils.isEmpty(response.link)) {

                            // If the list shrank while the request ran, so i is past its end,
                            // count is set to the new size, the chain restarts from item 0, where
                            // finished items are skipped, and the bar maximum is recomputed. With
                            // an empty list the online flag is simply cleared.
                            if (i < socialMedia.size()) {
                                socialMedia.get(i).uploadUrl = response.link;
                                ((DropBox.Data) socialMedia.get(i)).link = response.link;

                                uploadSocial(socialMedia, i);
                            } else {

                                if (i >= socialMedia.size()) {
                                    count = socialMedia.size();
                                    if (socialMedia.size() > 0) {
                                        Utils.upload_setting_flag_Social = true;
                                        upLoadSocialMedies(socialMedia, 0);
                                    } else {
                                        Utils.upload_setting_flag_Social = false;
                                    }

                                    if (!checkSelectedFile()) {
                                        progressBar.setMax(socialMedia.size());
                                    } else {
                                        progressBar.setMax(socialMedia.size() + 100);
                                    }
                                }
                            }
                        }
                    }

                    // On failure the chain stops, and Add/Remove can start it again.
                    @Override
                    public void failure(RetrofitError error) {
                        //failure
                        stopSocialUpload(i);
                        if (error != null && error.getKind().equals(RetrofitError.Kind.NETWORK))
                            Toast.makeText(BurnVideoApp.mApp, "Please Check your internet connection.", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(BurnVideoApp.mApp, "Some thing went wrong try again.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                uploadSocial(socialMedia, i);
            }
        }
    }

    /**
     * Removes only the first online item with this uploaded_id and reports it with a toast.
     */
    public void removeSocialMedia(String uploadId) {
        if (socialMedia.size() > 0) {
            for (int i = 0; i < socialMedia.size(); i++) {
                if (socialMedia.get(i).uploaded_id.equals(uploadId)) {
                    socialMedia.remove(i);
                    Toast.makeText(getActivity(), "File Removed", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Sends the item's URL, type, category and access token to the social upload service, which
     * returns where the file was stored. The request reads item count while the result is written
     * to item i; both are the same when called from upLoadSocialMedies.
     */
    private void uploadSocial(final List<Social> list, final int i) {

        Social u = socialMedia.get(count);

        Api.SERVICE_SOCIAL.uploadFile(u.uploadUrl, u.fileType, u.category, u.accessToken, new Callback<SocialUploadedResponse>() {
            @Override
            public void success(SocialUploadedResponse uploadedResponse, retrofit.client.Response response) {
                //Success
                if (uploadedResponse.success && i < socialMedia.size()) {

                    socialMedia.get(i).status = "uploaded";
                    socialMedia.get(i).furl = uploadedResponse.uploadedUrl;
                    socialMedia.get(i).fileurl = uploadedResponse.uploadedUrl;

                    String[] fself = uploadedResponse.uploadedUrl.split("/");

                    socialMedia.get(i).fname = fself[fself.length - 1];
                    socialMedia.get(i).fileuploadkey = fself[fself.length - 1];

                    Utils.upload_setting_flag_Social = true; //set flag for uploading state

                    btnNextEnable(false);

                    // Saving after each item lets the next chain skip items already uploaded.
                    SocialStorage.save(socialMedia);

                    // Advances to the next item and one bar unit; the percent is that unit count
                    // over the bar maximum.
                    count = count + 1;

                    progressBar.setProgress((progressBar.getProgress() + 1));
                    float percent = (float) progressBar.getProgress() / (float) progressBar.getMax() * 100;
                    String progressText = Float.toString(percent) + " %";
                    btnNextSetProgress(progressText);

                    // Starts the next item from inside this callback, so items are sent one at a
                    // time.
                    if (count < socialMedia.size()) {
                        upLoadSocialMedies(socialMedia, count);
                    } else if (count == socialMedia.size()) {

                        Utils.upload_setting_flag_Social = false; //stop flag for uploading state

                        // The online chain is done, so the local S3 uploads start now.
                        loadVideos(null);

                        if (!checkSelectedFile()) {
                            btnNextSetProgress("Next");
                            btnNextEnable(true);
                        }
                    }
                } else {

                    // A failed response with the index still in range stops the chain there, and
                    // Add/Remove can start it again.
                    if (i < socialMedia.size()) {
                        stopSocialUpload(i);
                        Toast.makeText(BurnVideoApp.mApp, "Some thing went wrong try again.", Toast.LENGTH_LONG).show();
                    } else {
                        // Same restart as in the Dropbox callback when the list shrank meanwhile:
                        // from item 0 with a recomputed maximum.
                        count = socialMedia.size();
                        if (socialMedia.size() > 0) {
                            Utils.upload_setting_flag_Social = true;
                            upLoadSocialMedies(socialMedia, 0);
                        } else {
                            Utils.upload_setting_flag_Social = false;
                        }

                        if (!checkSelectedFile()) {
                            progressBar.setMax(socialMedia.size());
                        } else {
                            progressBar.setMax(socialMedia.size() + 100);
                        }
                    }
                }
            }

            // A network failure stops the chain, and Add/Remove can start it again.
            @Override
            public void failure(RetrofitError error) {
                //failure
                stopSocialUpload(i);
                if (error != null && error.getKind().equals(RetrofitError.Kind.NETWORK))
                    Toast.makeText(BurnVideoApp.mApp, "Please Check your internet connection.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(BurnVideoApp.mApp, "Some thing went wrong try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stops the online upload at item i: the item is idle again and the flag is cleared, so the
     * buttons work and the next upload starts with it.
     */
    private void stopSocialUpload(int i) {
        if (i < socialMedia.size())
            socialMedia.get(i).status = "idle";
        Utils.upload_setting_flag_Social = false;
    }

    /**
     * True when the "VIDEO" preference lists at least one path, whether or not the files still
     * exist.
     */
    private boolean checkSelectedFile() {
        boolean isSelected = false;
        String videoList = mSharedPreferences.getString("VIDEO", "");
        ArrayList<String> videoArray = Utils.convertStringToList(videoList);

        if (videoArray != null) {
            isSelected = (videoArray.size() > 0);
        }

        return isSelected;
    }


    /**
     * Counts media spaces: a local video takes its duration in seconds divided by 50, plus 1 (120
     * s gives 2 + 1 = 3), and any other local file takes 1. Online items with a duration count the
     * same way, the rest 1 each. Shows the total against AppConfig's media spaces; at zero it
     * resets the upload flags, the bar, count and the Next button.
     */
    public void showTitle() {

        fileCount = 0;

        String videoList = mSharedPreferences.getString("VIDEO", "");

        ArrayList<String> videoArray = Utils.convertStringToList(videoList);

        if (videoArray.size() > 0) {

            for (int i = 0; i < videoArray.size(); i++) {

                File file = new File(videoArray.get(i));

                int fCount = 0;

                if (Utils.isVideoFile(file)) {

                    int durationInSecond = (int) Utils.getVideoDurationWithSecond(getActivity(), file);

                    // one media space per started 50 seconds
                    fCount = (durationInSecond / 50) + 1;

                    fileCount += fCount;

                } else fileCount++;
            }
        }


        // Reads the stored online list, not socialMedia, so its count follows what was last saved.
        List<Social> scMedia = SocialStorage.get();

        for (Social s : scMedia) {

            int fCount = 0;

            if (s.duration > 0) {

                // The cast applies to duration before dividing; 75 seconds gives 1, so 2 spaces.
                fCount = (int) s.duration / 50;

                fileCount += fCount + 1;

            } else {
                fileCount += 1;
            }
        }


        // Shared with other screens through AppConfig.
        AppConfig.itemCount = fileCount;

        mainActivity.setTitle(fileCount + " OUT OF " + AppConfig.getMediaspaces() + " MEDIA SPACES UPLOADED");

        if (fileCount <= 0) {
            Utils.upload_setting_flag = false;
            Utils.upload_setting_flag_Social = false;
            progressBar.setProgress(0);
            btnNextEnable(false);
            count = 0;
            btnNextSetProgress("Next");
        }
    }

    /**
     * Creates the transfer utility and starts uploads. A threadNum of uploadWorkingThreads or more
     * starts a thread for every idle local file; a smaller value looks only at that index and
     * restarts it if idle, which happens after a failed try. Then it recounts: when every file
     * that is not removed or failed is uploaded, the flag is cleared, the bar is filled and Next
     * is enabled.
     */
    private void uploadAWS3(Integer threadNum) {

        int selectedUploadFileCount = selectedFiles.size();
        uploadUtil = new Util();
        transferUtility = this.uploadUtil.getTransferUtility(mainActivity);

        // Use TransferUtility to get all upload transfers.
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);

        // Example: when file 2 finishes, the listener calls uploadAWS3(2); its status is
        // "uploaded", so no thread starts and only the recount runs.
        if (threadNum >= uploadWorkingThreads) {

            for (int p = 0; p < selectedUploadFileCount; p++) {
                switch (selectedFiles.get(p).status) {
                    case "uploaded":
                        break;
                    case "idle":
                        Log.d(UploadTAG, "New Uploading Starting " + p);
                        final int finalThreadIndexNum = p;
                        Thread thread = new Thread("selectedUploadFileThread #" + p) {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    selectedFiles.get(finalThreadIndexNum).status = "uploading";
                                    // The index travels with the upload so the listener can find
                                    // this file in selectedFiles.
                                    beginUpload(((UploadList) selectedFiles.get(finalThreadIndexNum)).file.getPath(), finalThreadIndexNum);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                        Log.d(UploadTAG, "New Uploading Started " + p);
                        break;
                }
            }
        } else {
            // The single-index path starts nothing for "uploaded", "removed" or "failed" files.
            switch (selectedFiles.get(threadNum).status) {
                case "uploaded":
                    break;
                case "removed":
                    break;
                case "failed":
                    break;
                case "idle":
                    final int finalThreadIndexNum = threadNum;
                    Log.d(UploadTAG, "New Uploading Starting " + finalThreadIndexNum);
                    Thread thread = new Thread("selectedUploadFileThread #" + finalThreadIndexNum) {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                selectedFiles.get(finalThreadIndexNum).status = "uploading";
                                beginUpload(((UploadList) selectedFiles.get(finalThreadIndexNum)).file.getPath(), finalThreadIndexNum);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                    Log.d(UploadTAG, "New Uploading Started " + finalThreadIndexNum);
                    break;
            }
        }

        countUploadedFiles = 0;
        removeOrFailedCount = 0;

        for (int p = 0; p < selectedUploadFileCount; p++) {
            switch (selectedFiles.get(p).status) {
                case "uploaded":
                    countUploadedFiles++;
                    break;
                case "removed":
                    removeOrFailedCount++;
                    break;
                case "failed":
                    removeOrFailedCount++;
                    break;
                default:
            }
        }

        Log.d(UploadTAG, "Current Uploaded Count : " + countUploadedFiles + " selected Files Count : " + selectedUploadFileCount);
        Log.d(UploadTAG, "Current Removed Count : " + removeOrFailedCount);

        // Example: 4 files with 1 failed and 3 uploaded give 3 < 3, false, so the upload is
        // treated as finished.
        if (countUploadedFiles < selectedUploadFileCount - removeOrFailedCount) {
            Utils.upload_setting_flag = true;
            btnNextEnable(false);
        } else {
            Utils.upload_setting_flag = false;
            // Sets the value to socialMedia.size() + 100, the bar maximum when local files are
            // selected, so the bar shows full.
            progressBar.setProgress(socialMedia.size() + 100);
            btnNextEnable(true);
            btnNextSetProgress("Next");
        }
    }

    /**
     * Builds two keys for the file: filekey, the device id, a UUID, the index and the file name,
     * later stored in "UPLOADLIST" and matched by name in loadVideosTemp; and fileuploadkey, the
     * device id, the UUID with the index, seconds and the extension, used as the S3 object key.
     * Example: index 3 and "clip.mp4" give "<id>_<uuid>_3_clip.mp4" and
     * "<id>_<uuid>3_<seconds>.mp4".
     */
    private void beginUpload(String filePath, int threadIndex) {
        File file = new File(filePath);
        String threadId = Integer.toString(threadIndex);

        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Long tsLong = System.currentTimeMillis() / 1000;
        String uuid = UUID.randomUUID().toString();
        String token = tsLong.toString();

        String uploadKey = m_androidId + "_" + uuid + "_" + threadId + "_" + file.getName();
        String uploadKey2 = m_androidId + "_" + uuid + threadId + "_" + token + "." + extension;

        ((UploadList) selectedFiles.get(threadIndex)).filekey = uploadKey;
        ((UploadList) selectedFiles.get(threadIndex)).fileuploadkey = uploadKey2;
        try {
            // Uploads to the "burunvideo" bucket under the second key; the listener carries the
            // index so callbacks update this file's entry.
            TransferObserver observer = transferUtility.upload("burunvideo", uploadKey2, file);
            Log.d(UploadTAG, "Upload ThreadIndex : " + threadIndex + " File Uploading : " + filePath);
            observer.setTransferListener(new UploadListener(threadIndex));
        } catch (IllegalArgumentException e) {
            Log.d("TransferObserver", "Invalid file");
        }
    }


    /**
     * Forwards upload callbacks for one local file, identified by its index in selectedFiles.
     */
    private class UploadListener implements TransferListener {

        private int innerUploadListenerIndex;

        public UploadListener(int index) {
            innerUploadListenerIndex = index;
        }

        @Override
        public void onError(int id, Exception e) {
            Log.d("UploadTAG", "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            updateProgress(current, total, innerUploadListenerIndex);
        }

        /**
         * On COMPLETED, the file's filekey and S3 key are added to the preference lists and the
         * file is marked uploaded, both in selectedFiles and, if still shown, in the displayed
         * list. A file no longer shown is marked "removed". On FAILED, the file is set back to
         * idle and retried until retryCount has reached 4; then it is dropped from "VIDEO" and
         * from the display and marked "failed". Either way uploadAWS3 then recounts and restarts
         * this index if idle.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
            Log.i("UploadTAG", "id = " + String.valueOf(id));
            int currentPositionSelectedFiles = -1;
            Boolean foundFlag = false;
            if (state.toString().equals(TransferState.COMPLETED.toString())) {

                // A fresh editor each time, because this runs on upload callbacks independent of
                // the fragment's other edits.
                mEditor = mSharedPreferences.edit();
                String uploadList = mSharedPreferences.getString("UPLOADLIST", "");
                ArrayList<String> uploadArray = Utils.convertStringToList(uploadList);
                String uploadKeyList = mSharedPreferences.getString("UPLOADKEYLIST", "");
                ArrayList<String> uploadKeyArray = Utils.convertStringToList(uploadKeyList);

                // Both lists grow by one entry together, which keeps them aligned for the
                // index-wise lookup in loadVideosTemp.
                uploadArray.add(((UploadList) selectedFiles.get(innerUploadListenerIndex)).filekey);
                uploadList = Utils.convertListToString(uploadArray);
                uploadKeyArray.add(((UploadList) selectedFiles.get(innerUploadListenerIndex)).fileuploadkey);
                uploadKeyList = Utils.convertListToString(uploadKeyArray);
                selectedFiles.get(innerUploadListenerIndex).status = "uploaded";
                mEditor.putString("UPLOADLIST", uploadList);
                mEditor.putString("UPLOADKEYLIST", uploadKeyList);
                mEditor.apply();

                for (int i = 0; i < selectedFilesTmp.size(); i++) {
                    if (selectedFilesTmp.get(i) instanceof UploadList && ((UploadList) selectedFilesTmp.get(i)).file.getAbsolutePath().equalsIgnoreCase(((UploadList) selectedFiles.get(innerUploadListenerIndex)).file.getAbsolutePath())) {
                        foundFlag = true;
                        currentPositionSelectedFiles = i;
                        break;
                    }
                }

                if (foundFlag) {
                    selectedFilesTmp.get(currentPositionSelectedFiles).status = "uploaded";
                    uploadPhotoAdapter.updateData(selectedFilesTmp);
                } else {
                    selectedFiles.get(innerUploadListenerIndex).status = "removed";
                }
                uploadAWS3(innerUploadListenerIndex);
            } else {
                if (state.toString().equals(TransferState.FAILED.toString())) {

                    // retryCount grows by one on each failure below 4, and each such failure
                    // restarts the upload through uploadAWS3 below.
                    if (((UploadList) selectedFiles.get(innerUploadListenerIndex)).retryCount >= 4) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();

                        mEditor = mSharedPreferences.edit();
                        String videoList = mSharedPreferences.getString("VIDEO", "");
                        ArrayList<String> videoArray = Utils.convertStringToList(videoList);

                        for (int i = 0; i < videoArray.size(); i++) {
                            if (videoArray.get(i).equalsIgnoreCase(((UploadList) selectedFiles.get(innerUploadListenerIndex)).file.getAbsolutePath())) {
                                videoArray.remove(i);
                            }
                        }
                        videoList = Utils.convertListToString(videoArray);
                        mEditor.putString("VIDEO", videoList);
                        // The extra-space settings are written with the new list so they stay
                        // consistent with it.
                        mEditor.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
                        mEditor.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
                        mEditor.apply();

                        for (int i = 0; i < selectedFilesTmp.size(); i++) {
                            if (selectedFilesTmp.get(i) instanceof UploadList && ((UploadList) selectedFilesTmp.get(i)).file.getAbsolutePath().equalsIgnoreCase(((UploadList) selectedFiles.get(innerUploadListenerIndex)).file.getAbsolutePath())) {
                                foundFlag = true;
                                currentPositionSelectedFiles = i;
                                break;
                            }
                        }

                        if (foundFlag) {
                            selectedFilesTmp.remove(currentPositionSelectedFiles);
                            uploadPhotoAdapter.updateData(selectedFilesTmp);
                        }
                        selectedFiles.get(innerUploadListenerIndex).status = "failed";
                    } else {
                        selectedFiles.get(innerUploadListenerIndex).status = "idle";
                        ((UploadList) selectedFiles.get(innerUploadListenerIndex)).retryCount += 1;
                    }
                    uploadAWS3(innerUploadListenerIndex);
                }
            }
            // Terminal states also refresh the media-space count in the title.
            updateProgress(state.toString(), innerUploadListenerIndex);
        }
    }

    /**
     * Only COMPLETED and FAILED trigger a recount; other states are just logged.
     */
    private void updateProgress(String state, int threadIndex) {
        Log.d(UploadTAG, "File Upload " + threadIndex + " Status : " + state);

        if (state.equals("COMPLETED") || state.equals("FAILED")) {
            showTitle();
        }
    }

    /**
     * Records the bytes sent for a file still shown. If the file was removed from the display, it
     * is marked "removed", the remaining uploads are recounted and the current thread is
     * interrupted. Then the local progress is computed over all local files and shown on the bar
     * and the Next label.
     */
    private void updateProgress(long current, long total, int uploadIndex) {

        int selectedUploadFileCount = selectedFiles.size();
        int selectedFilesTmpCount = selectedFilesTmp.size();

        Boolean notContainsFlag = true;

        // An index past the end of selectedFiles leaves notContainsFlag true.
        if (uploadIndex < selectedUploadFileCount) {

            for (int i = 0; i < selectedFilesTmp.size(); i++) {

                if (selectedFilesTmp.get(i) instanceof UploadList && ((UploadList) selectedFilesTmp.get(i)).file.getAbsolutePath().equalsIgnoreCase(((UploadList) selectedFiles.get(uploadIndex)).file.getAbsolutePath())) {
                    notContainsFlag = false;
                    break;
                }
            }
        }

        if (notContainsFlag) {
            if (selectedFiles.size() > uploadIndex) {
                selectedFiles.get(uploadIndex).status = "removed";
                uploadAWS3(uploadIndex);
            } else if (selectedFiles.size() == uploadIndex) {
                if (uploadIndex > 0) {
                    selectedFiles.get(uploadIndex - 1).status = "removed";
                    uploadAWS3(uploadIndex - 1);
                }
            }
            // Remove current thread because file has been removed already.
            Thread.currentThread().interrupt();
        } else {

            ((UploadList) selectedFiles.get(uploadIndex)).sentBytes = current;
            ((UploadList) selectedFiles.get(uploadIndex)).totalBytes = total;
        }

        Float uploadedCount = 0f;
        Float currentProgress = 0f;
        long bytesCurrent = 0;
        long bytesTotal = 0;
        int removeCount = 0;

        for (int i = 0; i < selectedUploadFileCount; i++) {
            String iState = selectedFiles.get(i).status;

            // Only uploading files add bytes; uploaded files count whole, and removed or failed
            // ones leave the denominator.
            if (iState == "uploaded") {
                uploadedCount += 1;
            } else if (iState == "uploading") {
                bytesCurrent = bytesCurrent + ((UploadList) selectedFiles.get(i)).sentBytes;
                bytesTotal = bytesTotal + ((UploadList) selectedFiles.get(i)).totalBytes;
            } else if (iState == "failed" || iState == "removed") {
                removeCount += 1;
                Log.d(UploadTAG, "removed count : " + removeCount);
            }
        }

        // Byte fraction across files in flight, from 0 to 1; it stays 0 before any total is known.
        if (bytesTotal > 0) {
            currentProgress = (float) bytesCurrent / bytesTotal;
        }
        Log.d(UploadTAG, "Process uploading : " + currentProgress);
        // The uploaded share of the remaining files, times 100, plus the byte fraction of the
        // files in flight. For example, 1 of 2 uploaded with half of the other file sent gives 50
        // + 0.5 = 50.5. If every file is removed or failed, only the byte fraction is left.
        if (selectedUploadFileCount > removeCount)
            currentProgress = (uploadedCount / (selectedUploadFileCount - removeCount)) * 100 + currentProgress;

        progress_step = currentProgress;

        // Online items done come first on the bar. Example: count 3 and local progress 50.5 give
        // setProgress(53) of a maximum of 103, and a label of 53.5 / 103 × 100, about 51.9 %.
        float totalProgress = count + currentProgress;

        progressBar.setProgress(currentProgress.intValue() + count);

        float percent = totalProgress / (float) progressBar.getMax() * 100;
        String progressText = Float.toString(percent) + " %";

        // The label becomes "Next" once the local progress reaches the bar maximum.
        if (currentProgress >= progressBar.getMax()) {
            btnNextSetProgress("Next");
        } else {
            btnNextSetProgress(progressText);
        }
        Log.d(UploadTAG, "uploadIndex = " + uploadIndex + ": currentProgress = " + currentProgress + " : bytesCurrent = " + bytesCurrent + " : bytesTotal = " + bytesTotal);
    }

    /**
     * A disabled Next is dimmed to 70 % opacity as well as disabled.
     */
    private void btnNextEnable(boolean state) {
        if (state) {
            btn_next.setAlpha(1f);
            btn_next.setEnabled(true);
        } else {
            btn_next.setAlpha(0.7f);
            btn_next.setEnabled(false);
        }
    }

    /**
     * The Next button's text doubles as the progress label during uploads.
     */
    private void btnNextSetProgress(String state) {
        btn_next.setText(state);
    }

    /**
     * For ItemTouch. Move and Delete video list item
     */

    ItemTouchHelper.SimpleCallback simpleCallbackItemTouchHelper = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged item within selectedFiles; moving down inserts one place earlier
            // because the removal shifted later items up. Example: from 1 to 3 the item is put
            // back at index 2.
            int draggedPosition = viewHolder.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();


            UploadList draggedObject = (UploadList) selectedFiles.remove(draggedPosition);
            selectedFiles.add(targetPosition > draggedPosition
                    ? targetPosition - 1 : targetPosition, draggedObject);

            uploadPhotoAdapter.notifyItemMoved(draggedPosition, targetPosition);

            uploadPhotoAdapter.notifyItemMoved(draggedPosition, targetPosition);


            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // Removes the item from selectedFiles only, then refreshes the list and the
            // media-space count.
            int pos = viewHolder.getAdapterPosition();

            selectedFiles.remove(pos);
            uploadPhotoAdapter.notifyDataSetChanged();

            showTitle();
        }
    };

    /**
     * Running total of media spaces, rebuilt from zero by each showTitle call.
     */
    int fileCount = 0;
}
