/*
 * Encodes and decodes the small byte payloads exchanged with a door device over a video channel,
 * mostly one Send and one Receive static method per command. Send methods build a request body.
 * Receive methods first check a minimum length through checkInput, then map the reply bytes to an
 * int or boolean. Null or short input gives -1 or false. The class holds no state; its constants
 * label the command codes and the hang-up and channel-switch results.
 */
package com.taltalia.ubell.publico.sdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class DeviceOrderHelper {
    //门口机协议指令说明：
    //以下是二指端到客户端的指令ORDER，具体的控制头以后方带有的数据为准
    public static final int VIDEO_CHANNEL_ORDER_HANG_UP = 1;//二指端通知客户端挂断，根据数据判断是否繁忙挂断
    public static final int VIDEO_CHANNEL_ORDER_FPS_GET = 2;//获取门口机的播放帧率
    public static final int VIDEO_CHANNEL_ORDER_FPS_SET = 3 ;//控制门口机播放的帧率
    public static final int VIDEO_CHANNEL_ORDER_UNLOCK = 4;//二指端发来的控制开锁
    public static final int VIDEO_CHANNEL_ORDER_VERSION_GET = 5;//在回铃前，向二指端请求版本号，根据版本号决定发何种指令
    public static final int VIDEO_CHANNEL_ORDER_CHANNELS_GET = 6;//获取设备可用的视频输入数量，类似VIDEO_CHANNEL_ORDER_VERSION_GET指令
    public static final int VIDEO_CHANNEL_OSD_INFO = 7;//客户端发给门口机带有房号的OSD
    public static final int VIDEO_CHANNEL_OSD_TIMESTAMP = 8;//客户端发给门口机带有房号 时间戳的OSD
    public static final int VIDEO_CHANNEL_SWITCH_CHANNEL = 9;//通过客户端发送二指端指令，设置二指段切换视频视频输入源

    public static final int DEVICE_HANG_UP_DISCONNECT = 0;
    public static final int DEVICE_HANG_UP_BUSY = 1;
    public static final int DEVICE_HANG_UP_OFFLINE = 2;
    public static final int DEVICE_HANG_UP_UNKNOWN = 10;//传入的设备不对或者有问题的时候

    public static final int DEVICE_CHANNEL_SWITCH_FAIL_NOT_EXIST = 0;
    public static final int DEVICE_CHANNEL_SWITCH_FAIL_BUSY = 1;
    public static final int DEVICE_CHANNEL_SWITCH_FAIL_OFFLINE = 2;

    /**
     * The request body is a single zero byte.
     */
    public static byte[] SendVersionGetData() {
        return new byte[]{0};
    }

    //首字节为0时，第二字节为版本号，否则返回-1
    public static int ReceiveVersionGetData(byte[] data) {
        int ret = -1;
        if (checkInput(data, 2) && data[0] == 0) {
            // Bytes are signed, so a version byte of 0xC8 comes back as -56 rather than 200.
            ret = data[1];
        }
        return ret;
    }


    /**
     * Layout: building, a zero byte, floor, unlock flag (1 or 0), twelve zero bytes, then the
     * code's UTF-8 bytes. Building and floor keep only their low eight bits. Example: building 3,
     * floor 5, true, code "12" gives 18 bytes: 03 00 05 01, twelve 00s, 31 32. A null code throws
     * NullPointerException.
     */
    public static byte[] SendUnlockData(int building, int floor, boolean unlockType, String code) {
        byte[] unlockNumber = code.getBytes(StandardCharsets.UTF_8);
        byte tail[] = new byte[12];
        Arrays.fill(tail, (byte) 0);
        ByteBuffer buffer = ByteBuffer.allocate(unlockNumber.length+16);
        buffer.put((byte) building)
                .put((byte) 0)
                .put((byte) floor)
                .put((byte) (unlockType ? 1 : 0))
                .put(tail)
                .put(unlockNumber);


        // The buffer was allocated to the exact total, so the backing array is the whole message.
        return buffer.array();
    }

    public static int ReceiveUnlockData(byte[] data) {
        int ret = -1;
        // A reply shorter than two bytes gives -1; otherwise the first byte is returned, signed.
        if (checkInput(data, 2)) {
            ret = data[0];
        }
        return ret;
    }

    public static byte[] SendFpsGetData() {
        byte[] ret = new byte[1];
        ret[0] = 0;
        return ret;
    }

    public static byte[] SendFpsSetData(int maxFps) {
        byte[] ret = new byte[1];
        // Only 1 and 2 are sent as given; any other value, such as 0 or 30, encodes as 0.
        switch (maxFps) {
            case 1:
                ret[0] = 1;
                break;
            case 2:
                ret[0] = 2;
                break;
            default:
                ret[0] = 0;
                break;
        }

        return ret;
    }

    // 用于获取二指端帧率属性
    public static int ReceiveFpsGetData(byte[] data) {
        int ret = -1;
        // A first byte other than 0, or a second byte outside 0..2, leaves -1.
        if (checkInput(data, 2) && data[0] == 0) {
            switch (data[1]) {
                case 0:
                    ret = 0;
                    break;
                case 1:
                    ret = 1;
                    break;
                case 2:
                    ret = 2;
                    break;
            }
        }
        return ret;
    }

    public static boolean ReceiveFpsSetData(byte[] data) {
        // True only for a reply of at least one byte whose first byte is 0.
        return checkInput(data, 1) && (data[0] == 0);
    }

    // 用于判断用户主动挂断电话时二指端返回挂断指令的状态
    public static int ReceiveHangUpData(byte[] data) {
        int hangUpBackData = -1;
        if (!checkInput(data, 1)) {
            return hangUpBackData;
        }
        // Bytes 0, 1 and 2 map to themselves, and any other byte, such as 5, gives
        // DEVICE_HANG_UP_UNKNOWN (10). So -1 only means a null or empty reply.
        switch (data[0]) {
            case DEVICE_HANG_UP_DISCONNECT:
                hangUpBackData = DEVICE_HANG_UP_DISCONNECT;
                break;
            case DEVICE_HANG_UP_BUSY:
                hangUpBackData = DEVICE_HANG_UP_BUSY;
                break;
            case DEVICE_HANG_UP_OFFLINE:
                hangUpBackData = DEVICE_HANG_UP_OFFLINE;
                break;
            default:
                hangUpBackData = DEVICE_HANG_UP_UNKNOWN;
                break;
        }
        return hangUpBackData;
    }

    public static byte[] SendChannelsSwitchChannel(int intputIndex) {
        byte[] ret = new byte[1];
        // The cast keeps the low eight bits, so index 256 is sent as 0.
        ret[0] = (byte) intputIndex;

        return ret;
    }

    // 用于判断切换门口机有效性(外接模拟设备支持)
    public static boolean ReceiveChannelSwitchData(byte[] data) {
        // Only the length is checked; the reply's content is not read.
        return checkInput(data, 2);
    }

    public static byte[] SendChannelsGetData() {
        byte[] ret = new byte[1];
        ret[0] = 0;
        return ret;
    }


    /**
     * Length guard shared by the Receive methods; a null array fails it.
     */
    private static boolean checkInput(byte[] data, int minLen) {
        return (data != null && data.length >= minLen);
    }

}
