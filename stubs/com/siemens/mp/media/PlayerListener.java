/* Stand-in for the Siemens phone's media PlayerListener. */
package com.siemens.mp.media;

public interface PlayerListener {
    void playerUpdate(Player player, String event, Object eventData);
}
