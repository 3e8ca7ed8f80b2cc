/*
 * Parses a device's per-channel byte record, given raw or as Base64 text, into channel counts,
 * lookup maps for channel enable, lens lock and talk state, and a four-byte capability block. Both
 * constructors pass the bytes to init, which walks the array section by section with a running
 * offset. It fills each map only when enough bytes remain for that section. The query methods read
 * those maps and return true whenever nothing was parsed for a channel, so a missing or short
 * record allows everything. Equality compares only the raw bytes.
 */
package com.taltalia.ubell.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvDataUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DeviceChannelsInfo {
    private byte[] data;
    /**
     * The defaults of one channel, one camera and no CCTV stay in place when the record is null or
     * shorter than four bytes.
     */
    private int sumNum = 1;
    private int cameraNum = 1;
    private int cctvNum = 0;
    /**
     * Keys in these maps are 1-based channel numbers; a null map means that section was not in the
     * record.
     */
    private Map<Integer, Boolean> channelsState = null;
    private Map<Integer, Byte> channelsLockState = null;
    private Map<Integer, Boolean> channelsTalkState = null;
    private byte[] ability = null;

    public DeviceChannelsInfo(String base64Data) {
        // Null or empty text skips decoding, which leaves all defaults in place.
        init(!TextUtils.isEmpty(base64Data) ? QvBase64.decode(base64Data) : null);
    }

    public DeviceChannelsInfo(byte[] key) {
        init(key);
    }

    private void init(byte[] key) {
        if (key == null || key.length < 4) return;
        data = key;
        // Byte 0 is not read; the counts come from bytes 1 to 3 as signed Java bytes.
        sumNum = key[1];
        cameraNum = key[2];
        cctvNum = key[3];

        // 前四字节为基本信息，之后 (sumNum + 7) / 8 字节为通道状态信息
        int channelState = (sumNum + 7) / 8;
        int index = 4;
        // The size rounds up to whole bytes: sumNum 9 gives (9 + 7) / 8 = 2 bytes, so this section
        // needs at least 6 bytes in the record.
        if (key.length >= index + channelState) {
            channelsState = new HashMap<>(sumNum);
            // Within a state byte, the first four flags map to channels 1 + j and the later flags
            // to cameraNum + 1 + (j - 4); with cameraNum 4, flags 0 to 3 of the first byte give
            // channels 1 to 4 and flag 4 gives channel 5.
            for (int i = index; i < channelState + index; i++) {
                byte[] booleanArray = QvDataUtil.getBooleanArray(key[i]);
                for (int j = 0; j < booleanArray.length; j++) {
                    if (j < 4) {
                        channelsState.put((i - index) * 4 + 1 + j, booleanArray[j] == 1);
                    } else {
                        channelsState.put((i - index) * 4 + cameraNum + 1 + j - 4, booleanArray[j] == 1);
                    }
                }
            }
            // The offset moves forward only after a section is read, so the next section starts
            // right after this one.
            index = index + channelState;
        }

        // sumNum 字节为镜头锁定状态，1 可锁定，0 不可锁定
        if (key.length >= index + sumNum) {
            channelsLockState = new HashMap<>(sumNum);
            for (int i = index; i < index + sumNum; i++) {
                // Each channel keeps its whole lock byte; isLockEnable later splits it into flags
                // for each sub-channel.
                channelsLockState.put(i - index + 1, key[i]);
            }
            index = index + sumNum;
        }

        // (sumNum + 7) / 8 字节为对讲状态信息，和通道状态位同理
        int channelTalkState = (sumNum + 7) / 8;
        if (key.length >= index + channelTalkState) {
            channelsTalkState = new HashMap<>();
            for (int i = index; i < channelTalkState + index; i++) {
                byte[] booleanArray = QvDataUtil.getBooleanArray(key[i]);
                for (int j = 0; j < booleanArray.length; j++) {
                    if (j < 4) {
                        channelsTalkState.put((i - index) * 4 + 1 + j, booleanArray[j] == 1);
                    } else {
                        channelsTalkState.put((i - index) * 4 + cameraNum + 1 + j - 4, booleanArray[j] == 1);
                    }
                }
            }
            index = index + channelTalkState;
        }

        // 能力集，第一字节的第一位为 1 表示支持直接切换通道
        if (key.length >= index + 4) {
            // Copies exactly four bytes, so later writes to the source array do not change the
            // capability block.
            ability = Arrays.copyOfRange(key, index, index + 4);
        }
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    public int getCctvNum() {
        return cctvNum;
    }

    public void setCctvNum(int cctvNum) {
        this.cctvNum = cctvNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getSumNum() {
        return sumNum;
    }

    /**
     * Returns true unless the state section was parsed and holds an explicit false for this
     * channel.
     */
    public boolean isChannelEnable(int channel) {
        return channelsState == null
                || channelsState.get(channel) == null
                || channelsState.get(channel);
    }

    /**
     * subChannel is 1-based and indexes the flag array of the channel's lock byte, so subChannel 1
     * reads flag 0 and a value below 1 throws.
     */
    public boolean isLockEnable(int channel, int subChannel) {
        return channelsLockState == null
                || channelsLockState.get(channel) == null
                || QvDataUtil.getBooleanArray(channelsLockState.get(channel))[subChannel - 1] == 1;
    }

    public boolean isTalkEnable(int channel) {
        return channelsTalkState == null
                || channelsTalkState.get(channel) == null
                || channelsTalkState.get(channel);
    }

    /**
     * False when the record had no capability block; otherwise reads flag 0 of the first
     * capability byte.
     */
    public boolean isSupportDirectSwitchChannel() {
        return ability != null && QvDataUtil.getBooleanArray(ability[0])[0] == 1;
    }

    @Override
    public String toString() {
        return "DeviceChannelsInfo{" +
                "data=" + Arrays.toString(data) +
                ", sumNum=" + sumNum +
                ", cameraNum=" + cameraNum +
                ", cctvNum=" + cctvNum +
                ", channelsState=" + channelsState +
                ", channelsLockState=" + channelsLockState +
                ", channelsTalkState=" + channelsTalkState +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Only the raw bytes are compared, so two instances built from null or short input both
        // hold null data and are equal.
        if (!(obj instanceof DeviceChannelsInfo)) return false;
        DeviceChannelsInfo c = (DeviceChannelsInfo) obj;
        return Arrays.equals(data, c.data);
    }
}
