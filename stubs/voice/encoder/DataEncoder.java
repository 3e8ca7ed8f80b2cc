// Stand-in for the data encoder of the sound-wave library voice.* (not served). It turns the
// Wi-Fi name and password into a line of symbols for VoicePlayer: hex digits 0-f of the frame
// [ssid length][ssid bytes][password length][password bytes][sum of all bytes, low 8 bits].
package voice.encoder;

import voice.StringEncoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
    private static StringEncoder stringEncoder;

    public static void setStringEncoder(StringEncoder encoder) {
        stringEncoder = encoder;
    }

    public static String encodeSSIDWiFi(String ssid, String pwd) {
        byte[] s = bytes(ssid);
        byte[] p = bytes(pwd);
        StringBuilder out = new StringBuilder();
        int sum = 0;
        byte[] frame = new byte[s.length + p.length + 2];
        frame[0] = (byte) s.length;
        System.arraycopy(s, 0, frame, 1, s.length);
        frame[s.length + 1] = (byte) p.length;
        System.arraycopy(p, 0, frame, s.length + 2, p.length);
        for (byte b : frame) {
            sum += b & 0xff;
            out.append(String.format("%02x", b & 0xff));
        }
        return out.append(String.format("%02x", sum & 0xff)).toString();
    }

    private static byte[] bytes(String text) {
        return stringEncoder != null ? stringEncoder.string2Bytes(text) : text.getBytes(StandardCharsets.UTF_8);
    }
}
