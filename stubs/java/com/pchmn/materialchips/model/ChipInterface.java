/*
 * Small stand-in for MaterialChipsInput's ChipInterface (com.pchmn.materialchips), which no
 * registry here serves. It declares only what the app implements and reads.
 */
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * One chip: an id, a label to show, and optional avatar and info.
 */
public interface ChipInterface {

    Object getId();

    Uri getAvatarUri();

    Drawable getAvatarDrawable();

    String getLabel();

    String getInfo();
}
