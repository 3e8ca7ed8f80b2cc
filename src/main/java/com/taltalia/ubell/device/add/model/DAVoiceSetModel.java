/*
 * Sends a Wi-Fi name and password to a device as sound, and reads device status while that
 * happens. Loading the native voiceRecog library and installing a UTF-8 string encoder happen
 * once, when the class loads, before any player exists. voicePlay creates the player lazily and
 * raises the LAN search time. voiceStop sets that time back to 0 and drops the player, so the next
 * voicePlay builds a fresh one. Status reads are passed straight to DeviceHelper.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.ubell.device.add.contract.DAVoiceSetContract;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

import voice.StringEncoder;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class DAVoiceSetModel extends BaseModel implements DAVoiceSetContract.Model {
    private VoicePlayer player;
    private static final String DATA_ENCODE = "utf-8";
    static{
        System.loadLibrary("voiceRecog");
        DataEncoder.setStringEncoder(new StringEncoder(){
            @Override
            public String bytes2String(byte[] bytes, int start, int len) {
                String str = null;
                try {
                   str= new String(bytes, start, len,DATA_ENCODE);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                }
                // If UTF-8 decoding fails, the platform default charset is used, so a string is
                // still returned.
                return str == null ? new String(bytes, start, len) : str;
            }
            @Override
            public byte[] string2Bytes(String str) {
                byte[] bytes = null;
                try {
                    bytes = str.getBytes(DATA_ENCODE);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                }
                // Encoding falls back the same way, to the platform default charset.
                return bytes == null ? str.getBytes() : bytes;
            }
        });
    }

    private void init(){
        // Nineteen frequencies spaced 150 apart from 4000: index 0 gives 4000, and index 18 gives
        // 4000 + 18 * 150 = 6700.
        int[] freqs = new int[19];
        for(int i = 0; i < freqs.length; i++){
            freqs[i] = (i * 150) + 4000;
        }
        player = new VoicePlayer();
        player.setFreqs(freqs);
    }

    @Override
    public void voicePlay(String ssid, String password) {
        LogUtil.i("voicePlay");
        // The player is built on first use, or again after voiceStop has cleared it.
        if(player == null) init();
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
        player.play(DataEncoder.encodeSSIDWiFi(ssid, password), 999, 2000);
    }

    @Override
    public void voiceStop() {
        // Does nothing when no player exists or it has already stopped, so a second call has no
        // further effect.
        if(player != null && !player.isStopped()){
            LogUtil.i("voiceStop");
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
            player.stop();
            player = null;
        }
    }

    @Override
    public int getDeviceState(final String uid) {
        return DeviceHelper.getInstance().getDirectDeviceStatus(uid);
    }

    @Override
    public Observable<Integer> getDeviceStateWithService(String uid){
        return DeviceHelper.getInstance().getDeviceStateWithService(uid);
    }

    @Override
    public Observable<Integer> getDeviceStateWithLocal(String uid){
        return DeviceHelper.getInstance().getDeviceStateWithLocal(uid);
    }

}
