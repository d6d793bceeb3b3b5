package com.ixlavan.mudown.utils;

/**
 * The ad network's number for the app's distribution channel.
 */
public class ChannelConstants {
    /** The channel group "other", used for the official build and every unnumbered channel. */
    public static final int CHANNEL_OTHER = 999;

    /** A numeric channel name is its own number; any other name counts as "other". */
    public static int getChannelId(String channel) {
        try {
            return Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            return CHANNEL_OTHER;
        }
    }
}
