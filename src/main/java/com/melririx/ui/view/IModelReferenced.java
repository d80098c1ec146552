package com.melririx.ui.view;

import com.melririx.player.model.MelririxModelPart;

/**
 * Lets a view carry a MelririxModelPart that callers can read and replace.
 */
public interface IModelReferenced {
    MelririxModelPart getMelririxModelPart();
    void setMelririxModelPart(MelririxModelPart part);
}
