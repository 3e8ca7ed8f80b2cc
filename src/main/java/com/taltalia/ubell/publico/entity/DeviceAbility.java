/*
 * Parses a device's capability bytes into a fixed 14-byte array and answers feature questions by
 * testing single entries of it. The constructor takes the decoded transparent base data, keeps its
 * first two bytes as command and length, and copies the bytes that follow into result. Each
 * isSupport method then expands one result byte with QvDataUtil.getBooleanArray and checks whether
 * one entry equals 1. Input that is null or too short leaves result zero-filled.
 */
package com.taltalia.ubell.publico.entity;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Arrays;

/**
 * 设备能力信息
 */

public class DeviceAbility {

    /**
     * command and length hold the first two input bytes; result holds up to the next 14 bytes, one
     * per capability group, and is zero-filled wherever fewer bytes arrive.
     */
    private byte command;
    public byte length;
    public byte[] result = new byte[14];

    public DeviceAbility(String cid, byte[] transparentData) {
        // Input of 4 bytes or fewer is rejected after logging, leaving command, length and every
        // result byte at zero; cid appears only in the log line at the end of a successful parse.
        if (transparentData == null || transparentData.length <= 4) {
            LogUtil.e("format error");
            return;
        }
        try {
            command = transparentData[0];
            length = transparentData[1];
            // Copies from offset 2 and stops at 14 bytes, whatever the declared length byte says.
            // A 10-byte payload fills result[0..7] and leaves result[8..13] zero, while a 20-byte
            // payload stops at result[13] and ignores its last 4 bytes.
            for (int i = 0; i < transparentData.length - 2; i++) {
                if (i >= result.length) {
                    break;
                }
                result[i] = transparentData[i + 2];
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Logs all 14 result bytes expanded into entry arrays; indexes 0 to 13 always exist
        // because result is allocated with 14 elements, whatever the input size.
        LogUtil.i("Ability: " + cid + " 1: " + Arrays.toString(QvDataUtil.getBooleanArray(result[0])) + " 2: " + Arrays.toString(QvDataUtil.getBooleanArray(result[1])) + " 3: " + Arrays.toString(QvDataUtil.getBooleanArray(result[2])) + " 4: " + Arrays.toString(QvDataUtil.getBooleanArray(result[3])) + " 5: " + Arrays.toString(QvDataUtil.getBooleanArray(result[4])) + " 6: " + Arrays.toString(DataUtil.getBooleanArray(result[5])) + " 7: " + Arrays.toString(DataUtil.getBooleanArray(result[6])) + " 8: " + Arrays.toString(DataUtil.getBooleanArray(result[7])) + " 9: " + Arrays.toString(DataUtil.getBooleanArray(result[8])) + " 10: " + Arrays.toString(DataUtil.getBooleanArray(result[9])) + " 11: " + Arrays.toString(DataUtil.getBooleanArray(result[10]))+ " 12: " + Arrays.toString(DataUtil.getBooleanArray(result[11]))+ " 13: " + Arrays.toString(DataUtil.getBooleanArray(result[12]))+ " 14: " + Arrays.toString(DataUtil.getBooleanArray(result[13])));

    }

    /**
     * 是否支持修改验证码长度
     */
    public boolean isSupportAuthCodeLength() {
        // Each check expands one result byte with QvDataUtil.getBooleanArray and compares one
        // entry with 1. Here that is byte 1, entry 3, so the entry order is whatever that helper
        // defines.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[3];
        return support == 1;
    }

    /**
     * 是否支持音频输入
     */
    public boolean isSupportAudioIn() {
        // Byte 0 holds the media and hardware group: entry 0 video in, 1 audio out, 2 audio in, 3
        // PTZ, 4 cloud storage, 5 TF card, 6 WiFi, 7 LAN.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[2];
        return support == 1;
    }

    /**
     * 是否支持音频输出
     */
    public boolean isSupportAudioOut() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[1];
        return support == 1;
    }

    /**
     * 是否支持云存储
     */
    public boolean isSupportCloudStorge() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[4];
        return support == 1;
    }

