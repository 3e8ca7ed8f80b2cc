// Stand-in for the text codec hook of the sound-wave library voice.* (not served): how the
// library turns text into bytes and back.
package voice;

public interface StringEncoder {
    String bytes2String(byte[] bytes, int start, int len);

    byte[] string2Bytes(String str);
}
