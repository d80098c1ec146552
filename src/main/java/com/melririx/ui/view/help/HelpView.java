/*
 * Shows the help page in a web view and labels its dialog header. getUrlToLoad reads the page
 * address from the url_help string resource, and dialogHeaderInitialized sets the help title and
 * icon.
 */
package com.melririx.ui.view.help;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.core.R;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDialogHeaderOwner;

public class HelpView extends AbstractMelririxWebView implements IDialogHeaderOwner {

  public HelpView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  public String getUrlToLoad() {
    return getContext().getResources().getString(R.string.url_help);
  }

  @Override
  public void dialogHeaderInitialized(DialogHeader header) {
    // The base setup runs first, so the help title and icon are applied after it.
    super.dialogHeaderInitialized(header);
    header.setInformation(getContext().getResources().getString(R.string.dialog_help), R.drawable.item_help);
  }
}
