/*
 * Backs an AdapterView of local media files, showing thumbnails, video durations and selection
 * marks, and tracks how many media spaces the selected files use against the limit held in
 * AppConfig. The constructor restores paths saved under the ALLVIDEOS preferences, recounts their
 * spaces and pushes the total to the hosting GalleryActivity through setTitle. A tap on a
 * thumbnail in getView toggles that file's selection, adjusts customFileCount, rewrites the saved
 * path list and refreshes the title. The click handler and the recount charge a video one space
 * plus one per whole 50 seconds, and any other file one space. Upsell dialogs shown near the limit
 * let the user raise the stored space total.
 */
package com.b24.burnvideo2.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.GalleryActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.MediaModel;
import com.b24.burnvideo2.model.CustomFileList;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.bumptech.glide.Glide;
import com.vlcplayer.VlcVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Source rows; getView reads them by position while getCount reports filelist's size, so the
     * two lists must keep the same order and length, as the constructor builds them one-to-one.
     */
    private ArrayList<CustomFileList> files;
    /**
     * Last computed total of used spaces, this adapter's selections plus SocialStorage's temporary
     * ones; static so it can be read without this instance, and refreshed by every getFileCount or
     * getInitFileCount call.
     */
    public static int mediaSpaces;
    LayoutInflater inflater;
    boolean check;
    /**
     * Per-position selection flags, parallel to files.
     */
    ArrayList<MediaModel> filelist = new ArrayList<MediaModel>();
    /**
     * Selected file paths in the order chosen; serialized with Utils.convertListToString and
     * stored under the VIDEO key after each toggle.
     */
    ArrayList<String> folderName = new ArrayList<String>();
    /**
     * Names that get a red dot when not selected; loaded from the UPLOADLIST preference and
     * matched against File.getName, not the full path.
     */
    ArrayList<String> uploaded_files = new ArrayList<String>();
    /**
     * fileCount holds the last total including temporary selections; customFileCount counts only
     * the spaces of files selected through this adapter.
     */
    int fileCount=0;
    int customFileCount=0;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;


    /**
     * Marks each row selected when its filename appears in the saved VIDEO list, so files chosen
     * in an earlier session come back ticked. Both saved lists are re-read on every iteration;
     * with an empty lst the loop never runs and uploaded_files stays the empty initial list.
     * Afterwards it restores folderName, recounts spaces and calls setTitle, which casts mContext
     * to GalleryActivity, so the adapter must be created with that activity as its context.
     */
    public GalleryAdapter(Context c, ArrayList<CustomFileList> lst) {
        mContext = c;
        files = lst;
        this.inflater = LayoutInflater.from(mContext);
        mSharedPreferences = mContext.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE);
        for (int i = 0; i < lst.size(); i++) {
            String path = mSharedPreferences.getString("VIDEO", "");
            // upload list
            uploaded_files = Utils.convertStringToList(mSharedPreferences.getString("UPLOADLIST", ""));
            ArrayList<String> savedList = Utils.convertStringToList(path);
            boolean flag = false;
            if (savedList != null) {
                for (String s : savedList) {
                    if (s.equals(lst.get(i).getFilename())) {
                        flag = true;
                        break;
                    }
                }
            }
            MediaModel model = new MediaModel();
            model.filename = lst.get(i).getFilename();
            model.select_flag = flag;
            filelist.add(model);
        }
        // Seeds folderName with the saved paths so later toggles add to, and remove from, the
        // persisted selection instead of replacing it.
        ArrayList<String> temp = Utils.convertStringToList(mSharedPreferences.getString("VIDEO", ""));
        if(temp!=null){
            for (String path : temp) {
                folderName.add(path);
            }
        }
        // Must run before setTitle: it rebuilds customFileCount from the saved paths, probing each
        // video's length, and setTitle reads the resulting total.
        getInitFileCount();
        setTitle();

    }
    @Override
    public int getCount() {
        return filelist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so the holder belongs to
     * this row alone and the click listener below can update its views directly. Tick and overlay
     * state come from filelist and the red dot from uploaded_files, so a row drawn again later
     * still matches the selection.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        check = false;
        final ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.lst_gallery, null);
        holder.dirname = (TextView) convertView.findViewById(R.id.fname);
        holder.ftime = (TextView) convertView.findViewById(R.id.ftime);
        holder.dirimg = (ImageView) convertView.findViewById(R.id.folder);
        holder.video = (ImageView) convertView.findViewById(R.id.video);
        holder.tick = (ImageView) convertView.findViewById(R.id.tick);
        holder.view_bg = convertView.findViewById(R.id.view_bg);
        holder.view_parent = (RelativeLayout) convertView.findViewById(R.id.view_parent);
        CustomFileList file = files.get(position);
        File dirName = file.getFile();
        holder.dirname.setText(dirName.getName());

        // Glide loads the file itself as the thumbnail; dir_default shows until the image is
        // ready.
        Glide.with(mContext).load(Uri.fromFile(dirName))
                .placeholder(R.mipmap.dir_default).into(holder.dirimg);


        // Selection takes priority over the uploaded mark: a selected file that was also uploaded
        // shows the blue tick and overlay, not the red dot.
        if (filelist.get(position).select_flag) { // if alreday selected

            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setImageResource(R.drawable.tick_sel_blue);
            holder.view_bg.setVisibility(View.VISIBLE);

        } else if (Utils.isContainString(uploaded_files, dirName.getName())) { // if uploaded
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setImageResource(R.mipmap.red_dot);
            holder.view_bg.setVisibility(View.GONE);

        } else {
            holder.tick.setVisibility(View.INVISIBLE);
            holder.view_bg.setVisibility(View.GONE);
        }

        // video thumbnail custom image and show duration
        if (Utils.isVideoFile(dirName)) {
            holder.video.setVisibility(View.VISIBLE);
            holder.ftime.setVisibility(View.VISIBLE);

            // The formatted duration is cached on the CustomFileList so a rebind does not probe
            // the file again; a null result leaves the cache empty and the probe repeats on the
            // next bind.
            if (file.Duration == null) {
                file.Duration = getGalleryVideoDuration(dirName);
                holder.ftime.setText(file.Duration);
            } else {
                holder.ftime.setText(file.Duration);
            }
        } else {
            holder.video.setVisibility(View.GONE);
            holder.ftime.setVisibility(View.GONE);
        }
        holder.dirimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting runs three checks in order: an upsell offer at a fixed count while
                // AppConfig's extra alert flag is set, then the hard cap, then checkValid for this
                // file's own cost. Showing the offer does not end this handler, so the same tap
                // goes on to the checks.
                if (!filelist.get(position).select_flag) { // unselected, so select
                    String packageType= AppConfig.getPackageType();
                    if(packageType.equalsIgnoreCase("hddvd")){
                        if(AppConfig.getExtraAlerted() && getFileCount() == 45 ){
                            showMoreSpaceHDDVDDialog();
                        }
                    }else {
                        if(AppConfig.getExtraAlerted() && getFileCount() == 65 ){
                            showMoreSpaceUSBDialog();
                        }

                    }
                    // Refuses once the used total reaches or passes the current limit, before this
                    // file's cost is considered.
                    if (getFileCount() >= AppConfig.getMediaspaces()) {
                        showWarningDialog();
                        return;
                    }
                    // checkValid rounds a video's cost up by partial 50-second blocks; a
                    // 120-second clip needs 3 spaces, so it is refused when only 2 remain.
                    if(!checkValid(files.get(position).getFile())){
                        Toast.makeText(mContext,"You don't have enough media spaces to upload this file!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    filelist.get(position).select_flag = true;
                    String path = file.getFilename();
                    File fpath = new File(path);
                    Log.d("ADD PATH  ", path);
                    if (Utils.isVideoFile(fpath)) {
                        // A value of -1 means the length was not probed yet; the probed seconds
                        // are stored back so a later unselect subtracts exactly what was added.
                        long duration = file.VideoDurationWithSecond;
                        if (duration == -1) {
                            duration = getGalleryVideoDurationWithSecond(fpath);
                            file.VideoDurationWithSecond = duration;
                        }
                        // each started 50 seconds of video takes one media space
                        int spaceCount = ((int) duration) / 50;
                        // Trace: 120 s gives 120 / 50 = 2, plus 1 = 3 spaces; 100 s gives 2 + 1 =
                        // 3 as well; a 0-second result from a failed probe still costs 1.
                        customFileCount =customFileCount+spaceCount+1;
                    }
                    else {
                        customFileCount++;
                    }
                    holder.tick.setVisibility(View.VISIBLE);
                    holder.tick.setImageResource(R.drawable.tick_sel_blue);
                    // The path added is file.getFilename(), the same string the constructor
                    // matched against the saved list, so restored and new selections use one key
                    // form.
                    folderName.add(path);
                    String selPath = Utils.convertListToString(folderName);
                    holder.view_bg.setVisibility(View.VISIBLE);
                    // Saves the new path list together with AppConfig's current alert flags and
                    // customFileCount; apply() writes asynchronously.
                    mSharedPreferences = mContext.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE);
                    mEditor = mSharedPreferences.edit();
                    mEditor.putString("VIDEO", selPath);
                    mEditor.putBoolean("extraAlerted",AppConfig.getExtraAlerted());
                    mEditor.putBoolean("requireExtraSpaces",AppConfig.getRequireExtraSpaces());
                    mEditor.putInt("customFileCount",customFileCount);
                    mEditor.apply();

                }// selected, so unselect
                else {
                    // Unselecting applies the same formula in reverse, so customFileCount returns
                    // to its earlier value as long as the cached duration is unchanged.
                    filelist.get(position).select_flag = false;
                    String path = file.getFilename();
                    File fpath = new File(path);
                    Log.d("REMOVE PATH ", path);
                    if (Utils.isVideoFile(fpath)) {
                        long duration = file.VideoDurationWithSecond;
                        if (duration == -1) {
                            duration = getGalleryVideoDurationWithSecond(fpath);
                            file.VideoDurationWithSecond = duration;
                        }
                        int spaceCount = ((int) duration) / 50;
                        customFileCount =customFileCount-spaceCount-1;
                    }else {
                        customFileCount--;
                    }
                    // ArrayList.remove(Object) drops only the first equal path; if the same path
                    // had been added twice, one copy would stay in the saved list.
                    folderName.remove(path);
                    String selPath = Utils.convertListToString(folderName);
                    Log.d("AFTER  ", selPath);
                    // An unselected file falls back to the red dot if it was uploaded; otherwise
                    // the tick is hidden.
                    if (Utils.isContainString(uploaded_files, files.get(position).getFile().getName())) {
                        holder.tick.setVisibility(View.VISIBLE);
                        holder.tick.setImageResource(R.mipmap.red_dot);
                    } else {
                        holder.tick.setVisibility(View.INVISIBLE);
                        holder.tick.setImageResource(R.mipmap.tick_sel);
                    }
                    holder.view_bg.setVisibility(View.GONE);

                    mSharedPreferences = mContext.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE);
                    mEditor = mSharedPreferences.edit();
                    mEditor.putString("VIDEO", selPath);
                    mEditor.putBoolean("extraAlerted",AppConfig.getExtraAlerted());
                    mEditor.putBoolean("requireExtraSpaces",AppConfig.getRequireExtraSpaces());
                    mEditor.putInt("customFileCount",customFileCount);
                    mEditor.apply();
                }
                // Runs after either branch so the activity title shows the recounted total.
                setTitle();
            }
        });
        return convertView;
    }

    /**
     * Offer shown for the hddvd package type. Each button sets the limit both in AppConfig's
     * static value and in the stored count_spaces_total, then clears the extra alert flag so the
     * offer condition in the click handler no longer matches. Only the buttons that raise the
     * limit call setTitle, and only the 70-space choice sets requireExtraSpaces.
     */
    private void showMoreSpaceHDDVDDialog() {
        final PrettyDialog dialog = new PrettyDialog(mContext);
        dialog
                .setTitle("Good News!")
                .setTitleColor(R.color.md_cyan_A700)
                .setMessage("It look like you're about to use all of your media spaces. Would you like additional spaces to fill up your HD DVD?")
                .setMessageColor(R.color.md_grey_600)
                .setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHICB.TTF"))
                .setAnimationEnabled(false)
                .setIconTint(R.color.md_orange_A700)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setIcon(
                        R.drawable.pdlg_icon_info,
                        R.color.md_orange_A700,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }
                )
                .addButton(
                        "No, 50 media spaces is enough.",  // button text
                        R.color.md_orange_A700,  // button text color
                        R.color.md_grey_300,  // button color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                AppConfig.setCountSpaces(50);
                                AppConfig appConfig = new AppConfig(mContext);
                                appConfig.setInt("count_spaces_total",50);
                                AppConfig.setExtraAlerted(false);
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
                                AppConfig.setCountSpaces(70);
                                AppConfig appConfig = new AppConfig(mContext);
                                appConfig.setInt("count_spaces_total",70);
                                AppConfig.setRequireExtraSpaces(true);
                                AppConfig.setExtraAlerted(false);
                                setTitle();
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
                                AppConfig.setCountSpaces(95);
                                AppConfig appConfig = new AppConfig(mContext);
                                appConfig.setInt("count_spaces_total",95);
                                AppConfig.setExtraAlerted(false);
                                setTitle();
                            }

                        }
                );

        dialog.show();
    }

    /**
     * Same flow as the HD DVD offer, used for every other package type, with a choice of keeping
     * 70 spaces or raising the limit to 95.
     */
    private void showMoreSpaceUSBDialog() {
        final PrettyDialog dialog = new PrettyDialog(mContext);
        dialog
                .setTitle("Good News!")
                .setTitleColor(R.color.md_cyan_A700)
                .setMessage("It look like you're about to use all of your media spaces. Would you like additional spaces to fill up your USB?")
                .setMessageColor(R.color.md_grey_600)
                .setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHICB.TTF"))
                .setAnimationEnabled(false)
                .setIconTint(R.color.md_orange_A700)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setIcon(
                        R.drawable.pdlg_icon_info,
                        R.color.md_orange_A700,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }
                )
                .addButton(
                        "No, 70 media spaces is enough.",  // button text
                        R.color.md_orange_A700,  // button text color
                        R.color.md_grey_300,  // button color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                AppConfig.setCountSpaces(70);
                                AppConfig appConfig = new AppConfig(mContext);
                                appConfig.setInt("count_spaces_total",70);
                                AppConfig.setExtraAlerted(false);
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
                                AppConfig.setCountSpaces(95);
                                AppConfig appConfig = new AppConfig(mContext);
                                appConfig.setInt("count_spaces_total",95);
                                AppConfig.setExtraAlerted(false);
                                setTitle();
                            }
                        }
                );
        dialog.show();
    }


    /**
     * Shown when the used total has reached the limit; its only button closes it, and the caller
     * has already returned without selecting.
     */
    private void showWarningDialog() {
        final PrettyDialog dialog = new PrettyDialog(mContext);
        dialog
                .setTitle("Warning")
                .setTitleColor(R.color.md_cyan_A700)
                .setMessage("Your Media Spaces are full!")
                .setMessageColor(R.color.md_grey_600)
                .setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHICB.TTF"))
                .setAnimationEnabled(false)
                .setIconTint(R.color.red)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setIcon(
                        R.drawable.pdlg_icon_close,
                        R.color.red,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }
                )
                .addButton(
                        "OK",  // button text
                        R.color.white,  // button text color
                        R.color.red,  // button color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }
                );

        dialog.show();
    }

    /**
     * Recomputes the total from customFileCount plus SocialStorage's temporary count on each call,
     * storing it in fileCount and the static mediaSpaces as a side effect.
     */
    public int getFileCount() {
        int tempSpaceCount = SocialStorage.getSelectedTemp();
        fileCount = customFileCount + tempSpaceCount;
        mediaSpaces =  fileCount;
        return fileCount;
    }

    /**
     * Rebuilds customFileCount from zero over the saved VIDEO paths with the same
     * one-plus-per-50-seconds rule as the click handler. It probes every saved video with the
     * metadata retriever, because durations cached on CustomFileList rows are not consulted here.
     */
    public int getInitFileCount(){
        customFileCount = 0;
        String path = mSharedPreferences.getString("VIDEO", "");
        ArrayList<String> savedList = Utils.convertStringToList(path);
        for (int i = 0; i < savedList.size() ; i++) {
            File file = new File(savedList.get(i));

            if (Utils.isVideoFile(file)) {
                long Duration = getGalleryVideoDurationWithSecond(file);
                int nSpaceForVideo = ((int) Duration) / 50;
                customFileCount =customFileCount + 1 + nSpaceForVideo ;
            }else {
                customFileCount++;
            }
        }
        int tempSpaceCount = SocialStorage.getSelectedTemp();
        fileCount = customFileCount + tempSpaceCount;
        mediaSpaces =  fileCount;
        return fileCount;
    }

    /**
     * Decides whether a file fits in the remaining spaces. A video costs its whole 50-second
     * blocks rounded up: 120 s gives 2 with remainder 20, so 3; 100 s gives exactly 2. It is
     * refused if that cost plus the current total exceeds the limit. Any other file is refused
     * only when the total equals the limit exactly.
     */
    private Boolean checkValid(File file){
        int fileCount = getFileCount();
        if (Utils.isVideoFile(file)) {
            long Duration = getGalleryVideoDurationWithSecond(file);
            int nSpaceForVideo = ((int) Duration) / 50;
            int mod = ((int) Duration) % 50;
            // Early exit when the whole blocks alone already exceed the limit, before the partial
            // block is added.
            if (nSpaceForVideo > AppConfig.getMediaspaces())
                return false;

            if (mod > 0)
                nSpaceForVideo++;
            if ((nSpaceForVideo+fileCount) > AppConfig.getMediaspaces())
                return false;
        } else {
            if (fileCount == AppConfig.getMediaspaces())
                return false;

        }
        return true;
    }


    /**
     * Row view references; a new one is made on each getView call and captured by that row's click
     * listener.
     */
    private class ViewHolder {

        TextView dirname;
        TextView ftime;
        ImageView dirimg;
        ImageView video;
        ImageView tick;
        RelativeLayout view_parent;
        View view_bg;
    }

    /**
     * Refreshes fileCount through getFileCount and hands it to the host activity; mContext must be
     * a GalleryActivity or the cast throws ClassCastException.
     */
    private void setTitle () {
        getFileCount();
        ((GalleryActivity)this.mContext).showTitle(this.fileCount);
    }

    /**
     * Formats a video's length as text for the row label. Returns null if the retriever rejects
     * the source, and treats missing duration metadata as zero. Hours appear only at 3600 s or
     * more, while minutes and seconds are always two digits. Example: 3725 s gives 1 hour, "01 :
     * ", then 125 s left gives 2 minutes, "01 : 02 : ", then 5 s left gives "01 : 02 : 05"; 45 s
     * gives "00 : 45".
     */
    private String getGalleryVideoDuration(File f) {
        long timeInmilliseconds = 0;
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        String fileUri = f.getPath();
        Uri convertedUri = Uri.parse(fileUri);
        if (convertedUri == null) {
            return null;
        }
        try {
            retriever.setDataSource(mContext, convertedUri);
        } catch (IllegalArgumentException e) {
            retriever.release();
            return null;
        }

        String duration = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
        retriever.release();

        if (duration != null) {
            timeInmilliseconds = Long.parseLong(duration);
        }
        long timeInSeconds = timeInmilliseconds / 1000;
        String tDuration = "";
        if (timeInSeconds >= 3600) {
            long hours = timeInSeconds / 3600;
            if (hours > 9)
                tDuration = hours + " : ";
            else
                tDuration = "0" + hours + " : ";
            timeInSeconds -= (hours * 3600);
        }

        if (timeInSeconds >= 60) {
            long tmin = timeInSeconds / 60;
            if (tmin > 9)
                tDuration += tmin + " : ";
            else
                tDuration = tDuration + "0" + tmin + " : ";
            timeInSeconds -= (tmin * 60);

        } else {
            tDuration = tDuration + "00 : ";
        }
        if (timeInSeconds < 10)
            tDuration += "0" + timeInSeconds;
        else
            tDuration += timeInSeconds;
        return tDuration;
    }


    /**
     * Case-insensitive extension test: "CLIP.AVI" and "clip.avi" both match, "clip.avi.mp4" does
     * not.
     */
    private boolean isAviFormat(File videoFile) {
        String name = videoFile.getName().toLowerCase();
        if (name.endsWith(".avi")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the length by starting playback in a VlcVideoPlayer, reading its duration in
     * milliseconds and stopping it; the TimeUnit conversion truncates, so 49,999 ms becomes 49 s.
     */
    private long getAviDuration(File file) {
        VlcVideoPlayer mVLCVideoPlayer = new VlcVideoPlayer(mContext);
        mVLCVideoPlayer.startPlay(file.getAbsolutePath());
        long millis = mVLCVideoPlayer.getDuration();
        mVLCVideoPlayer.onStop();
        long duration = TimeUnit.MILLISECONDS.toSeconds(millis);
        return duration;
    }

    /**
     * Returns a video's whole seconds, or 0 when the file is empty or missing (File.length is 0),
     * the retriever throws, or no duration metadata exists; the finally block releases the
     * retriever on every path. A 0 result still costs one space in the counting methods, and
     * truncation means 49,999 ms gives 49 s, which stays within the first 50-second block.
     */
    private long getGalleryVideoDurationWithSecond(File f) {
        long duration = 0;
        long timeInmilliseconds = 0;
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            if (f.length() > 0L) {
                try {
                    retriever.setDataSource(mContext, Uri.fromFile(f));
                    String time = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (time != null) {
                        timeInmilliseconds = Long.parseLong(time);
                        duration = TimeUnit.MILLISECONDS.toSeconds(timeInmilliseconds);
                    }
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            retriever.release();
        }

        return duration;
    }
}
