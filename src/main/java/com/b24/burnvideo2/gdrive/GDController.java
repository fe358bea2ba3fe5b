/*
 * Lists the signed-in user's Google Drive images and videos and turns them into gallery items. A
 * process-wide singleton holds the activity, sign-in account and image feed that callers set
 * before listing. getPhotos runs retrieveAllFiles, which first trades the account's server auth
 * code for an access token through a blocking HTTP call. It then pages through the Drive files
 * API, maps each file to a GDModel.Data, and restores status and selection from items saved in
 * SocialStorage. Both network steps block the calling thread, so it runs off the UI thread, as
 * GDAsyncTask does.
 */
package com.b24.burnvideo2.gdrive;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.utils.SocialStorage;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GDController {
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static GDController myInstance = null;


    private AppCompatActivity activity;
    private String googleAuthToken = null;
    public GoogleSignInAccount signInAccount;

    private String nextLink = null;

    /**
     * Shared list that GDAsyncTask appends listing results to and passes to the adapter; it stays
     * null until setImageFeed is called.
     */
    private List<Social> imageFeed;
    private String TAG = GDController.class.getSimpleName();


    // Private Constructor
    private GDController() {

    }

    // Get Instance of this class


    public static GDController getInstance() {
        if (myInstance == null) {
            myInstance = new GDController();
        }
        return myInstance;
    }

    /**
     * Unlike getInstance, this never creates the instance, so it returns null before the first
     * getInstance call.
     */
    public static GDController get() {
        return myInstance;
    }


    // Add Activity
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }


    // Set Google APIToken
    public void setAPIToken(String token) {
        this.googleAuthToken = token;
    }





    public void setSignInAccount(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }
    public List<Social> getImageFeed(){
        return imageFeed;
    }
    public void setImageFeed(List<Social> imageFeed) {
        this.imageFeed = imageFeed;
    }



    /**
     * Returns everything retrieveAllFiles produces in a new list. If an IOException escapes it,
     * the stack trace is printed and an empty list is returned.
     */
    public List<GDModel.Data> getPhotos(int count) {
        final List<GDModel.Data> photoResults = new ArrayList<>();
        List<GDModel.Data> photos = new ArrayList<>();
        try {
            photoResults.addAll(retrieveAllFiles());
        } catch (IOException e) {
            e.printStackTrace();
        }
        photos.addAll(photoResults);

        return photos;
    }


    /**
     * Retrieve a list of File resources.
     */
    private List<GDModel.Data> retrieveAllFiles() throws IOException {
        GoogleCredential credential = new GoogleCredential();
        credential.setAccessToken(googleAuthToken);

        // Set up the Google Drive API
        final com.google.api.services.drive.Drive[] drive = new Drive[1];
        // Drive requests authenticate as the signed-in account through Google Play services with
        // every Drive scope. signInAccount and activity must be set beforehand, or this throws a
        // NullPointerException.
        GoogleAccountCredential credentials = GoogleAccountCredential.usingOAuth2(
                activity, DriveScopes.all());
        credentials.setSelectedAccount(signInAccount.getAccount());


        // The token from the backend exchange is only copied onto each item below. It is an empty
        // string if the exchange did not succeed.
        String accessToken = getOauthGoogleAccessToken();
        // Instantiate the drives service.
        drive[0] = new Drive.Builder(new NetHttpTransport(),new JacksonFactory(),credentials)
                .setApplicationName(activity.getResources().getString(R.string.app_name))
                .build();

        List<com.google.api.services.drive.model.File> result = new ArrayList<>();
        // Asks for non-trashed files whose MIME type contains image/ or video/. Each response is
        // limited to the page token and the fields mapped below.
        Drive.Files.List request = drive[0].files().list()
                .setQ("trashed = false and (mimeType contains 'image/' or mimeType contains 'video/')")
                .setFields("nextPageToken, files(id, name, size, thumbnailLink, webContentLink, videoMediaMetadata)");


        // Fetches page after page until a response has no next token. Any error clears the token
        // so the loop ends, and the files gathered so far are kept.
        do {
            try {
                FileList files = request.execute();

                result.addAll(files.getFiles());
                request.setPageToken(files.getNextPageToken());
            } catch (UserRecoverableAuthIOException e) {
                // Asks for consent once and ends the loop; the activity lists again when consent
                // is given.
                activity.startActivityForResult(e.getIntent(), GalleryFolderActivity.REQUEST_DRIVE_AUTH);
                request.setPageToken(null);
            } catch (IOException e) {
                System.out.println("An error occurred: " + e);
                request.setPageToken(null);
            }
        } while (request.getPageToken() != null &&
                request.getPageToken().length() > 0);


        //Google file class to BurnVideo Data class

        List<GDModel.Data> photoResults = new ArrayList<>();
        for (com.google.api.services.drive.model.File file : result) {
            GDModel.Data data = new GDModel.Data();
            data.id = file.getId();
            data.webContentLink = file.getWebContentLink();
            data.thumbnailLink = file.getThumbnailLink();
            data.name = file.getName();
            data.accessToken = accessToken;

            // Duration is set only for files with video metadata; images leave it unset.
            if (file.getVideoMediaMetadata() != null) {
                data.durationMillis = file.getVideoMediaMetadata().getDurationMillis();
            }
            data.size = file.getSize();
            photoResults.add(data);
        }

        // Runs only when saved selections exist. Every item is first reset to idle; then a saved
        // item with the same id supplies status, title, furl and the selected flag, and the first
        // match wins. Example: listing A, B, C with B saved gives A idle, B with its saved status
        // and selected, C idle.
        List<GDModel.Data> selectedGdriveFiles = SocialStorage.getGDriveSelected();
        if (selectedGdriveFiles.size() > 0) {
            GDModel.Data idleItem;
            for (int i = 0; i < photoResults.size(); i++) {
                idleItem = photoResults.get(i);
                idleItem.status = "idle";
                idleItem.accessToken = accessToken;

                for (GDModel.Data selectedItem : selectedGdriveFiles) {
                    if (idleItem.id.equals(selectedItem.id)) {
                        idleItem.status = selectedItem.status;
                        idleItem.title = selectedItem.title;
                        idleItem.furl = selectedItem.furl;
                        idleItem.isSelected = true;
                        break;
                    }
                }
                photoResults.set(i, idleItem);
            }
        }

        return photoResults;
    }


    // Get Access Token Method Start

    private String TokenUrl = "https://www.uploads.example/webupload/Socials/googletokens";

    private String getOauthGoogleAccessToken() {

        // The one-element array lets the anonymous handler write a result this method can return.
        // It stays empty unless a success response carries result.access_token.
        final String[] accessToken = {""};

        String autoCode = signInAccount.getServerAuthCode();
        // SyncHttpClient runs the request and its callbacks on the calling thread, so the handler
        // has finished before the return below.
        SyncHttpClient httpClient = new SyncHttpClient();
        RequestParams reqParams = new RequestParams();
        reqParams.put("googleAuthtoken", autoCode);


        httpClient.post(TokenUrl, reqParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("Google AccessToken", "token response received");
                // optBoolean gives false when the field is missing, so a response without success
                // leaves the token empty.
                Boolean success = response.optBoolean("success");
                JSONObject res = response.optJSONObject("result");
                if (success) {
                    try {
                        accessToken[0] = res.getString("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                accessToken[0] = "";
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                accessToken[0] = "";
            }
        });

        return accessToken[0];
    }

    // Get Access Token Method Ended


}
