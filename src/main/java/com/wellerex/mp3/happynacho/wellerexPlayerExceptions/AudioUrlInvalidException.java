package com.wellerex.mp3.happynacho.wellerexPlayerExceptions;

/**
 * <p>Exception throws if a URL is not valid.</p>
 *
 */
public class AudioUrlInvalidException extends IllegalStateException {
    /**
     * Unchecked, as a subclass of IllegalStateException, so throws clauses are not required.
     */
    public AudioUrlInvalidException(String url) {
        super("The url does not appear valid: "+url);
    }
}
