/*
 * Shows the user's chosen upload items in a RecyclerView, mixing local files (UploadList) with
 * media from social and cloud sources. It keeps the private SharedPreferences store "ALLVIDEOS" in
 * step with edits. Local files are stored there as two parallel string lists, "VIDEO" for paths
 * and "VIDEOTITLE" for titles, which titleChange, delete, remove and swap read, change and write
 * back. Deletes and moves also update the owning AddRemoveFrm's selectedFilesTmp, which is
 * expected to line up index for index with items. Each row's delete state lives in the item's
 * deleteClicked flag, so recycled rows redraw it correctly.
 */
package com.b24.burnvideo2.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.frm.AddRemoveFrm;
import com.b24.burnvideo2.glide.GlideUtils;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.model.UploadList;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * The adapter is also the click listener of every row it inflates; see onClick.
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Public and refilled in place by updateData, so any other holder of the same list object sees
     * the changes.
     */
    public ArrayList<Social> items;
    SharedPreferences mSharedPreferences;
    /**
     * Shared by the ViewHolder methods; titleChange, remove and swap take a fresh editor before
     * writing, while delete reuses this one.
     */
    SharedPreferences.Editor mEditor;
    private OnEditItemClickListener onEditItemClickListener;
    /**
     * Integer math multiplies first, then divides: a width of 1080 gives 1080*300/720 = 450.
     */
    int scale_value = MainActivity.width*300/720;
    /**
     * The owning fragment, which delete, remove and swap call back into.
     */
    private AddRemoveFrm currentAddRemovefrm;

    public void setOnEditItemClickListener(OnEditItemClickListener onEditItemClickListener) {
        this.onEditItemClickListener = onEditItemClickListener;
    }


    /**
     * list must be non-null, because initData calls size() on it straight away.
     */
    public UploadPhotoAdapter(Context context, ArrayList<Social> list, AddRemoveFrm ownerFragment) {
        mContext = context;
        items = list;
        currentAddRemovefrm = ownerFragment;
        mSharedPreferences = mContext.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE);
        mEditor =  mSharedPreferences.edit();
        initData();

    }

    /**
     * If both lists exist, the current list is cleared and refilled in place. If only newItems
     * exists, it is adopted. If newItems is null, the old items stay, but they are still re-read
     * and redrawn.
     */
    public void updateData(ArrayList<Social> newItems) {

        if (items != null && newItems != null) {
            items.clear();
            items.addAll(newItems);
        } else if (newItems != null) {
            items = newItems;
        }
        initData();
        notifyDataSetChanged();
    }

    /**
     * Sets the info label of every UploadList item; other Social types are left as they are.
     */
    private void initData() {

        for (int i = 0; i < items.size(); i++) {

            Social ITEM = items.get(i);
            if (ITEM instanceof UploadList) {
                UploadList NOW = (UploadList) ITEM;

                File item = NOW.file;
                // For video files that are not AVI, the duration is read first, but info ends up
                // as "Video" for every video file and "Picture" for everything else, which
                // bindMovie shows in txt_info.
                if (Utils.isVideoFile(item)) {
                    boolean isAVI = Utils.isAviFormat(item);
                    if (!isAVI)
                    {
                        String VideoDuration = Utils.getVideoDuration(mContext,item);
                        NOW.info = VideoDuration;
                    }
                    ((UploadList) items.get(i)).info = "Video";
                } else {
                    ((UploadList) items.get(i)).info = "Picture";
                }
            }

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView can add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_upload, parent, false);
        // Row clicks go to onClick, which reads the item back from the tag set during binding.
        view.setOnClickListener(this);
        return new ViewHolder(view ,this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Social social = items.get(position);
        if (social instanceof UploadList) {
            // Local files and remote media fill the same views in different ways, so the runtime
            // type picks the binder.
            holder.bindMovie((UploadList) social);
        } else {
            holder.bindSocial(social);
        }


        // The views are looked up by id here so the click handler below can capture them as final
        // locals.
        final ImageView sDelete = (ImageView) holder.itemView.findViewById(R.id.show_delete_btn);
        final AppCompatButton sDeleteBtn = (AppCompatButton) holder.itemView.findViewById(R.id.delete_btn);
        final AppCompatButton sCancel = (AppCompatButton) holder.itemView.findViewById(R.id.undo_btn);
        sDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one row may show the confirm and undo buttons, so every other item's flag
                // is cleared first.
                for(int i=0;i<items.size(); i++){
                    items.get(i).deleteClicked = false;
                }
                // The rebind requested here runs after this handler returns, so it already sees
                // the flag set on the next line and keeps this row in delete mode.
                notifyDataSetChanged();
                social.deleteClicked = true;
                sDelete.setVisibility(View.GONE);
                sDeleteBtn.setVisibility(View.VISIBLE);
                sCancel.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The callback is posted with a 50 ms delay on a Handler tied to the calling thread's looper,
     * not run at once. The item comes from the view tag, so it is whatever was bound last.
     */
    @Override
    public void onClick(final View v) {

        if (onEditItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEditItemClickListener.onItemClicked(v, (Social) v.getTag());
                }
            }, 50);
        }
    }

    /**
     * Implemented by the owner to react to a tap on a row, receiving the row view and its item.
     */
    public interface OnEditItemClickListener {

        void onItemClicked(View itemView, Social item);
    }

    /**
     * An inner class, so it reads the adapter's items, mContext and SharedPreferences directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private UploadPhotoAdapter mAdapter;
        @BindView(R.id.txt_title)
        public
        TextView txt_title;
        @BindView(R.id.ftime)
        public
        TextView ftime;
        @BindView(R.id.txt_info)
        public
        TextView txt_info;
        @BindView(R.id.img_photo)
        public
        ImageView img_photo;
        @BindView(R.id.img_edit)
        public
        ImageView img_edit;
        @BindView(R.id.show_delete_btn)
        ImageView mShowDeleteBtn;

        @BindView(R.id.delete_btn)
        AppCompatButton mDeleteBtn;

        @BindView(R.id.undo_btn)
        AppCompatButton mCanCelBtn;

        public
        ViewHolder(View v, UploadPhotoAdapter adapter) {
            super(v);
            mAdapter = adapter;
            // Fills the @BindView fields and attaches the @OnClick and @OnTextChanged handlers
            // through the matching binding class.
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.undo_btn)
        void hideDelete() {
            Social item = (Social) itemView.getTag();
            item.deleteClicked = false;
            mShowDeleteBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            mCanCelBtn.setVisibility(View.GONE);
        }

        public void bindMovie(UploadList item) {

            File file = item.file;

            // Loads the local file through Glide, showing dir_default until it is ready.
            Glide.with(mContext)
                    .load(Uri.fromFile(file))
                    .placeholder(R.mipmap.dir_default)
                    .into(img_photo);

            // The placeholder title "UNTITLED" is cleared on the item itself, so later binds and
            // saves see an empty title. setText below also fires titleChange, which returns early
            // on empty text.
            if ("UNTITLED".equals(item.title))
                item.title = "";
            txt_title.setText(item.title);

            txt_info.setText(item.info);


            // The tag lets onClick, hideDelete and titleChange find the item behind this row.
            itemView.setTag(item);

            // Recycled rows keep old visibility, so both states are set explicitly from the item's
            // flag.
            if (item.deleteClicked) {
                mShowDeleteBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mCanCelBtn.setVisibility(View.VISIBLE);
            } else {
                mShowDeleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
                mCanCelBtn.setVisibility(View.GONE);
            }
            boolean isVIDEO = Utils.isVideoFile(file);

            if (isVIDEO) {
                ftime.setVisibility(View.VISIBLE);
                // The duration is read from the file on every bind, on the calling thread.
                String time = getGalleryVideoDuration(file);
                ftime.setText(time);
            } else
                ftime.setText("");

        }

        /**
         * Builds "HH : MM : SS" when at least an hour, otherwise "MM : SS", from the metadata
         * duration in milliseconds. For example, 3725000 ms is 3725 s, which becomes "01 : " with
         * 125 s left, then "02 : " with 5 s left, giving "01 : 02 : 05". For 45000 ms it gives "00
         * : 45". Any exception yields "--:--".
         */
        private String getGalleryVideoDuration(File file) {

            Uri uri = Uri.parse(file.getPath());
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            long duration = 0;
            String time = "--:--";
            try {
                retriever.setDataSource(mContext, uri);
                String timeRex = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // Missing duration metadata counts as 0, giving "00 : 00" rather than "--:--".
                duration = timeRex != null ? Long.parseLong(timeRex) : 0;
                // Whole seconds only; the remaining milliseconds are dropped.
                duration = duration / 1000;
                time = "";
                // Exactly 3600 s counts as an hour and 60 s as a minute: "01 : 00 : 00" and
                // "01 : 00".
                if (duration >= 3600) {
                    long hr = duration / 3600;
                    if (hr > 9) time += hr + " : ";
                    else time += "0" + hr + " : ";
                    duration -= hr * 3600;
                }
                if (duration >= 60) {
                    long min = duration / 60;
                    if (min > 9) time += min + " : ";
                    else time += "0" + min + " : ";
                    duration -= min * 60;
                } else {
                    time += "00" + " : ";
                }

                // Seconds are always padded to two digits: 7 becomes "07".
                if (duration < 10) {
                    time += "0" + duration;
                } else
                    time += duration;

            } catch (Exception e) {
                retriever.release();
                time = "--:--";
            }
            return time;
        }

        /**
         * Each known remote type sets its own thumbnail, type label and duration text. The checks
         * are separate ifs, and only the first matching type's fields are read.
         */
        public void bindSocial(final Social item) {

            if ("UNTITLED".equals(item.title))
                item.title = "";
            txt_title.setText(item.title);
            itemView.setTag(item);

            if (item instanceof Facebook.Data) {
                Facebook.Data data = (Facebook.Data) item;
                // A Facebook item counts as a picture when it has images, and as a video when it
                // has format entries.
                if (data.images != null && data.images.size() > 0) {
                    GlideUtils.setImage(mContext, img_photo, data.picture);
                    txt_info.setText("Picture");
                    ftime.setText("");
                } else if (data.format != null && data.format.size() > 0) {
                    GlideUtils.setImage(mContext, img_photo, data.picture);
                    txt_info.setText("Video");
                    ftime.setText(FaceBookGalleryAdapter.getVideoTimeDuraation((long) data.length));
                }
            }

            if (item instanceof Instagram.Data) {
                Instagram.Data data = (Instagram.Data) item;
                GlideUtils.setImage(mContext, img_photo, data.images.thumbnail.url);
                // The label is "Video" only for a type that is exactly "video", matched with case.
                txt_info.setText(data.type.equals("video") ? "Video" : "Picture");
                ftime.setText("");
            }

            if (item instanceof GooglePhotos.Data) {
                GooglePhotos.Data data = (GooglePhotos.Data) item;
                GlideUtils.setImage(mContext, img_photo, data.images.thumbnail.url);
                txt_info.setText(data.type.equals("video") ? "Video" : "Picture");
                ftime.setText("");
            }

            if (item instanceof Twitter.Data) {
                Twitter.Data data = (Twitter.Data) item;
                GlideUtils.setImage(mContext, img_photo, data.mediaEntity.mediaUrlHttps);
                txt_info.setText(data.mediaEntity.type.equals("video") ? "Video" : "Picture");
                // The label above matches "video" with case, but this duration check ignores case.
                // Here the duration is passed to the formatter in seconds.
                if(data.mediaEntity.type.toLowerCase().equals("video"))
                    ftime.setText(FaceBookGalleryAdapter.getVideoTimeDuraation(data.mediaEntity.videoInfo.durationMillis / 1000L));
                else
                    ftime.setText("");
            }

            if (item instanceof GDModel.Data) {
                GDModel.Data data = (GDModel.Data) item;
                GlideUtils.setImage(mContext, img_photo, data.thumbnailLink);
                // A positive durationMillis is what marks a Drive item as a video.
                txt_info.setText(data.durationMillis > 0 ? "Video" : "Picture");

                if (data.durationMillis > 0)
                    ftime.setText(FaceBookGalleryAdapter.getVideoTimeDuraation(data.durationMillis / 1000L));
                else
                    ftime.setText("");
            }

            if (item instanceof DropBox.Data) {
                DropBox.Data data = (DropBox.Data) item;
                String photo_url = "https://content.dropboxapi.com/2/files/get_thumbnail";
                String photo_param = "@#,{\"path\":\"" + data.pathDisplay + "\",\"size\":{\".tag\":\"w640h480\"}}";
                photo_url = photo_url + photo_param;
                GlideUtils.setImageDropBox(mContext, img_photo, photo_url, data.pathDisplay);
                // Dropbox items start as pictures and switch to video when the name contains any
                // listed extension anywhere in it. For example, "clip.mp4.jpg" counts as a video.
                txt_info.setText("Picture");
                ftime.setText("");
                // Treat known video extensions as videos
                if (data.name.toLowerCase().contains(".mp4") || data.name.toLowerCase().contains(".mov")
                        || data.name.toLowerCase().contains(".flv") || data.name.toLowerCase().contains(".wmv")
                        || data.name.toLowerCase().contains(".vob") || data.name.toLowerCase().contains(".qt")
                        || data.name.toLowerCase().contains(".m4p") || data.name.toLowerCase().contains(".m4v")
                        || data.name.toLowerCase().contains(".mkv") || data.name.toLowerCase().contains(".3gp")) {
                    txt_info.setText("Video");
                    ftime.setText(FaceBookGalleryAdapter.getVideoTimeDuraation(data.mediaInfo.metadata.duration / 1000));
                }
            }


            // This restores the delete-mode state for the recycled row, as in bindMovie.
            if (item.deleteClicked) {
                mShowDeleteBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mCanCelBtn.setVisibility(View.VISIBLE);
            } else {
                mShowDeleteBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
                mCanCelBtn.setVisibility(View.GONE);
            }

        }


        /**
         * Runs on every text change, including setText during binding. Each run rereads both
         * stored lists and writes "VIDEOTITLE" back.
         */
        @OnTextChanged(R.id.txt_title)
        void titleChange() {

            String currentText = txt_title.getText().toString();
            Log.d("TEXTCHANGE", "currnet text = " + currentText);
            ArrayList<String> videoItems = Utils.convertStringToList(mSharedPreferences.getString("VIDEO", ""));
            ArrayList<String> videoTitlesItems = Utils.convertTitleToList(mSharedPreferences.getString("VIDEOTITLE", ""));
            int k = videoTitlesItems.size();
            // Empty text, or the text "null", is never saved, so clearing a title leaves the
            // stored title as it was.
            if (currentText == null || currentText.isEmpty() || currentText.equals("null"))
                return;



            // The title is kept on the item, and the position in "VIDEO" that matches this file's
            // path picks which entry of "VIDEOTITLE" to overwrite. The two lists are assumed to be parallel. If the title
            // list is shorter, the write is silently dropped.
            for (int i = 0; i < videoItems.size(); i++) {
                // The row's item is looked up again on each pass. Items that are not UploadList
                // skip every pass and end with an unchanged write.
                Social socialItem = items.get(getAdapterPosition());
                UploadList uploadList=null;
                if(socialItem instanceof  UploadList)
                    uploadList = (UploadList)socialItem;
                else
                    continue;
                String path = uploadList.file.getAbsolutePath();

                if (videoItems.get(i).equalsIgnoreCase(path)) {
                    uploadList.title = currentText;
                    try {
                        videoTitlesItems.set(i, currentText);
                    } catch (IndexOutOfBoundsException e) {

                    }
                }

            }
            // The titles list is written back even when no path matched.
            String list = Utils.convertListToString(videoTitlesItems);

            mEditor = mSharedPreferences.edit();
            mEditor.putString("VIDEOTITLE", list);
            mEditor.apply();

        }


        @OnClick(R.id.delete_btn)
        void delete() {
            // getAdapterPosition is negative when the row has no current position, for example
            // while it is being removed, so the click is ignored.
            int pos = getAdapterPosition();
            if (pos < 0)
                return;
            Social item = items.get(pos);
            if ((item instanceof UploadList)) {
                // For local files, the path is removed from the stored "VIDEO" list by a
                // case-insensitive match. remove then rebuilds "VIDEOTITLE" and drops the row.
                ArrayList<String> videoItems = Utils.convertStringToList(mSharedPreferences.getString("VIDEO", ""));

                for (int i = 0; i < videoItems.size(); i++) {
                    if (pos >= 0 && videoItems.get(i).equalsIgnoreCase(((UploadList) items.get(pos)).file.getAbsolutePath())) {

                        videoItems.remove(i);
                    }
                }

                String list = Utils.convertListToString(videoItems);
                mEditor.putString("VIDEO", list);
                // The two AppConfig flags are stored with the path list, mirroring the write in
                // swap.
                mEditor.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
                mEditor.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
                mEditor.apply();
                // mAdapter is passed on, but remove acts on the outer adapter instance.
                UploadPhotoAdapter.this.remove(pos, mAdapter);
            } else
            {
                // Remote items are removed from the fragment by uploaded_id, then from items. The
                // list is saved through SocialStorage and the source's selected count is lowered
                // before the row is dropped.
                currentAddRemovefrm.removeSocialMedia(item.uploaded_id);
                items.remove(pos);
                SocialStorage.save(items);
                SocialStorage.decreaseSelectedCount(item);
                notifyItemRemoved(pos);

            }

            // Both kinds of delete end by refreshing the fragment's title and saving positions.
            currentAddRemovefrm.showTitle();
            currentAddRemovefrm.savePositions();
        }


    }

    /**
     * Removes the row, then rewrites "VIDEOTITLE" from the titles of the UploadList items that
     * remain, in adapter order, so the stored titles follow the on-screen order.
     */
    public void remove(int position, UploadPhotoAdapter mAdapter) {
        items.remove(position);
        notifyItemRemoved(position);

        ArrayList<String> videoTitles = new ArrayList<>();
        ArrayList<String> videoTitlesDoNothing = Utils.convertTitleToList(mSharedPreferences.getString("VIDEOTITLE", ""));
        if (videoTitlesDoNothing != null) {
            for (String lst : videoTitlesDoNothing) {
                videoTitles.add(lst);
            }
        }

        // Remote items are skipped, so this list holds one title per remaining local file.
        ArrayList<String> videoTitlesList = new ArrayList<>();
        for(Social item : items)
        {
            if((item instanceof  UploadList))
            {
                UploadList nowItem = (UploadList)item;
                videoTitlesList.add(nowItem.title);
            }
        }
        String list = Utils.convertListToString(videoTitlesList);

        mEditor = mSharedPreferences.edit();
        mEditor.putString("VIDEOTITLE", list);
        mEditor.apply();

        // The same position is removed from selectedFilesTmp to keep it aligned with items.
        currentAddRemovefrm.selectedFilesTmp.remove(position);
        currentAddRemovefrm.showTitle();
    }

    /**
     * Meant for drag moves. selectedFilesTmp and the stored lists move the first element to the
     * second index, while items swaps the two entries. For adjacent positions such as 2 and 3 both
     * give the same order.
     */
    public void swap(int firstPosition, int secondPosition) {


        Log.d("Tag firstPosition = ", firstPosition + "");
        Log.d("Tag secondPosition = ", secondPosition + "");

        Social curObject = currentAddRemovefrm.selectedFilesTmp.get(firstPosition);
        currentAddRemovefrm.selectedFilesTmp.remove(firstPosition);
        currentAddRemovefrm.selectedFilesTmp.add(secondPosition, curObject);

        Collections.swap(items, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);

        // Only moves of local files touch the stored lists. Adapter positions are used as indices
        // into "VIDEO" and "VIDEOTITLE", so those lists are expected to match the order of items.
        if (curObject instanceof UploadList) {
            try
            {
                ArrayList<String> videoItems = new ArrayList<>();
                ArrayList<String> videoTitles = new ArrayList<>();
                String v = mSharedPreferences.getString("VIDEO", "");
                String t = mSharedPreferences.getString("VIDEOTITLE", "");
                ArrayList<String> storedVideoItems = Utils.convertStringToList(v);
                ArrayList<String> storedVideoTitles = Utils.convertTitleToList(t);
                if (storedVideoItems != null) {
                    for (String lst : storedVideoItems) {
                        videoItems.add(lst);
                    }
                    for (String lst : storedVideoTitles) {
                        videoTitles.add(lst);
                    }
                }

                // The path and its title move together, keeping the two stored lists parallel.
                String tempVideoItems = videoItems.get(firstPosition);
                String tempVideoTitles = videoTitles.get(firstPosition);
                videoItems.remove(firstPosition);
                videoTitles.remove(firstPosition);
                videoItems.add(secondPosition, tempVideoItems);
                videoTitles.add(secondPosition, tempVideoTitles);
                String list = Utils.convertListToString(videoItems);
                String listTitles = Utils.convertListToString(videoTitles);

                mEditor = mSharedPreferences.edit();
                mEditor.putString("VIDEO", list);
                mEditor.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
                mEditor.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
                mEditor.putString("VIDEOTITLE", listTitles);
                mEditor.apply();
            }
            catch (IndexOutOfBoundsException e)
            {

            }

        }

    }

}
