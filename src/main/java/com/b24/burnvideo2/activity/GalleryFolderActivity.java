package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.dropbox.DropboxClientFactory;
import com.b24.burnvideo2.dropbox.ListFolderTask;
import com.b24.burnvideo2.gdrive.GDAsyncTask;
import com.b24.burnvideo2.gdrive.GDController;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.utils.GsonUtils;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.facebook.AccessToken;
import com.dropbox.core.android.Auth;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.twitter.sdk.android.core.models.MediaEntity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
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

    /**
     * Request codes that onActivityResult compares in separate if checks, so they must differ from
     * each other and from REQUEST_DRIVE_AUTH, or one result would run two branches.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_DRIVE_SIGN_IN = 1002;
    /** GDController asks for Google's consent screen with this request code. */
    public static final int REQUEST_DRIVE_AUTH = 5220;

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
    /**
     * Dropbox app key handed to Auth.startOAuth2Authentication in openDropbox.
     */
    @BindString(R.string.dropbox_app_key)
    String mDropboxAppKey;

    /**
     * The one grid adapter every source feeds through setmData; each call replaces what is shown,
     * so the last listing to arrive is the one visible.
     */
    FaceBookGalleryAdapter adapter;
    /** Spaces taken by the local files saved under "VIDEO"; recounted when GalleryActivity returns. */
    int localSpaces;
    /** Set while Dropbox's AuthActivity is open; onResume then takes the token it left. */
    private boolean dropboxSignIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folder);
        // Views must be bound before the typefaces and listeners below touch them.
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
        facebook.setOnClickListener(this);
        dropbox.setOnClickListener(this);
        drive.setOnClickListener(this);
        instagram.setOnClickListener(this);
        twitter.setOnClickListener(this);
        googlePhotos.setOnClickListener(this);

        adapter = new FaceBookGalleryAdapter(this);
        lst_collection.setLayoutManager(new GridLayoutManager(this, 3));
        lst_collection.setAdapter(adapter);

        // Local spaces are counted before showSelectedMedia so the first counter text already
        // includes them.
        countLocalSpaces();
        showSelectedMedia();
        onAuthRedirect(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Back returns RESULT_CANCELED with no data, while done below returns RESULT_OK
                // with empty lists.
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
                // Points the shared Utils.selectedFolder at the external storage root before
                // GalleryActivity starts; its return under REQUEST_GALLERY triggers the recount in
                // onActivityResult.
                Utils.selectedFolder = Environment.getExternalStorageDirectory().getPath();
                startActivityForResult(new Intent(this, GalleryActivity.class), REQUEST_GALLERY);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.facebook:
                // isLoggedIn, loginManager and LOGIN_PERMISSIONS come from FaceBookLoginActivity;
                // after a login, onFaceBookLoginSuccess runs the same loadFacebookMedia.
                if (isLoggedIn())
                    loadFacebookMedia();
                else
                    loginManager.logInWithReadPermissions(this, LOGIN_PERMISSIONS);
                break;
            case R.id.dropbox:
                openDropbox();
                break;
            case R.id.drive:
                openDrive();
                break;
            case R.id.instagram:
                openOnlineSource(INSTAGRAM);
                break;
            case R.id.twitter:
                openOnlineSource(TWITTER);
                break;
            case R.id.clickGPhotos:
                openOnlineSource(GOOGLE_PHOTOS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super receives every result before the source-specific checks below.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY) {
            // GalleryActivity can change the saved "VIDEO" list, so the local spaces are recounted
            // before the counter is redrawn.
            countLocalSpaces();
            showSelectedMedia();
        }
        if (requestCode == REQUEST_DRIVE_SIGN_IN) {
            try {
                // resultCode is not checked here; a cancelled or failed Google sign-in comes out
                // of getResult as the ApiException caught below, so loadDrive only runs with an
                // account.
                loadDrive(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                Utils.showToast(this, "Google sign in failed");
            }
        }
        // After Google's consent screen for Drive, the account that loadDrive stored on the
        // GDController singleton is reused to list again; a refused consent does nothing.
        if (requestCode == REQUEST_DRIVE_AUTH && resultCode == RESULT_OK)
            loadDrive(GDController.getInstance().signInAccount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on the way back from Dropbox's auth activity. The flag is cleared
        // first so later resumes do not read the token again, and a null token, as when the user
        // backs out, leaves nothing stored and nothing loaded.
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
        // With no stored token the flag is set before the auth activity opens, so the next
        // onResume collects the token; otherwise the listing starts at once.
        if (DropboxClientFactory.getAccessToken(this) == null) {
            dropboxSignIn = true;
            Auth.startOAuth2Authentication(this, mDropboxAppKey);
        } else {
            loadDropbox();
        }
    }

    /** Lists the Dropbox media in place of what lst_collection showed; saved picks come back selected. */
    private void loadDropbox() {
        // The client factory is initialised with the stored token before getClient is called for
        // the task.
        DropboxClientFactory.init(DropboxClientFactory.getAccessToken(this));
        final List<Social> items = new ArrayList<>();
        // The grid is emptied first. The same items list then grows with each onUpdate and is
        // passed to setmData again after every addition, so files appear one at a time.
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
                // A saved pick with the same id replaces the fresh entry, so the shown object
                // carries its saved selection; if several saved entries share the id, the last one
                // wins.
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
        // The sign-in asks for the email, a server auth code for the configured server client id
        // and read-only Drive access; the result comes back under REQUEST_DRIVE_SIGN_IN.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.google_server_client_id))
                .requestScopes(new Scope(DriveScopes.DRIVE_READONLY))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_DRIVE_SIGN_IN);
    }

    private void loadDrive(GoogleSignInAccount account) {
        // The GDController singleton gets this activity, the account and a new empty image feed
        // before GDAsyncTask starts with it and the grid adapter.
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
        // The total is rebuilt from zero each time, so repeated calls do not add up. Worked
        // example: a 120-second video gives 120 / 50 + 1 = 3 spaces, a 49-second one 0 + 1 = 1, a
        // 50-second one 2, and a photo 1, so those four files take 7 spaces.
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
        // For example, 7 local spaces and an online total of 4 give 11.
        return localSpaces + SocialStorage.getSelectedTemp();
    }

    public void showSelectedMedia() {
        // Shown as used over available, e.g. "11 / " followed by the value of
        // AppConfig.getMediaspaces().
        txt_media_count.setText(getFileCount() + " / " + AppConfig.getMediaspaces());
    }

    private static final String INSTAGRAM = "instagram", TWITTER = "twitter", GOOGLE_PHOTOS = "googlephotos";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redirect delivered to this running instance is handled the same way as one in the
        // launching intent.
        onAuthRedirect(intent);
    }

    /**
     * Instagram, Twitter and Google Photos: a tile with no stored token opens the provider's
     * authorisation page, whose redirect (e.g. burnvideo://instagram#access_token=...) comes back here.
     */
    private void openOnlineSource(String source) {
        // An empty stored value means no token yet; onlineMediaFailed writes an empty value to
        // force authorisation on the next tap.
        String token = BurnVideoApp.config().getString(source + "_token", "");
        if (!token.isEmpty()) {
            loadOnlineMedia(source, token);
            return;
        }
        Uri.Builder auth;
        // Only Instagram and Twitter are matched by name; any other key takes the Google Photos
        // branch.
        if (source.equals(INSTAGRAM))
            auth = Uri.parse("https://api.instagram.com/oauth/authorize/").buildUpon()
                    .appendQueryParameter("client_id", "YOUR_INSTAGRAM_CLIENT_ID");
        else if (source.equals(TWITTER))
            auth = Uri.parse("https://twitter.com/i/oauth2/authorize").buildUpon()
                    .appendQueryParameter("client_id", "YOUR_TWITTER_CLIENT_ID")
                    .appendQueryParameter("scope", "tweet.read users.read");
        else
            auth = Uri.parse("https://accounts.google.com/o/oauth2/v2/auth").buildUpon()
                    .appendQueryParameter("client_id", "YOUR_GOOGLE_CLIENT_ID")
                    .appendQueryParameter("scope", "https://www.googleapis.com/auth/photoslibrary.readonly");
        // response_type=token asks for the token itself in the redirect's fragment rather than a
        // code to exchange, and that fragment is what onAuthRedirect parses.
        auth.appendQueryParameter("redirect_uri", "burnvideo://" + source).appendQueryParameter("response_type", "token");
        // The page opens in whatever app handles the URI. Nothing waits for a result here; the
        // token only arrives through the redirect intent.
        startActivity(new Intent(Intent.ACTION_VIEW, auth.build()));
    }

    private void onAuthRedirect(Intent intent) {
        Uri data = intent.getData();
        String token = data == null || data.getFragment() == null ? null
                : Uri.parse("burnvideo://token?" + data.getFragment()).getQueryParameter("access_token");
        if (token == null)
            return;
        // The redirect host doubles as the source key, naming the stored token and choosing the
        // branch in loadOnlineMedia.
        BurnVideoApp.config().setString(data.getHost() + "_token", token);
        loadOnlineMedia(data.getHost(), token);
    }

    private void loadOnlineMedia(final String source, String token) {
        // One request per call. Instagram takes the token as a query parameter, Twitter and Google
        // Photos as a Bearer header. Twitter asks for up to 200 tweets and Google Photos for up to
        // 100 items, and no further pages are requested.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String url;
        if (source.equals(INSTAGRAM)) {
            url = "https://api.instagram.com/v1/users/self/media/recent/";
            params.put("access_token", token);
        } else if (source.equals(TWITTER)) {
            url = "https://api.twitter.com/1.1/statuses/user_timeline.json";
            params.put("count", "200");
            client.addHeader("Authorization", "Bearer " + token);
        } else {
            url = "https://photoslibrary.googleapis.com/v1/mediaItems";
            params.put("pageSize", "100");
            client.addHeader("Authorization", "Bearer " + token);
        }
        final WaitDialog waitDlg = new WaitDialog(this);
        waitDlg.show();
        // The handler calls the JSONObject or JSONArray overload by the body's shape: Instagram
        // and Google Photos answer with an object, Twitter's timeline with an array, so
        // showOnlineMedia gets the other argument as null.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                waitDlg.dismiss();
                showOnlineMedia(source, response, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                waitDlg.dismiss();
                showOnlineMedia(source, null, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads close the dialog and drop the token the same way.
                waitDlg.dismiss();
                onlineMediaFailed(source);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                waitDlg.dismiss();
                onlineMediaFailed(source);
            }
        });
    }

    /** The token is dropped, so the next tap on the tile authorises again. */
    private void onlineMediaFailed(String source) {
        BurnVideoApp.config().setString(source + "_token", "");
        // The grid is emptied so no earlier listing stays on screen after the failure.
        adapter.setmData(new ArrayList<Social>());
        Utils.showToast(this, "Could not load your media, please try again.");
    }

    /**
     * Instagram's media and each tweet's media entities map onto the models as they come; Google
     * Photos items are built here. Items picked earlier replace their fresh copies, keeping their
     * selection and upload state.
     */
    private void showOnlineMedia(String source, JSONObject object, JSONArray array) {
        List<Social> items = new ArrayList<>();
        // Gson maps Instagram's response onto the Instagram model, whose data list is added as it
        // is.
        if (source.equals(INSTAGRAM)) {
            Instagram list = GsonUtils.fromJson(object.toString(), Instagram.class);
            items.addAll(list.data);
        } else if (source.equals(TWITTER)) {
            for (int i = 0; i < array.length(); i++) {
                // Tweets without extended_entities carry no media and are skipped. Every media
                // entity of the others becomes its own Twitter.Data, so a tweet with four photos
                // gives four items.
                JSONObject entities = array.optJSONObject(i).optJSONObject("extended_entities");
                if (entities == null)
                    continue;
                MediaEntity[] media = GsonUtils.fromJson(entities.optJSONArray("media").toString(), MediaEntity[].class);
                for (MediaEntity entity : media) {
                    Twitter.Data data = new Twitter.Data();
                    data.mediaEntity = entity;
                    items.add(data);
                }
            }
        } else {
            JSONArray media = object.optJSONArray("mediaItems");
            for (int i = 0; media != null && i < media.length(); i++)
                items.add(googlePhotosItem(media.optJSONObject(i)));
        }
        // The class check runs first, so onlineUrl only sees the types it handles. A matching
        // saved pick replaces the fresh item at its position, and if several match, the last one
        // in SocialStorage wins.
        List<Social> picked = SocialStorage.get();
        for (int i = 0; i < items.size(); i++)
            for (Social social : picked)
                if (social.getClass() == items.get(i).getClass() && onlineUrl(social).equals(onlineUrl(items.get(i))))
                    items.set(i, social);
        adapter.setmData(items);
    }

    /**
     * AddRemoveFrm gives Google Photos items no upload fields, so they are set here: the download
     * form of the item's baseUrl ("=d", or "=dv" for a video).
     */
    private static GooglePhotos.Data googlePhotosItem(JSONObject item) {
        GooglePhotos.Data data = new GooglePhotos.Data();
        String baseUrl = item.optString("baseUrl");
        // A missing mimeType reads as "" and counts as an image; with baseUrl B, any item's
        // thumbnail is B=w256-h256.
        boolean video = item.optString("mimeType").startsWith("video/");
        data.type = video ? "video" : "image";
        data.images = new GooglePhotos.Images();
        data.images.thumbnail = new GooglePhotos.Thumbnail();
        data.images.thumbnail.url = baseUrl + "=w256-h256";
        data.uploadUrl = baseUrl + (video ? "=dv" : "=d");
        // uploaded_id reuses uploadUrl, so the download URL also serves as the item's id.
        data.uploaded_id = data.uploadUrl;
        data.category = "GP";
        data.fileType = data.type;
        return data;
    }

    /** The URL the app identifies an online item by (as SocialStorage.saveUploaded does). */
    private static String onlineUrl(Social social) {
        // Instagram and Google Photos items are matched by thumbnail URL, Twitter items by
        // mediaUrlHttps; any other Social type reaches the final cast, so callers pass only these
        // three.
        if (social instanceof Instagram.Data)
            return ((Instagram.Data) social).images.thumbnail.url;
        if (social instanceof Twitter.Data)
            return ((Twitter.Data) social).mediaEntity.mediaUrlHttps;
        return ((GooglePhotos.Data) social).images.thumbnail.url;
    }

    @Override
    public void onFaceBookLoginSuccess(LoginResult loginResult) {
        // The same loader runs whether the user was already logged in or has just logged in.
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

    /**
     * Lists the user's uploaded photos, then videos, following the Graph API's pages; items kept
     * in SocialStorage show as selected.
     */
    private void loadFacebookMedia() {
        // The anonymous callback is reused for every page: setCallback(this) chains the next page,
        // and its videos field marks the switch from photos to videos. With two photo pages and
        // one video page, onCompleted runs three times and only the last run fills the grid.
        final List<Facebook.Data> media = new ArrayList<>();
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        GraphRequest request = facebookRequest("me/photos", "id,picture,images");
        request.setCallback(new GraphRequest.Callback() {
            boolean videos;

            @Override
            public void onCompleted(GraphResponse response) {
                // An error on any page stops the chain; pages gathered so far are dropped and the
                // grid keeps its previous contents.
                if (response.getError() != null) {
                    waitDialog.dismiss();
                    Utils.showToast(GalleryFolderActivity.this, response.getError().getErrorMessage());
                    return;
                }
                // Each page's data list is appended to media as it arrives.
                media.addAll(GsonUtils.<Facebook>fromJson(response.getRawResponse(), Facebook.class).data);
                GraphRequest next = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                if (next == null && !videos) {
                    videos = true;
                    next = facebookRequest("me/videos", "id,picture,source,length,format");
                }
                if (next != null) {
                    next.setCallback(this);
                    next.executeAsync();
                    return;
                }
                waitDialog.dismiss();
                // Picks are marked by id on the fresh objects rather than swapped in as with the
                // Dropbox and browser-based sources.
                for (Facebook.Data kept : SocialStorage.getFaceBookSelected())
                    for (Facebook.Data item : media)
                        if (item.id.equals(kept.id)) item.isSelected = true;
                // Copied into a List<Social> for the adapter.
                adapter.setmData(new ArrayList<Social>(media));
            }
        });
        request.executeAsync();
    }

    private GraphRequest facebookRequest(String edge, String fields) {
        // Both edges are asked for the user's uploaded items, with the access token current when
        // the request is built.
        Bundle parameters = new Bundle();
        parameters.putString("type", "uploaded");
        parameters.putString("fields", fields);
        return new GraphRequest(AccessToken.getCurrentAccessToken(), edge, parameters, HttpMethod.GET);
    }
}
