package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dropbox.DropboxClientFactory;
import com.b24.burnvideo2.dropbox.ListFolderTask;
import com.b24.burnvideo2.gdrive.GDAsyncTask;
import com.b24.burnvideo2.gdrive.GDController;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.dropbox.core.android.Auth;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media source picker: the camera tile opens GalleryActivity on the phone's storage, online items
 * are listed in lst_collection. Picks are kept in the "ALLVIDEOS" prefs and in SocialStorage; done
 * and back return RESULT_OK / RESULT_CANCELED to AddRemoveFrm.
 */
public class GalleryFolderActivity extends FaceBookLoginActivity implements View.OnClickListener {

    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_DRIVE_SIGN_IN = 1002;
    /** GDController asks for Google's consent screen with this request code. */
    private static final int REQUEST_DRIVE_AUTH = 5220;

    @BindView(R.id.txt_back)
    TextView txt_back;
    @BindView(R.id.txt_done)
    TextView txt_done;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.lin_done)
    LinearLayout lin_done;
    @BindView(R.id.camera)
    FrameLayout camera;
    @BindView(R.id.cameraText)
    TextView cameraText;
    @BindView(R.id.facebook)
    FrameLayout facebook;
    @BindView(R.id.facebookText)
    TextView facebookText;
    @BindView(R.id.clickGPhotos)
    FrameLayout googlePhotos;
    @BindView(R.id.googlePhotosText)
    TextView googlePhotosText;
    @BindView(R.id.twitter)
    FrameLayout twitter;
    @BindView(R.id.twitterText)
    TextView twitterText;
    @BindView(R.id.instagram)
    FrameLayout instagram;
    @BindView(R.id.instagramText)
    TextView instagramText;
    @BindView(R.id.drive)
    FrameLayout drive;
    @BindView(R.id.driveText)
    TextView driveText;
    @BindView(R.id.dropbox)
    FrameLayout dropbox;
    @BindView(R.id.dropboxText)
    TextView dropboxText;
    @BindView(R.id.txt_media_count)
    TextView txt_media_count;
    @BindView(R.id.lst_collection)
    RecyclerView lst_collection;
    @BindString(R.string.dropbox_app_key)
    String mDropboxAppKey;

    FaceBookGalleryAdapter adapter;
    /** Spaces taken by the local files saved under "VIDEO"; recounted when GalleryActivity returns. */
    int localSpaces;
    /** Set while Dropbox's AuthActivity is open; onResume then takes the token it left. */
    private boolean dropboxSignIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folder);
        ButterKnife.bind(this);
        Typeface gothicTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        Typeface gothicBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.TTF");
        txt_back.setTypeface(gothicTypeface);
        txt_done.setTypeface(gothicBoldTypeface);
        txt_media_count.setTypeface(gothicBoldTypeface);
        for (TextView text : new TextView[]{cameraText, facebookText, googlePhotosText, twitterText, instagramText, driveText, dropboxText})
            text.setTypeface(gothicTypeface);

        lin_back.setOnClickListener(this);
        lin_done.setOnClickListener(this);
        camera.setOnClickListener(this);
        dropbox.setOnClickListener(this);
        drive.setOnClickListener(this);

        adapter = new FaceBookGalleryAdapter(this);
        lst_collection.setLayoutManager(new GridLayoutManager(this, 3));
        lst_collection.setAdapter(adapter);

        countLocalSpaces();
        showSelectedMedia();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                break;
            case R.id.lin_done:
                // AddRemoveFrm reloads the picks from SocialStorage; it only needs the lists present.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(Social.class.getName(), new ArrayList<Social>());
                intent.putExtra(Twitter.Data.class.getName(), new ArrayList<Twitter.Data>());
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                break;
            case R.id.camera:
                Utils.selectedFolder = Environment.getExternalStorageDirectory().getPath();
                startActivityForResult(new Intent(this, GalleryActivity.class), REQUEST_GALLERY);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.dropbox:
                openDropbox();
                break;
            case R.id.drive:
                openDrive();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY) {
            countLocalSpaces();
            showSelectedMedia();
        }
        if (requestCode == REQUEST_DRIVE_SIGN_IN) {
            try {
                loadDrive(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                Utils.showToast(this, "Google sign in failed");
            }
        }
        if (requestCode == REQUEST_DRIVE_AUTH && resultCode == RESULT_OK)
            loadDrive(GDController.getInstance().signInAccount);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dropboxSignIn) {
            dropboxSignIn = false;
            String token = Auth.getOAuth2Token();
            if (token != null) {
                DropboxClientFactory.storeAccessToken(this, token);
                loadDropbox();
            }
        }
    }

    private void openDropbox() {
        if (DropboxClientFactory.getAccessToken(this) == null) {
            dropboxSignIn = true;
            Auth.startOAuth2Authentication(this, mDropboxAppKey);
        } else {
            loadDropbox();
        }
    }

    /** Lists the Dropbox media in place of what lst_collection showed; saved picks come back selected. */
    private void loadDropbox() {
        DropboxClientFactory.init(DropboxClientFactory.getAccessToken(this));
        final List<Social> items = new ArrayList<>();
        adapter.setmData(items);
        new ListFolderTask(this, DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(List<Social> list) {
                // each of these has already come through onUpdate
            }

            @Override
            public void onUpdate(DropBox.Data data) {
                if (data == null)
                    return;
                for (DropBox.Data saved : SocialStorage.getDropBoxSelected()) {
                    if (saved.id.equals(data.id))
                        data = saved;
                }
                items.add(data);
                adapter.setmData(items);
            }
        }).execute();
    }

    private void openDrive() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.google_server_client_id))
                .requestScopes(new Scope(DriveScopes.DRIVE_READONLY))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_DRIVE_SIGN_IN);
    }

    private void loadDrive(GoogleSignInAccount account) {
        GDController controller = GDController.getInstance();
        controller.setActivity(this);
        controller.setSignInAccount(account);
        controller.setImageFeed(new ArrayList<Social>());
        new GDAsyncTask(this, controller, adapter).execute();
    }

    /**
     * Counts as GalleryAdapter does: a local video takes one space per started 50 seconds, any
     * other file one space.
     */
    private void countLocalSpaces() {
        localSpaces = 0;
        ArrayList<String> paths = Utils.convertStringToList(getSharedPreferences("ALLVIDEOS", MODE_PRIVATE).getString("VIDEO", ""));
        for (String path : paths) {
            File file = new File(path);
            if (Utils.isVideoFile(file))
                localSpaces += (int) Utils.getVideoDurationWithSecond(this, file) / 50 + 1;
            else
                localSpaces++;
        }
    }

    /**
     * Local spaces plus the online items' running total that FaceBookGalleryAdapter keeps in
     * SocialStorage.
     */
    public int getFileCount() {
        return localSpaces + SocialStorage.getSelectedTemp();
    }

    public void showSelectedMedia() {
        txt_media_count.setText(getFileCount() + " / " + AppConfig.getMediaspaces());
    }

    @Override
    public void onFaceBookLoginSuccess(LoginResult loginResult) {
        loadFacebookMedia();
    }

    @Override
    public void onFaceBookLoginCancel() {
        Utils.showToast(this, "Facebook login cancelled");
    }

    @Override
    public void onFaceBookLoginError(FacebookException error) {
        Utils.showToast(this, error.getMessage());
    }

    private void loadFacebookMedia() {
        adapter.notifyDataSetChanged();
    }
}
