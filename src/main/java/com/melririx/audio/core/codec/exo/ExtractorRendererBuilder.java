/*
 * Supplies the player with an audio renderer whose samples come from one input stream, chosen by
 * the uri's scheme. buildRenderers wraps the uri in a SampleSource and hands the renderer to the
 * player at once, but the stream is only opened when the source's open() is called. For http,
 * https and icy the reply's audio content type replaces the unknown format, so getFormat() gives a
 * useful type only after open() ran.
 */
package com.melririx.audio.core.codec.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Builds the audio renderer for a plain stream: a file, a content uri, an http url or an icy url (SHOUTcast).
 */
public class ExtractorRendererBuilder implements ExoDecoderPlayer.RendererBuilder {

    private static final String UNKNOWN_AUDIO = "audio/x-unknown";

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(ExoDecoderPlayer player) {
        SampleSource sampleSource = new SampleSource() {
            private MediaFormat format = new MediaFormat(UNKNOWN_AUDIO);

            @Override
            public InputStream open() throws IOException {
                String scheme = uri.getScheme();
                // A uri without a scheme is read as a plain file path.
                if (scheme == null || "file".equals(scheme)) {
                    return new FileInputStream(uri.getPath());
                }
                if ("http".equals(scheme) || "https".equals(scheme) || "icy".equals(scheme)) {
                    URLConnection connection = openConnection(uri.toString(), userAgent);
                    String contentType = connection.getContentType();
                    if (contentType != null && contentType.startsWith("audio/")) {
                        // Parameters after ';' are dropped: "audio/mpeg; charset=x" gives
                        // "audio/mpeg"; a non-audio type leaves the unknown format in place.
                        format = new MediaFormat(contentType.split(";")[0].trim());
                    }
                    return connection.getInputStream();
                }
                // Every other scheme, such as content, is read through the content resolver.
                return context.getContentResolver().openInputStream(uri);
            }

            @Override
            public MediaFormat getFormat() {
                return format;
            }
        };
        player.onRenderers(new MediaCodecAudioToMelririxFormatRenderer(sampleSource, null, true,
                player.getMainHandler(), player, null));
    }

    @Override
    public void cancel() {
    }

    /**
     * Also used by the HLS builder; the 8-second connect and read timeouts make a stalled server
     * fail with an IOException instead of blocking the reader.
     */
    static URLConnection openConnection(String url, String userAgent) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        return connection;
    }
}
