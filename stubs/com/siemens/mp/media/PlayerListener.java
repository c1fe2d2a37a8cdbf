package com.siemens.mp.media;

/** Stand-in for the Siemens phone's media PlayerListener. */
public interface PlayerListener {
    void playerUpdate(Player player, String event, Object eventData);
}
