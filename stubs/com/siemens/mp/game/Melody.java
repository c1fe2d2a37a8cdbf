package com.siemens.mp.game;

/** Stand-in for the Siemens phone's melody chip, which plays nothing here. */
public class Melody {
    public static void stop() {
    }
}
