/*
 * Displays license and open-source notices as scrollable text, built once in the constructor from
 * two asset files with the app version inserted into the license text. It also sets the info title
 * and icon on its dialog header, and it stores a model part reference that this class only hands
 * back.
 */
package com.melririx.ui.view.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDialogHeaderOwner;
import com.melririx.ui.view.IModelReferenced;

/**
 * A view for displaying the license and open source information.
 */
public class InfoView extends TextView implements IDialogHeaderOwner, IModelReferenced{

  public InfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    String licenses = MelririxUtilities.getContentOfAsset(context, "licenses.txt");
    String oss = MelririxUtilities.getContentOfAsset(context, "readme_oss.txt");
    
    PackageInfo info = MelririxUtilities.getPackageInfo(getContext());
    // Without package info, the $VERSION$ placeholder stays in the text as it is.
    if (info != null) {
      // For versionName 2.1 and versionCode 57, every $VERSION$ becomes "2.1 (Build 57)".
      licenses = licenses.replace("$VERSION$", info.versionName + " (Build " + info.versionCode + ")");
    }
    
    setText ("\n"+licenses+"\n"+oss);
    // Lets the TextView scroll its own text when the notices are taller than the view.
    setMovementMethod (new ScrollingMovementMethod());
  }

  @Override
  public void dialogHeaderInitialized(DialogHeader header) {
    header.setInformation(getContext().getResources().getString(R.string.dialog_info), R.drawable.item_info);
  }

  private MelririxModelPart melririxModelPart;
  
  @Override
  public MelririxModelPart getMelririxModelPart() {
    return melririxModelPart;
  }

  @Override
  public void setMelririxModelPart(MelririxModelPart melririxModelPart) {
    this.melririxModelPart = melririxModelPart; 
  }
  

}
