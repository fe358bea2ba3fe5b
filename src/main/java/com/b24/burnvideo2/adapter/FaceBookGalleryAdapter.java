/*
 * Binds a mixed list of social and cloud media items (Facebook, Instagram, Google Photos, Twitter,
 * Dropbox and Google Drive entries) into grid cells, each showing a thumbnail, a video badge, a
 * formatted duration and a selection tick or uploaded dot. While binding, each item's duration in
 * seconds is written back onto its list entry and onto the cell's tag. A tap reads that tag back
 * to decide whether selecting the item fits the media-space budget. The tap then toggles the
 * item's selection, updates the selected counts in SocialStorage, asks the hosting
 * GalleryFolderActivity to refresh its selected-media view, and persists the selected items of
 * that item's service.
 */
package com.b24.burnvideo2.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.glide.GlideUtils;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.crowdfire.cfalertdialog.CFAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over Social items. It shares the list mData with its ViewHolders, which change
 * selection flags on it directly and call back into save and checkValid.
 */
public class FaceBookGalleryAdapter extends RecyclerViewArrayAdapter<Social, FaceBookGalleryAdapter.ViewHolder> {
    /**
     * Host screen. It supplies the current file count used by the space checks, and its
     * showSelectedMedia is called after every selection change.
     */
    private GalleryFolderActivity mActivity;
    /**
     * Read once, when the adapter is created, from SocialStorage; binding checks each item's url
     * against this list to show the uploaded dot.
     */
    ArrayList<String> uloaded = SocialStorage.getSaveUploaded();

