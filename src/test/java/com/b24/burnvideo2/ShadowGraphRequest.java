package com.b24.burnvideo2;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Plays the phone's HTTP stack for the Facebook SDK: GraphRequest puts every connection in chunked
 * streaming mode, which a phone ignores for a GET, while the JVM's HttpURLConnection then refuses
 * to read the answer. Here the connection is made as the SDK makes it, without that mode.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    /**
     * Replaces GraphRequest's connection factory wherever Robolectric loads this shadow.
     */
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        // No setChunkedStreamingMode call: that is the only difference from the SDK's connection.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
