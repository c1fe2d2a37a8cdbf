/* Stand-in for the Siemens phone's melody chip, which plays nothing here. */
package com.siemens.mp.game;

public class Melody {
    public static void stop() {
    }
}
