/*
 * A name to show and the raw resource file name that plays; nothing here sets either field.
 */
package com.raldeza.board.str2.model;

/**
 * One entry of raw/sound_list: the name shown in the grid and the raw resource that plays.
 */
public class Sound {
    private String name;
    private String soundFile;

    public String getName() {
        return name;
    }

    public String getSoundFile() {
        return soundFile;
    }
}
