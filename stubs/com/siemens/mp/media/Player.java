/* Stand-in for the Siemens phone's media Player; Manager hands the work on to MIDP media. */
package com.siemens.mp.media;

public interface Player {
    void prefetch() throws javax.microedition.media.MediaException;

    void start() throws javax.microedition.media.MediaException;

    void stop() throws javax.microedition.media.MediaException;

    void close();

    void addPlayerListener(PlayerListener listener);

    void removePlayerListener(PlayerListener listener);
}
