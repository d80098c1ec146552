/*
 * A list row view that fills child views found by id: a label, a description, two stacked artwork
 * images, a primary action image and a secondary action whose background can be shown or hidden.
 * Text colors are fixed greys, and a selected row darkens both the label and the description.
 * Artwork follows a cycle: resetArtwork cancels a running fade, makes the main icon transparent
 * and clears the represents object; a setter then places the image, and revealArtwork or
 * fadeInArtwork makes it visible. The counter and the represents object are plain state that
 * callers read and set.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.ui.core.R;

public class MusicSourceEntry extends FrameLayout {

    /**
     * Object tied to the current artwork; resetArtwork sets it back to null.
     */
    private Object represents;
    private AlphaAnimation artworkFade;
    private AlphaAnimation artwork2Fade;
    /**
     * Is 1 after construction, because the constructor increments it, and it is only ever
     * incremented.
     */
    private long counter;

    public MusicSourceEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        increaseCounter();
    }

    public void setTitleText(String title) {
        TextView labelView = (TextView) findViewById(R.id.source_entry_label);
        labelView.setText(title);
        // Sets the unselected grey again, so calling this after markSelected(true) undoes the
        // selected label color.
        labelView.setTextColor(0xffaaaaaa);
    }

    public void markSelected(boolean selected) {
        TextView descriptionView = (TextView) findViewById(R.id.source_entry_description);
        TextView labelView = (TextView) findViewById(R.id.source_entry_label);
        // Selected rows use the darker 0xff555555 for both texts; unselected rows get back the
        // greys used by setTitleText and setDescription.
        if (selected) {
            descriptionView.setTextColor(0xff555555);
            labelView.setTextColor(0xff555555);
        } else {
            descriptionView.setTextColor(0xff777777);
            labelView.setTextColor(0xffaaaaaa);
        }
    }

    public void setAction2Visible(boolean visible) {
        View v = findViewById(R.id.source_entry_action2_background);
        if(visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives up the view's layout space, unlike INVISIBLE.
            v.setVisibility(View.GONE);
        }
    }

    public void setAction2Icon(int resource) {
        ImageView v = (ImageView) findViewById(R.id.source_entry_action2);
        v.setImageResource(resource);
    }

    public void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.source_entry_description);
        if (description != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
            // getDimension returns pixels, and setTextSize(float) takes scaled pixels, so the
            // value is divided by density. Example: 24 px at density 2 gives 12.
            descriptionView.setTextSize(getContext().getResources()
                    .getDimension(R.dimen.dialog_music_narrow_entry_description_size)
                    / getContext().getResources().getDisplayMetrics().density);
        } else {
            // Setting the size to 0 as well collapses the text height, which INVISIBLE alone would
            // keep.
            descriptionView.setVisibility(View.INVISIBLE);
            descriptionView.setTextSize(0);
        }
        descriptionView.setTextColor(0xff777777);
    }

    public void setAction1Image(int resourceId) {
        ImageView actionView = (ImageView) findViewById(R.id.source_entry_add);
        // A negative id hides the image through alpha 0 but leaves the previous image in place.
        if (resourceId < 0) {
            actionView.setAlpha(0.0f);
        } else {
            actionView.setAlpha(1.0f);
            actionView.setImageResource(resourceId);
        }
    }

    public void setArtworkImage(int resourceId) {
        ImageView iconView = (ImageView) findViewById(R.id.source_entry_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A non-positive id clears the image.
        if (resourceId > 0) iconView.setImageResource(resourceId);
        else iconView.setImageDrawable(null);
    }

    public void setArtworkImage2(int resourceId) {
        ImageView iconView = (ImageView) findViewById(R.id.source_entry_icon2);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (resourceId > 0) iconView.setImageResource(resourceId);
        else iconView.setImageDrawable(null);

    }

    public void setArtworkImage(Drawable drawable) {
        ImageView iconView = (ImageView) findViewById(R.id.source_entry_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageDrawable(drawable);
    }

    public void setArtworkImage(Bitmap bitmap) {
        ImageView iconView = (ImageView) findViewById(R.id.source_entry_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(bitmap);
    }

    public Object getArtworkRepresents() {
        return represents;
    }

    public void setArtworkRepresents(Object represents) {
        this.represents = represents;
    }

    public long getCounter() {
        return counter;
    }

    public void increaseCounter() {
        this.counter++;
    }

    public void resetArtwork() {
        if (artworkFade != null) {
            artworkFade.cancel();
            artworkFade = null;
        }

        if (artwork2Fade != null) {
            artwork2Fade.cancel();
            artwork2Fade = null;
        }

        ((ImageView) findViewById(R.id.source_entry_icon)).setAlpha(0.0f);
        ((ImageView) findViewById(R.id.source_entry_icon2)).setAlpha(1.0f);
        setArtworkRepresents(null);
    }

    /**
     * Instant and without animation; the second icon is left as it is.
     */
    public void revealArtwork() {
        ((ImageView) findViewById(R.id.source_entry_icon)).setAlpha(1.0f);
    }

    public void fadeInArtwork() {
        ImageView iconView = ((ImageView) findViewById(R.id.source_entry_icon));
        // The view alpha must be 1 for the 0 to 1 animation over 500 ms to be visible.
        iconView.setAlpha(1.0f);
        // Kept in artworkFade so that resetArtwork can cancel the fade.
        artworkFade = new AlphaAnimation(0.0f, 1.0f);
        artworkFade.setDuration(500);
        iconView.startAnimation(artworkFade);

        iconView = (ImageView) findViewById(R.id.source_entry_icon2);
        iconView.setAlpha(1.0f);
    }

}
