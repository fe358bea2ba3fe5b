package com.b24.burnvideo2.application;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Clients are created lazily and cached per Util instance, not statically, so each Util builds its
 * own clients.
 */
public class Util {

    private AmazonS3Client sS3Client;
    private CognitoCachingCredentialsProvider sCredProvider;
    private TransferUtility sTransferUtility;

    private CognitoCachingCredentialsProvider getCredProvider(Context context) {
        // Uses the application context so the cached provider holds no reference to an Activity.
        if (sCredProvider == null) {
            sCredProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    AppConfig.COGNITO_POOL_ID, // 아마존 Cognito 풀 ID
                    Regions.US_EAST_1 // 리전
            );
        }
        return sCredProvider;
    }

    public AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setMaxErrorRetry(3);
            // 2*60*60*1000 = 7,200,000 ms, a two-hour limit, which leaves room for long video
            // uploads on slow links.
            configuration.setConnectionTimeout(2*60*60*1000);
            configuration.setSocketTimeout(2*60*60*1000);
            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()), configuration);
        }
        return sS3Client;
    }

    /**
     * Gets an instance of a S3 transfer utility given a context
     */

    public TransferUtility getTransferUtility(Context context) {

        if (sTransferUtility == null) {

            sTransferUtility = new TransferUtility(getS3Client(context.getApplicationContext()),
                    context.getApplicationContext());
        }

        return sTransferUtility;
    }

    /**
     * Converts number of bytes into proper scale.
     *
     * @param bytes number of bytes to be converted.
     *
     * @return A string that represents the bytes in a proper scale.
     */

    public String getBytesString(long bytes) {

        // Scales by 1024 and stops at the first unit below 512. For example, 1,048,576 bytes gives
        // 1024 KB, which is not below 512, so the result is "1.00 MB".
        String[] quantifiers = new String[] { "KB", "MB", "GB", "TB" };

        double speedNum = bytes;

        for (int i = 0; i < quantifiers.length; i++) {

            speedNum /= 1024;

            // Values of 512 TB or more fall through and return an empty string. Bytes are never
            // shown as a unit.
            if (speedNum < 512) {
                return String.format("%.2f",speedNum) + " " + quantifiers[i];
            }
        }

        return "";
    }

    public File copyContentUriToFile(Context context, Uri contentUri) throws IOException
    {
        // Copies into a private app directory under a random UUID name, so repeated copies never
        // collide.
        // Both streams are closed, also when the copy fails.
        try (InputStream in = context.getContentResolver().openInputStream(contentUri)) {
            File sampleImagesDir = context.getDir("SampleImagesDir", Context.MODE_PRIVATE);
            File uploadFile = new File(sampleImagesDir, UUID.randomUUID().toString());
            uploadFile.createNewFile();
            try (OutputStream out = new FileOutputStream(uploadFile)) {
                byte[] buf = new byte[2046];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
            return uploadFile;
        }
    }

    /**
     * Fills in the map with information in the observer so that it can be used
     * with a SimpleAdapter to populate ListView entries.
     */

    public void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {

        // The byte count is cast to double before multiplying, so the product cannot overflow a
        // long. If the total is 0, the division gives NaN or infinity, and the int cast turns that
        // into 0 or Integer.MAX_VALUE.
        int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer.getBytesTotal());

        map.put("id", observer.getId());
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", progress);
        map.put("bytes",
                getBytesString(observer.getBytesTransferred()) + "/"
                        + getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", progress+"%");
    }
}
