/*
 * Eager singleton whose private constructor fills a name-to-raw-resource map with one entry;
 * getSounds returns that map.
 */
package com.prinetra.xxtailz.utils;

import com.prinetra.xxtailz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sounds H5 may play by name (playSound), name → raw resource.
 */
public class SoundRes {
    public static final SoundRes instance = new SoundRes();

    private final Map<String, Integer> sounds = new HashMap<>();

    private SoundRes() {
        sounds.put("home_step6", R.raw.home_step6);
    }

    public Map<String, Integer> getSounds() {
        // Callers get the live map itself, so a name with no entry looks up as null.
        return sounds;
    }
}
