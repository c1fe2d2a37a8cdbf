/* Stand-in for the Siemens phone's backlight: it tells when the light would change. */
package com.siemens.mp.game;

public class Light {
    static Boolean on;

    public static void setLightOn() {
        show(Boolean.TRUE);
    }

    public static void setLightOff() {
        show(Boolean.FALSE);
    }

    static void show(Boolean state) {
        // Prints only when the state changes, where the phone switches its backlight.
        if (!state.equals(on))
            System.out.println(state.booleanValue() ? "Light: on" : "Light: off");
        on = state;
    }
}