    /**
     * 是否支持呼叫
     */
    public boolean isSupportCall() {
        // Byte 2 holds the call and unlock group: entry 0 unlock, 1 fps change, 2 hang up, 3
        // multi-channel, 4 two-way talk, 5 call.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[5];
        return support == 1;
    }

    /**
     * 是否支持帧率修改
     */
    public boolean isSupportFpsModify() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[1];
        return support == 1;
    }
    /**
     * 是否支持局域网
     */
    public boolean isSupportLan() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[7];
        return support == 1;
    }
    /**
     * 是否支持hang up
     */
    public boolean isSupportHangUp() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[2];
        return support == 1;
    }
    /**
     * 是否支持显示动检标识
     */
    public boolean isSupportMotion() {
        // Byte 1 uses all eight entries: 0 motion mark, 1 picture, 2 record, 3 auth code length, 4
        // share permission, 5 record schedule, 6 motion sensitivity, 7 summer time.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[0];
        return support == 1;
    }

    /**
     * 是否支持动检灵敏度
     */
    public boolean isSupportMotionSensitivity() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[6];
        return support == 1;
    }
    /**
     * 是否支持多通道
     * @return true 支持  false 不支持
     */
    public boolean isSupportMultiChannel() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[3];
        return support == 1;
    }

    /**
     * 是否支持无登陆分享
     */
    public boolean isSupportNoLoginShare() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[3]);
        int support = booleanArray[3];
        return support == 1;
    }

    /**
     * 是否支持分享权限设置
     */
    public boolean isSupportSharePermission() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[4];
        return support == 1;
    }

    /**
     * 是否支持修改为SHA256密码
     */
    public boolean isSupportPasswordSHA256() {
        // Byte 3 is read only at entries 0 (SHA256 password) and 3 (login-free share).
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[3]);
        int support = booleanArray[0];
        return support == 1;
    }


    /**
     * 是否支持截屏
     */
    public boolean isSupportPicture() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[1];
        return support == 1;
    }

    /**
     * 是否支持云台控制
     */
    public boolean isSupportPtz() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[3];
        return support == 1;
    }

    /**
     * 是否支持QR Code模块开关
     */
    public boolean isSupportQrCodeUnlock() {
        // Pairs with isOnlySupportQRCodeUnlock, which reads entry 2 of byte 12. result[8] comes
        // from input index 10, so a payload shorter than 11 bytes leaves this check reading a zero
        // byte; byte 12 likewise needs at least 15 bytes.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[8]);
        int support = booleanArray[2];
        return support == 1;
    }

    /**
     *是否仅支持QR code开锁，不显示虚拟开锁按键
     */
    public boolean isOnlySupportQRCodeUnlock() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[12]);
        int support = booleanArray[2];
        return support == 1;
    }

    /**
     * 是否支持录像
     */
    public boolean isSupportRecord() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[2];
        return support == 1;
    }

    /**
     * 是否支持录像时间调整
     */
    public boolean isSupportRecordSchedule() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[5];
        return support == 1;
    }
    /**
     * 是否支持summer time 设置
     */
    public boolean isSupportSummerTime() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[1]);
        int support = booleanArray[7];
        return support == 1;
    }
    /**
     * 是否支持TF卡
     */
    public boolean isSupportTfCard() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[5];
        return support == 1;
    }

    /**
     * 是否支持双向对讲功能
     */
    public boolean isSupportTwoWayTalk() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[4];
        return support == 1;
    }

    /**
     * 是否支持开锁功能
     */
    public boolean isSupportUnlock() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[2]);
        int support = booleanArray[0];
        return support == 1;
    }

    /**
     * 是否支持视频输入
     */
    public boolean isSupportVideoIn() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[0];
        return support == 1;
    }

    /**
     * 是否支持WiFi功能
     */
    public boolean isSupportWifi() {
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[0]);
        int support = booleanArray[6];
        return support == 1;
    }
    /**
     * 是否支持防区报警
     */
    public boolean isSupportZoneAlarm() {
        // Entry 2 is the only position read from byte 4; result[4] comes from input index 6, so
        // the payload must be at least 7 bytes long for it to be set.
        byte[] booleanArray = QvDataUtil.getBooleanArray(result[4]);
        int support = booleanArray[2];
        return support == 1;
    }

}
