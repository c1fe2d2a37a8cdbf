package com.siemens.mp.game;

/** Stand-in for the Siemens phone's backlight: it tells what the light would do. */
public class Light {
    public static void setLightOn() {
        System.out.println("Light: on");
    }

    public static void setLightOff() {
        System.out.println("Light: off");
    }
}
