/*
 * Small stand-in for TextDrawable's ColorGenerator (com.amulyakhare:com.amulyakhare.textdrawable),
 * which no registry here serves. It holds only what the app calls: ColorGenerator.MATERIAL and
 * getColor(Object).
 */
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks a colour from a fixed palette for a key; the same key always gets the same colour.
 */
public class ColorGenerator {

    /**
     * A palette of Material Design colours (the 300 shades).
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373,
            0xfff06292,
            0xffba68c8,
            0xff9575cd,
            0xff7986cb,
            0xff64b5f6,
            0xff4fc3f7,
            0xff4dd0e1,
            0xff4db6ac,
            0xff81c784,
            0xffaed581,
            0xffff8a65,
            0xffd4e157,
            0xffffd54f,
            0xffffb74d,
            0xffa1887f,
            0xff90a4ae
    ));

    private final List<Integer> mColors;

    private ColorGenerator(List<Integer> colorList) {
        mColors = Collections.unmodifiableList(colorList);
    }

    /**
     * The palette colour chosen by the key's hashCode.
     */
    public int getColor(Object key) {
        return mColors.get(Math.floorMod(key.hashCode(), mColors.size()));
    }
}
