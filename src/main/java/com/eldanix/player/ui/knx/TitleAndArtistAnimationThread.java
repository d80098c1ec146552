/*
 * Scrolls an artist and a title on a KNX group by sending shorter and shorter suffixes of each
 * string, one character further per step. Each loop pass trims both strings by the shared count,
 * sends them through the handler, sleeps, and then moves count on. A string of 14 characters or
 * fewer is sent whole and counts as already at its end. Because the stop flag is set, the thread
 * ends after one full pass. interrupt() clears running as well, so the loop still stops when the
 * sleep catches the interrupt and clears the flag.
 */
package com.eldanix.player.ui.knx;

public class TitleAndArtistAnimationThread extends Thread {
    private static final boolean STOP_ANIMATION_AFTER_FIRST_RUN = true;

    private static final int FIRST_STEP_DURATION = 2000;

    private static final int STEP_DURATION = 500;

    private boolean running = true;

    private int group;

    private final String fArtist;

    private final String fTitle;

    private final LocalKnxHandler knxHandler;

    public TitleAndArtistAnimationThread(int group, String fArtist, String fTitle, LocalKnxHandler knxHandler) {
        super();

        this.group = group;
        this.fArtist = fArtist;
        this.fTitle = fTitle;
        this.knxHandler = knxHandler;

    }

    @Override
    public void interrupt() {
        running = false;
        super.interrupt();
    }

    private String encode(String text) {
        return text;
    }

    @Override
    public void run() {
        int count = 0;

        while (running && !interrupted()) {
            String artist = encode(fArtist);
            String title = encode(fTitle);

            boolean artistReachedEnd = false;
            boolean titleReachedEnd = false;

            // For an 18-character artist, passes 0 to 17 send the text from offset count. At count
            // 18 the length is no longer above count, so the full artist is sent again and marked
            // as at its end.
            if (fArtist.length() > 14 && artist.length() > count) {
                artist = artist.substring(count);
            } else {
                artistReachedEnd = true;
            }

            if (fTitle.length() > 14 && title.length() > count) {
                title = title.substring(count);
            } else {
                titleReachedEnd = true;
            }

            knxHandler.setKnxPlaybackInfo(group, title, artist, true);
            knxHandler.sendCurrentPlaybackTitle(group, title);
            knxHandler.sendCurrentPlaybackArtist(group, artist);

            try {
                // The first frame shows the untrimmed text for 2000 ms; each later frame is shown
                // for 500 ms.
                if (count == 0) {
                    Thread.sleep(FIRST_STEP_DURATION);
                } else {
                    Thread.sleep(STEP_DURATION);
                }
            } catch (InterruptedException e) {

            }

            // A pass is complete only when both strings are at their end. Until then, the one that
            // finished first keeps being sent in full.
            if (artistReachedEnd && titleReachedEnd) {

                count = 0;
                if (STOP_ANIMATION_AFTER_FIRST_RUN) {
                    running = false;
                }

            } else {
                count++;
            }
        }
    }


}
