package com.wellerex.mp3.happynacho.wellerexPlayerExceptions;

/**
 * <p>Exception throws when a Raw file is wrong filled</p>
 *
 */
public class AudioRawInvalidException extends Exception {
    /**
     * Checked exception, so callers must catch it or declare it.
     */
    public AudioRawInvalidException(String rawId) {
        super("Not a valid raw file id: "+rawId);
    }
}
