/*
 * Feeds the player one continuous stream built from the media segments of an HLS playlist. open()
 * loads the playlist through Segments, picks the format from the first segment's extension and
 * returns a SequenceInputStream whose enumeration asks Segments for each next segment url and
 * opens it in turn. Segments keeps the pending queue and the seen set across reloads, and for a
 * live playlist next() reloads the playlist every two seconds until new urls appear. cancel() sets
 * a flag that makes next() report the end, so the stream ends after the segment being read.
 */
package com.melririx.audio.core.codec.exo;

import android.content.Context;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Builds the audio renderer for an HLS playlist: its media segments are read one after the other.
 * A master playlist plays its first variant; a live playlist (no #EXT-X-ENDLIST) is loaded again
 * for new segments when the known ones are read.
 */
public class HlsRendererBuilder implements ExoDecoderPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    /**
     * Read by next() on the reading thread; volatile so that a cancel() from another thread is
     * seen there.
     */
    private volatile boolean canceled;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(ExoDecoderPlayer player) {
        SampleSource sampleSource = new SampleSource() {
            private MediaFormat format;

            @Override
            public InputStream open() throws IOException {
                final Segments segments = new Segments(url);
                segments.load();
                // format is only set here, so getFormat() returns null until open() has run.
                format = new MediaFormat(segments.mimeType());
                return new SequenceInputStream(new Enumeration<InputStream>() {
                    @Override
                    public boolean hasMoreElements() {
                        // next() only peeks at the head; on a live playlist it may block while it
                        // waits for new segments.
                        return segments.next() != null;
                    }

                    @Override
                    public InputStream nextElement() {
                        String segment = segments.next();
                        if (segment == null) {
                            throw new NoSuchElementException();
                        }
                        // The head is removed only here, after next() returned it, so calling
                        // hasMoreElements() first does not skip a segment.
                        segments.pending.removeFirst();
                        try {
                            return ExtractorRendererBuilder.openConnection(segment, userAgent).getInputStream();
                        } catch (IOException e) {
                            // Enumeration methods cannot throw IOException, so a segment that
                            // fails to open surfaces as an unchecked exception.
                            throw new IllegalStateException(e);
                        }
                    }
                });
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
        canceled = true;
    }

    private class Segments {
        private String playlistUrl;
        private final LinkedList<String> pending = new LinkedList<String>();
        private final Set<String> seen = new HashSet<String>();
        /**
         * Starts true, so a playlist without #EXT-X-ENDLIST keeps being polled; load() clears it
         * once the tag appears.
         */
        private boolean live = true;
        private String firstSegment;

        Segments(String playlistUrl) {
            this.playlistUrl = playlistUrl;
        }

        void load() throws IOException {
            List<String> uris = new ArrayList<String>();
            boolean master = false;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ExtractorRendererBuilder.openConnection(playlistUrl, userAgent).getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        master = true;
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        live = false;
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        uris.add(new URL(new URL(playlistUrl), line).toString());
                    }
                }
            } finally {
                reader.close();
            }
            // A master playlist is swapped for its first variant, which is then loaded;
            // playlistUrl keeps the variant, so later live reloads fetch it directly.
            if (master && !uris.isEmpty()) {
                playlistUrl = uris.get(0);
                load();
                return;
            }
            for (String uri : uris) {
                // The seen set stops a segment that a reloaded live playlist lists again from
                // being queued twice.
                if (seen.add(uri)) {
                    pending.add(uri);
                    if (firstSegment == null) {
                        firstSegment = uri;
                    }
                }
            }
        }

        /**
         * The next segment to read, or null at the end of the playlist or when canceled.
         */
        String next() {
            try {
                while (pending.isEmpty() && live && !canceled) {
                    // Waits until new segments arrive, the playlist ends or cancel() is called;
                    // each reload may add segments or clear live.
                    Thread.sleep(2000);
                    load();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return canceled || pending.isEmpty() ? null : pending.getFirst();
        }

        String mimeType() {
            // The query string is cut before the extension test: "seg.mp3?x=1" gives audio/mpeg;
            // any other path, and a playlist without segments, gives audio/mp4a-latm.
            String path = firstSegment == null ? "" : firstSegment.split("\\?")[0];
            return path.endsWith(".mp3") ? "audio/mpeg" : "audio/mp4a-latm";
        }
    }
}
