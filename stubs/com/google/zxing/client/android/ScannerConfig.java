// Stand-in for the scanner settings of the zxing Android scanner module (not served): whether a
// successful decode vibrates and beeps.
package com.google.zxing.client.android;

public class ScannerConfig {
    public static boolean IS_VIBRATE = true;
    public static boolean IS_PLAY_BEEP = true;
}
