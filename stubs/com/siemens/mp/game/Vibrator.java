/* Stand-in for the Siemens phone's vibrator: it tells what the vibrator would do. */
package com.siemens.mp.game;

public class Vibrator {
    /**
     * Only prints, where the phone runs its vibrator for duration milliseconds.
     */
    public static void triggerVibrator(int duration) {
        System.out.println("Vibrator: " + duration + " ms");
    }
}