    public FaceBookGalleryAdapter(GalleryFolderActivity activity) {
        super(activity);
        this.mActivity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_social_images, parent, false);
        return new ViewHolder(this, view);
    }

    /**
     * Each service branch sets url (the key checked against the uploaded list), loads a thumbnail,
     * shows or hides the video badge, and stores the duration in seconds on the entry. A duration
     * of 0 makes checkValid charge the item a single media space.
     */
    @Override
    public void onBindViewHolder(FaceBookGalleryAdapter.ViewHolder holder, int position) {
        Social mediaModel = getItem(position);
        String url = "";
        if (mediaModel instanceof Facebook.Data) {
            Facebook.Data data = (Facebook.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            url = data.picture;
            // A non-empty format list with no images marks a video whose length is taken as
            // seconds. Anything else, an item with neither included, is shown as a photo.
            if (data.images != null && data.images.size() > 0 || data.format == null || data.format.size() == 0) {
                GlideUtils.setImage(mContext, holder.image, data.picture);
                holder.ftime.setText("");
                // Photos carry a zero duration so a tap costs one space.
                mData.get(position).duration = 0;
                holder.video.setVisibility(View.GONE);
            } else if (data.format != null && data.format.size() > 0) {

                // The length field is truncated to whole seconds before formatting, for example
                // 12.9 becomes 12.
                long sec = (long) data.length;
                String time = getVideoTimeDuraation(sec);
                holder.ftime.setText(time);
                GlideUtils.setImage(mContext, holder.image, data.picture);
                holder.video.setVisibility(View.VISIBLE);
                mData.get(position).duration = (long) data.length;
            }
        }
        if (mediaModel instanceof Instagram.Data) {
            Instagram.Data data = (Instagram.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            url = data.images.thumbnail.url;
            mData.get(position).duration = 0;
            GlideUtils.setImage(mContext, holder.image, data.images.thumbnail.url);
            // Case-sensitive match on the type string. The duration stays 0 even for videos, so
            // checkValid charges any Instagram item a single space.
            if (data.type.equals("video")) {
                holder.video.setVisibility(View.VISIBLE);
            } else {
                holder.video.setVisibility(View.GONE);
            }
        }
        if (mediaModel instanceof GooglePhotos.Data) {
            GooglePhotos.Data data = (GooglePhotos.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            // Same handling as Instagram: the thumbnail url doubles as the uploaded-list key, and
            // the duration is always 0.
            url = data.images.thumbnail.url;
            mData.get(position).duration = 0;
            GlideUtils.setImage(mContext, holder.image, data.images.thumbnail.url);
            if (data.type.equals("video")) {
                holder.video.setVisibility(View.VISIBLE);
            } else {
                holder.video.setVisibility(View.GONE);
            }
        }

        if (mediaModel instanceof Twitter.Data) {
            Twitter.Data data = (Twitter.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            url = data.mediaEntity.mediaUrlHttps;
            GlideUtils.setImage(mContext, holder.image, data.mediaEntity.mediaUrlHttps);
            if (data.mediaEntity.type.equals("video")) {
                holder.video.setVisibility(View.VISIBLE);
            } else {
                holder.video.setVisibility(View.GONE);
            }

            // Integer division truncates the milliseconds, so 59,999 ms is stored and shown as 59
            // seconds.
            if (data.mediaEntity.type.toLowerCase().equals("video")) {
                mData.get(position).duration = data.mediaEntity.videoInfo.durationMillis / 1000;
                long sec = data.mediaEntity.videoInfo.durationMillis / 1000;
                String time = getVideoTimeDuraation(sec);

                holder.ftime.setText(time);
            } else {
                mData.get(position).duration = 0;
                holder.ftime.setText("");
            }

        }
        if (mediaModel instanceof DropBox.Data) {
            DropBox.Data data = (DropBox.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            url = data.pathDisplay;
            // The item's display path and a size tag are built into a suffix appended to the
            // thumbnail endpoint URL; GlideUtils.setImageDropBox receives it together with the
            // path.
            String prams = "@#,{\"path\":\"" + data.pathDisplay + "\",\"size\":{\".tag\":\"w1024h768\"}}";
            GlideUtils.setImageDropBox(mContext, holder.image, "https://content.dropboxapi.com/2/files/get_thumbnail" + prams, data.pathDisplay);
            // Video detection uses only the lowercased file name, so "Clip.MOV" matches; the check
            // looks for the extension anywhere in the name, not only at its end.
            if (data.name.toLowerCase().contains(".mp4")
                    || data.name.toLowerCase().contains(".flv")
                    || data.name.toLowerCase().contains(".wmv")
                    || data.name.toLowerCase().contains(".vob")
                    || data.name.toLowerCase().contains(".mov")
                    || data.name.toLowerCase().contains(".avi")
                    || data.name.toLowerCase().contains(".qt")
                    || data.name.toLowerCase().contains(".m4p")
                    || data.name.toLowerCase().contains(".m4v")
                    || data.name.toLowerCase().contains(".mkv")
                    || data.name.toLowerCase().contains(".3gp")) {
                holder.video.setVisibility(View.VISIBLE);
                // The duration comes from nested media metadata in milliseconds. Whenever a level
                // is missing, or reading it throws, the cell shows no time and the video counts as
                // one space.
                try {
                    if (data != null) {
                        if (data.mediaInfo != null) {
                            if (data.mediaInfo.metadata != null) {
                                mData.get(position).duration = data.mediaInfo.metadata.duration / 1000;
                                holder.ftime.setText(getVideoTimeDuraation(data.mediaInfo.metadata.duration / 1000));
                            } else {
                                holder.ftime.setText("");
                                mData.get(position).duration = 0;
                            }

                        } else {
                            holder.ftime.setText("");
                            mData.get(position).duration = 0;
                        }
                    } else {
                        holder.ftime.setText("");
                        mData.get(position).duration = 0;
                    }

                } catch (Exception e) {
                    holder.ftime.setText("");
                    mData.get(position).duration = 0;
                }


            } else {
                holder.ftime.setText("");
                holder.video.setVisibility(View.GONE);
                mData.get(position).duration = 0;
            }
        }
        if (mediaModel instanceof GDModel.Data) {
            GDModel.Data data = (GDModel.Data) mediaModel;
            holder.tick.setVisibility(View.GONE);
            GlideUtils.setImage(mContext, holder.image, data.thumbnailLink);
            // The uploaded-list key here is the content link, while the thumbnail comes from a
            // separate thumbnail link.
            url = data.webContentLink;
            // A positive duration is what marks a Drive item as a video; for example, 90,500 ms
            // shows "00 : 01 : 30"... rather "01 : 30" and is stored as 90 seconds.
            if (data.durationMillis > 0) {
                holder.video.setVisibility(View.VISIBLE);
            } else {
                holder.video.setVisibility(View.GONE);
            }

            if (data.durationMillis > 0) {
                mData.get(position).duration = data.durationMillis / 1000;
                String time = getVideoTimeDuraation(data.durationMillis / 1000);
                holder.ftime.setText(time);
            } else {
                holder.ftime.setText("");
                mData.get(position).duration = 0;
            }
        }


        // Selection state overrides the service branches: a selected cell always shows the blue
        // tick and the dimming overlay.
        holder.view_bg.setVisibility(mediaModel.isSelected ? View.VISIBLE : View.GONE);
        if (mediaModel.isSelected) {
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setImageResource(R.drawable.tick_sel_blue);
            holder.view_bg.setVisibility(View.VISIBLE);

        } else {
            // An unselected item already in the uploaded list gets a red dot instead of a tick,
            // with no overlay.
            if (Utils.isSocialAlreadyUploaded(uloaded, url)) {
                holder.tick.setVisibility(View.VISIBLE);
                holder.tick.setImageResource(R.mipmap.red_dot);
                holder.view_bg.setVisibility(View.GONE);
            } else {
                holder.tick.setVisibility(View.GONE);
                holder.tick.setImageResource(R.drawable.tick_sel_blue);
                holder.view_bg.setVisibility(View.GONE);
            }
        }
        // onClick casts this tag back to Long, so it must stay a boxed long duration in seconds.
        holder.itemView.setTag(mediaModel.duration);
    }


    /**
     * Cell views plus a back-reference to the adapter, so a tap can reach the shared list, the
     * host activity and the adapter's save and checkValid.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FaceBookGalleryAdapter mAdapter;
        ImageView image;
        ImageView video;
        ImageView tick;
        TextView ftime;
        RelativeLayout view_bg;

        /**
         * The click listener is set on the whole cell, so the View passed to onClick is itemView
         * and carries the duration tag set in binding.
         */
        public ViewHolder(FaceBookGalleryAdapter adapter, View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mAdapter = adapter;
            image = (ImageView) itemView.findViewById(R.id.folder);
            video = (ImageView) itemView.findViewById(R.id.video);
            tick = (ImageView) itemView.findViewById(R.id.tick);
            ftime = (TextView) itemView.findViewById(R.id.ftime);
            view_bg = (RelativeLayout) itemView.findViewById(R.id.view_bg);
        }

        @Override
        public void onClick(final View v) {
            int position = getAdapterPosition();
            // A tap while the list is being updated has no position and is ignored.
            if (position == RecyclerView.NO_POSITION)
                return;
            // Duration in seconds that was stored when this cell was last bound.
            Long duration = (Long) v.getTag();

            // Only selecting runs the space checks; deselecting always goes through the plain
            // toggle below.
            if (!mAdapter.mData.get(position).isSelected) {
                // Upsell prompt when the extra-alert flag is set and the file count is within four
                // of the limit, for example 46 or more files with 50 spaces. It does not return,
                // so the tap still goes on to the checks below. Either button clears the flag, and
                // "Yes" also sets the extra-spaces request and refreshes the host.
                if (AppConfig.getExtraAlerted() && mAdapter.mActivity.getFileCount() >= AppConfig.getMediaspaces() - 4) {

                    CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(mAdapter.mActivity)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                            .setTitle("Good News!")
                            .setTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setMessage("It looks like you're using all of your media spaces. Would you like an additional 20 spaces for $1.99?")
                            .addButton("No, 50 spaces is enough for now.", Color.rgb(255, 165, 0), Color.rgb(211, 211, 211), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    (dialog, which) -> {
                                        AppConfig.setExtraAlerted(false);
                                        dialog.dismiss();
                                    })
                            .addButton("Yes! I'd like 20 more spaces!", Color.WHITE, Color.rgb(255, 165, 0), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    (dialog, which) -> {
                                        AppConfig.setRequireExtraSpaces(true);
                                        mAdapter.mActivity.showSelectedMedia();
                                        AppConfig.setExtraAlerted(false);
                                        dialog.dismiss();
                                    });

                    alertDialog.setHeaderView(R.layout.warning_header);
                    alertDialog.show();
                }

                // Once the file count has reached the number of spaces, nothing more can be
                // selected and the tap ends here.
                if (mAdapter.mActivity.getFileCount() >= AppConfig.getMediaspaces()) {
                    CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(mAdapter.mActivity)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                            .setTitle("Warning!")
                            .setTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setMessage("Your Media Spaces are full!")
                            .addButton("OK", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    (dialog, which) -> dialog.dismiss());


                    alertDialog.setHeaderView(R.layout.error_header);
                    alertDialog.show();
                    return;
                } else {
                    // Even below the limit, a long video may need more spaces than remain;
                    // checkValid decides using the tagged duration.
                    if (mAdapter.checkValid(duration)) {
                        mAdapter.mData.get(position).isSelected = !mAdapter.mData.get(position).isSelected;
                        mAdapter.notifyItemChanged(position);
                        if (mAdapter.mData.get(position).isSelected) {
                            // Storage keeps running selected counts per item, so each toggle must
                            // be paired with exactly one increase or decrease call.
                            SocialStorage.increaseSelectedCount(mAdapter.mData.get(position));
                        } else {
                            SocialStorage.decreaseSelectedCount(mAdapter.mData.get(position));
                        }
                        mAdapter.mActivity.showSelectedMedia();
                    } else {
                        Toast.makeText(mAdapter.mActivity, "You don't have enough media spaces to upload this file!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                mAdapter.mData.get(position).isSelected = !mAdapter.mData.get(position).isSelected;
                mAdapter.notifyItemChanged(position);
                if (mAdapter.mData.get(position).isSelected) {
                    SocialStorage.increaseSelectedCount(mAdapter.mData.get(position));
                } else {
                    SocialStorage.decreaseSelectedCount(mAdapter.mData.get(position));
                }
                mAdapter.mActivity.showSelectedMedia();
            }
            // Runs after every toggle that reaches this point, so stored selections follow each
            // change. Refused taps return earlier and save nothing.
            mAdapter.save(mAdapter.mData.get(position));
        }
    }


    /**
     * Rebuilds the full selection for the service of the given item by scanning all of mData and
     * casting each selected entry to that service's type. The list must therefore hold items of a
     * single service, or the cast throws. With nothing selected, an empty list is saved.
     */
    public void save(Social data) {
        List<Facebook.Data> facebookList = new ArrayList<>();
        List<DropBox.Data> dropBoxList = new ArrayList<>();
        List<Instagram.Data> instaList = new ArrayList<>();
        List<GDModel.Data> gDriveList = new ArrayList<>();
        List<Twitter.Data> twitterList = new ArrayList<>();
        List<GooglePhotos.Data> googlePhotosList = new ArrayList<>();

        if (data instanceof Facebook.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    facebookList.add((Facebook.Data) social);
                }
            }
            SocialStorage.saveFaceBookSelected(facebookList);
        } else if (data instanceof Twitter.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    twitterList.add((Twitter.Data) social);
                }
            }
            SocialStorage.saveTwitterSelected(twitterList);
        } else if (data instanceof GDModel.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    gDriveList.add((GDModel.Data) social);
                }
            }
            SocialStorage.saveGDriveSelected(gDriveList);
        } else if (data instanceof GooglePhotos.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    googlePhotosList.add((GooglePhotos.Data) social);
                }
            }
            SocialStorage.saveGooglePhotosSelected(googlePhotosList);
        } else if (data instanceof DropBox.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    dropBoxList.add((DropBox.Data) social);
                }
            }
            SocialStorage.saveDropBoxSelected(dropBoxList);
        } else if (data instanceof Instagram.Data) {
            for (Social social : mData) {
                if (social.isSelected) {
                    instaList.add((Instagram.Data) social);
                }
            }
            SocialStorage.saveInstagramSelected(instaList);
        }
    }


    // Videos take one media space per started block of 50 seconds; other media take one space.
    private boolean checkValid(long duration) {
        int mCount = mActivity.getFileCount();
        if (duration > 0) {
            int dur = (int) duration;
            int min = dur / 50;
            int sec = dur % 50;
            // Early exit when the full blocks alone exceed the total number of spaces.
            if (min > AppConfig.getMediaspaces())
                return false;
            int count = sec > 0 ? min + 1 : min;

            if (count + mCount > AppConfig.getMediaspaces())
                return false;
        } else {
            // A photo or zero-duration item is refused only when the file count equals the number
            // of spaces exactly; with 50 spaces and 49 files it is allowed.
            if (mCount == AppConfig.getMediaspaces())
                return false;
        }
        return true;
    }

    /**
     * Formats a number of seconds as "HH : MM : SS", with the hours part only at one hour or more.
     * For example, 3725 gives hh = 1, leaving 125, then mm = 2, leaving 5, so "01 : 02 : 05"; 45
     * gives "00 : 45". Zero or negative input gives an empty string.
     */
    public static String getVideoTimeDuraation(long duration) {
        String timerString = "";
        if (duration > 0) {
            try {
                if (duration >= 3600) {
                    long hh = duration / (3600);
                    // Pads to two digits only below 10; 100 hours or more prints every digit.
                    if (hh > 9) {
                        timerString = timerString + hh + " : ";
                    } else {
                        timerString = timerString + "0" + hh + " : ";
                    }
                    duration = duration - hh * (3600);
                }

                if (duration >= 60) {
                    long mm = duration / 60;
                    if (mm > 9) {
                        timerString = timerString + mm + " : ";
                    } else {
                        timerString = timerString + "0" + mm + " : ";
                    }
                    duration = duration - mm * (60);
                } else {
                    // Under a minute, a zero minutes field is written so the result always has at
                    // least minutes and seconds.
                    timerString = timerString + "00" + " : ";
                }

                if (duration < 10) {
                    timerString = timerString + "0" + duration;
                } else {
                    timerString = timerString + duration;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return timerString;

    }
}
