/*
 * Adapts an employee to the material chips library's ChipInterface, so a chip takes its identity
 * from id and its label from name, while the avatar and info methods return null.
 */
package com.Ralviro.HRMS.Model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.pchmn.materialchips.model.ChipInterface;

public class EmployeeChip implements ChipInterface {
    private Object id;
    private Uri image;
    private String name;

    /**
     * The constructor stores all three arguments as given, with no null checks.
     */
    public EmployeeChip(Object id, Uri image, String name) {
        this.id = id;
        this.image = image;
        this.name = name;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public Uri getAvatarUri() {
        return null;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return null;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getInfo() {
        return null;
    }
}
