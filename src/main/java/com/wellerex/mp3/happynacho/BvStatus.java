/*
 * Snapshot handed to the status listeners: the audio, its duration and the position when it was
 * taken. All fields are final, and only code in this package can build one.
 */
package com.wellerex.mp3.happynacho;

/**
 * <p>What the player reports of the current audio; times in milliseconds.</p>
 */
public class BvStatus {
    private final BvAudio bvAudio;
    private final long duration;
    private final long currentPosition;

    BvStatus(BvAudio bvAudio, long duration, long currentPosition) {
        this.bvAudio = bvAudio;
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public BvAudio getBvAudio() {
        return bvAudio;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
}
