/*
 * Stand-in for the Siemens phone's media Manager: the named MIDI resource is played through
 * MicroEmulator's javax.microedition.media, and its events are passed on.
 */
package com.siemens.mp.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.MediaException;

public class Manager {
    public static Player createPlayer(String name) throws IOException, MediaException {
        // In this stub the locator is only a resource name of the jar, and its content is always
        // handed on as MIDI, unlike a media Manager's createPlayer, which takes a locator such as
        // an http: URL and finds the content type itself.
        InputStream in = Manager.class.getResourceAsStream("/" + name);
        if (in == null)
            throw new IOException("no resource " + name);
        final javax.microedition.media.Player midi = javax.microedition.media.Manager.createPlayer(in, "audio/midi");
        return new Player() {
            final Hashtable listeners = new Hashtable();
            final Player player = this;

            public void prefetch() throws MediaException {
                midi.prefetch();
            }

            public void start() throws MediaException {
                midi.start();
            }

            public void stop() throws MediaException {
                midi.stop();
            }

            public void close() {
                midi.close();
            }

            public void addPlayerListener(final PlayerListener listener) {
                javax.microedition.media.PlayerListener events = new javax.microedition.media.PlayerListener() {
                    public void playerUpdate(javax.microedition.media.Player p, String event, Object eventData) {
                        listener.playerUpdate(player, event, eventData);
                    }
                };
                listeners.put(listener, events);
                midi.addPlayerListener(events);
            }

            public void removePlayerListener(PlayerListener listener) {
                Object events = listeners.remove(listener);
                if (events != null)
                    midi.removePlayerListener((javax.microedition.media.PlayerListener) events);
            }
        };
    }
}
