/*
 * Stand-in for the Siemens phone's "resource:" scheme, found by MicroEmulator's Connector:
 * "resource:name" opens the MIDlet's resource "/name".
 */
package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.InputConnection;

import org.microemu.MIDletBridge;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, InputConnection {
    String name;

    public javax.microedition.io.Connection open(String url) throws IOException {
        name = "/" + url.substring(url.indexOf(':') + 1);
        if (MIDletBridge.getCurrentMIDlet().getClass().getResource(name) == null)
            throw new ConnectionNotFoundException(url);
        return this;
    }

    public InputStream openInputStream() throws IOException {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public void close() {
    }
}
