/*
 * Builds one playlist row as three horizontal columns and fills it from a playlist entry. init
 * creates the child views once, then updateCurrentItem takes title, artist and album text from the
 * dialog handler's renderers and sets icon opacity by how the entry relates to the playback. It
 * also starts a background favorite lookup whose result is applied on the UI thread. A height
 * written by the resize animation lets the list adapter tell collapsed rows from reusable ones.
 */
package com.melririx.ui.view.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHandler;
import com.melririx.ui.view.IPlaylistItemRenderer;

/**
 * Entry view for the playlist
 */
public class PlaybackEntryView extends LinearLayout {

    /**
     * Supplies getArtworkToShowFor, whose result decides in updateCurrentItem whether the text
     * must be rewritten.
     */
    private PlaybackView playbackView;
    private ImageView separator;
    private TextView titleLabel;
    private TextView descriptionLabel;
    private ImageView playIcon;
    private ImageView favoriteIcon;

    /**
     * Stays -1 until a resize animation writes a height; the adapter never reuses a row whose
     * value is 0, since that row was collapsed by a swipe.
     */
    private int currentHeight = -1;

    public PlaybackEntryView(Context context) {
        super(context);
    }

    /**
     * Must run once before any setter or updateCurrentItem, because it creates every child view
     * they touch. Both side columns have weight 1 and split the width left by the fixed
     * seekBarWidth column, so a 600 px parent with seekBarWidth 400 gives each side 100 px. The
     * context must be a MainActivity, since it is cast to read the contrast setting.
     */
    public void init(int seekBarWidth, PlaybackView playbackView) {
        this.playbackView = playbackView;

        // In contrast mode the title turns white and the play icon uses its contrast drawable; the
        // description stays gray either way.
        boolean palCleanMode = ((MainActivity) getContext()).isContrastColorForPlaybackDialog();
        int textColor = Color.BLACK;

        if (palCleanMode) {
            textColor = Color.WHITE;
        }

        // Play icon to the left
        LinearLayout playLayout = new LinearLayout(getContext());
        // Zero width with weight 1 makes this column take a share of the leftover space instead of
        // sizing to its content.
        LayoutParams playLayoutLayoutParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        playLayoutLayoutParams.weight = 1.0f;
        playLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(playLayout, playLayoutLayoutParams);

        // Fill view
        View fillView = new View(getContext());
        // The weighted filler comes first so the 48 px icon and 20 px spacer are pushed against
        // the text column; with 100 px available the filler gets 32 px.
        LayoutParams fillViewLayoutParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        fillViewLayoutParams.weight = 1.0f;
        playLayout.addView(fillView, fillViewLayoutParams);

        playIcon = new ImageView(getContext());
        if (palCleanMode) {
            playIcon.setImageResource(R.drawable.playback_play_icon_contrast);
        } else {
            playIcon.setImageResource(R.drawable.playback_play_icon);
        }
        playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams playIconLayoutParams = new LayoutParams(48, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        playLayout.addView(playIcon, playIconLayoutParams);

        View spacerView = new View(getContext());
        LayoutParams spacerViewLayoutParams = new LayoutParams(20, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        playLayout.addView(spacerView, spacerViewLayoutParams);

        // The textual information of the entry
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams textLayoutParams = new LayoutParams(seekBarWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addView(textLayout, textLayoutParams);

        titleLabel = new TextView(getContext());
        titleLabel.setTextColor(textColor);
        titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        titleLabel.setBackgroundColor(Color.TRANSPARENT);
        // Each label is held to one line so rows keep the same height.
        titleLabel.setLines(1);
        LayoutParams titleLabelLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.addView(titleLabel, titleLabelLayoutParams);

        descriptionLabel = new TextView(getContext());
        descriptionLabel.setTextColor(Color.GRAY);
        descriptionLabel.setBackgroundColor(Color.TRANSPARENT);
        descriptionLabel.setLines(1);
        LayoutParams descriptionLabelLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.addView(descriptionLabel, descriptionLabelLayoutParams);

        separator = new ImageView(getContext());
        separator.setImageResource(R.drawable.line);
        separator.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fixed 4 px line under the text, hidden by setLast for the final row.
        LayoutParams separatorLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 4);
        textLayout.addView(separator, separatorLayoutParams);

        // Favorite icon to the right
        LinearLayout favoriteLayout = new LinearLayout(getContext());
        LayoutParams favoriteLayoutLayoutParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        favoriteLayoutLayoutParams.weight = 1.0f;
        favoriteLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(favoriteLayout, favoriteLayoutLayoutParams);

        favoriteIcon = new ImageView(getContext());
        if (palCleanMode) {
            favoriteIcon.setImageResource(R.drawable.favorite_add);
        } else {
            favoriteIcon.setImageResource(R.drawable.favorite_add);
        }
        favoriteIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams favoriteIconLayoutParams = new LayoutParams(48, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        favoriteLayout.addView(favoriteIcon, favoriteIconLayoutParams);

        View fillView2 = new View(getContext());
        LayoutParams fillView2LayoutParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        fillView2LayoutParams.weight = 1.0f;
        // The filler comes after the icon, so the favorite icon sits against the text column,
        // mirroring the play column.
        favoriteLayout.addView(fillView2, fillView2LayoutParams);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
    }

    /**
     * Cache a fake entry to determine a change of the entry
     */
    private Object cEntry;

    /**
     * Counts favorite lookups, so only the latest result updates the icon
     */
    private int favoriteRequest;

    /**
     * Update the view with the given entry
     *
     * @param playback
     * @param entry    the entry
     * @param context
     */
    public void updateCurrentItem(Playback playback, AbstractPlaylistEntry entry, DialogHandler dialogHandler, Context context) {
        // Stays false when no renderer handles the entry, which keeps the favorite icon hidden.
        boolean showFavoriteIcon = false;

        // Title and description
        for (IPlaylistItemRenderer renderer : dialogHandler.getRenderers()) {
            // Only the first renderer that can handle the entry sets the text.
            if (renderer.canHandle(entry, context)) {
                // Check if there is something new to fake
                Object fakeEntry = playbackView.getArtworkToShowFor(entry, renderer);
                // If the artwork object is the same one already shown, the text is left unchanged,
                // except for AirPlayPE entries, which are rewritten on every call.
                if (fakeEntry == cEntry && !(fakeEntry instanceof AirPlayPE)) {
                    break;
                }
                cEntry = fakeEntry;

                setTitle(renderer.getTitle(playback, entry, context));

                String desc = renderer.getArtist(playback, entry, context);
                String album = renderer.getAlbum(playback, entry, context);
                // Album is appended only when non-empty, so artist A with album B gives "A | B"
                // and with an empty album just "A".
                if (album != null && album.length() > 0) {
                    desc += " | " + album;
                }
                setDescription(desc);
                break;
            }
        }

        // Try to find renderer
        IPlaylistItemRenderer rendererForPlaylistItem = null;
        // This loop does not break, so the last matching renderer decides the favorite button and
        // runs the favorite lookup.
        for (IPlaylistItemRenderer renderer : dialogHandler.getRenderers()) {
            if (renderer.canHandle(entry, context)) {
                showFavoriteIcon = renderer.showFavoriteButton(entry);
                rendererForPlaylistItem = renderer;
            }
        }

        // Favorite
        favoriteIcon.setVisibility(View.GONE);
        if (rendererForPlaylistItem != null) {
            updateFavoriteIcon(entry, rendererForPlaylistItem);
        }

        // Play icon
        if (entry == playback.getActualItem() || (playback.getActualItem() != null && playback.getActualItem().getID().equals(entry.getID()))) {
            playIcon.setAlpha(1.0f);

            if (showFavoriteIcon) {
                favoriteIcon.setVisibility(View.VISIBLE);
                favoriteIcon.setAlpha(1.0f);
            }
        } else if (entry == playback.getCurrentItem() || (playback.getCurrentItem() != null && playback.getCurrentItem().getID().equals(entry.getID()))) {
            playIcon.setAlpha(0.5f);

            if (showFavoriteIcon) {
                favoriteIcon.setVisibility(View.VISIBLE);
                favoriteIcon.setAlpha(0.5f);
            }
        } else {
            playIcon.setAlpha(0.0f);
        }
    }

    /**
     * Each call takes a new request number, runs isFavorite on a new thread and posts the result
     * to the UI thread, where it is dropped if a later call has raised the counter. If requests 1
     * and 2 start and 1 finishes last, its result is ignored.
     */
    private void updateFavoriteIcon(final AbstractPlaylistEntry entry, final IPlaylistItemRenderer renderer) {
        final int request = ++favoriteRequest;
        Thread t = new Thread() {
            @Override
            public void run() {
                final boolean result = renderer.isFavorite(entry);

                ((MainActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != favoriteRequest) {
                            return;
                        }
                        if (result) {
                            favoriteIcon.setImageResource(R.drawable.favorite_button);
                        } else {
                            favoriteIcon.setImageResource(R.drawable.favorite_add);
                        }
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Alpha keeps the separator's 4 px space, so the last row stays as tall as the others.
     */
    public void setLast(boolean isLast) {
        if (isLast) {
            separator.setAlpha(0.0f);
        } else {
            separator.setAlpha(1.0f);
        }
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(int height) {
        this.currentHeight = height;
    }
}
