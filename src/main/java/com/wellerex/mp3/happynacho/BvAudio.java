/*
 * Holds one playlist entry, a title and a URL path, with an id from a static counter shared by all
 * instances. Instances come only from createFromURL, which refuses any string URLUtil does not
 * accept as a URL.
 */
package com.wellerex.mp3.happynacho;

import android.webkit.URLUtil;

import com.wellerex.mp3.happynacho.wellerexPlayerExceptions.AudioUrlInvalidException;

/**
 * <p>An audio of the playlist, streamed from its path.</p>
 */
public class BvAudio {
    private static long lastId;

    private final long id;
    private final String title;
    private final String path;

    private BvAudio(String title, String path) {
        // Pre-increment makes the first id 1, the second 2, and so on for the life of the process.
        this.id = ++lastId;
        this.title = title;
        this.path = path;
    }

    public static BvAudio createFromURL(String title, String url) {
        if (!URLUtil.isValidUrl(url)) {
            throw new AudioUrlInvalidException(url);
        }
        return new BvAudio(title, url);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
