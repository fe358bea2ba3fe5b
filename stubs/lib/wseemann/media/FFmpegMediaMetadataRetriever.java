// Stand-in for FFmpegMediaMetadataRetriever (wseemann): only the duration, read from the MP4/QuickTime
// header (moov/mvhd). Files that are not MP4 or cannot be read give null.
package wseemann.media;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";

    private String duration;

    public void setDataSource(Context context, Uri uri) {
        duration = null;
        try (InputStream in = new FileInputStream(uri.getPath())) {
            duration = readDuration(new DataInputStream(new BufferedInputStream(in)));
        } catch (IOException e) {
            duration = null;
        }
    }

    /**
     * Only the duration key is answered here. The FFmpeg-based retriever also returns other
     * metadata keys, such as title or bitrate, but in this stub every key except
     * METADATA_KEY_DURATION gives null.
     */
    public String extractMetadata(String key) {
        return METADATA_KEY_DURATION.equals(key) ? duration : null;
    }

    public void release() {
        duration = null;
    }

    /** Walks the boxes, entering moov, until mvhd; returns its duration in ms, or null. */
    private static String readDuration(DataInputStream in) throws IOException {
        long pos = 0, end = Long.MAX_VALUE;
        while (pos + 8 <= end) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] t = new byte[4];
            in.readFully(t);
            for (byte c : t)
                if (c < 0x20 || c > 0x7e) return null;
            String type = new String(t, "US-ASCII");
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return null;
            if (type.equals("moov")) {
                end = pos + size;
                pos += header;
                continue;
            }
            if (type.equals("mvhd")) {
                boolean v1 = (in.readInt() >>> 24) == 1;
                skip(in, v1 ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long length = v1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? null : String.valueOf(length * 1000 / timescale);
            }
            skip(in, size - header);
            pos += size;
        }
        return null;
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) throw new EOFException();
                s = 1;
            }
            n -= s;
        }
    }
}
