package com.wellerex.mp3.happynacho.wellerexPlayerExceptions;

/**
 * <p>Exception throws when the List of audios is empty</p>
 *
 */
public class AudioListNullPointerException extends NullPointerException {
    /**
     * Unchecked, because it extends NullPointerException, so callers need not declare it.
     */
    public AudioListNullPointerException() {
        super("The playlist is empty or null");
    }
}
