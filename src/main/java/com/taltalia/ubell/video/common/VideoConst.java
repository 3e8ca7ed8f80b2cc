/*
 * Defines the int codes shared by the video screens: player states, window info and error codes,
 * device and channel states, preview window statuses, unlock results, record media types and a
 * talk result. The groups reuse the same numbers, so a code only has meaning within the group it
 * came from.
 */
package com.taltalia.ubell.video.common;

public class VideoConst {

    /**
     * Play states skip 1, so a switch over them must not assume the values are contiguous.
     */
    public final static int PLAY_STATE_INIT = 0;  // 播放器初始化，未连接
    public final static int PLAY_STATE_CONNECTING = 2;  // 连接中
    public final static int PLAY_STATE_CONNECT_FAIL = 3;    // 连接失败
    /**
     * TALK_CONNECT_OPEN_SUCCESS is also 4, so a talk result must not be compared with play states.
     */
    public final static int PLAY_STATE_PLAYING = 4;     // 播放中
    public final static int PLAY_STATE_STOP = 5;    // 播放停止
    public final static int PLAY_STATE_PAUSE = 6;   // 播放暂停
    public final static int PLAY_STATE_BUFFER = 19; // 播放缓冲

    /**
     * Info and error codes are negative, which keeps them apart from the positive play states.
     */
    public final static int PLAY_STATE_INFO_SHOW = -101;  // 显示播放信息
    public final static int PLAY_STATE_INFO_HIDE = -100;   // 隐藏播放信息
    public final static int PLAY_STATE_CAMERA_CLOSE = -37; // 隐私模式
    public final static int PLAY_STATE_PASSWORD_ERROR = -29;  // 播放密码错误

    /**
     * Device and channel states sit at 100 to 106, above the player states, which go up to 19.
     */
    public final static int PLAY_STATE_DEVICE_OFFLINE = 101;    // 设备离线
    public final static int PLAY_STATE_CHANNEL_OFFLINE = 102;   // 通道离线
    public final static int PLAY_STATE_CHANNEL_BUSY = 103;      // 通道忙
    public final static int PLAY_STATE_PREVIEW_TIMEOUT = 104;   // 预览超时
    public final static int PLAY_STATE_NO_ABILITY = 105;  // 无能力
    public final static int PLAY_STATE_NO_PERMISSION = 106; // 无权限
    public final static int PLAY_STATE_HANG_UP = 100;   // 设备被呼叫挂断

    //预览页面背面Status
    public final static int PREVIEW_STATUS_PLAYING=0;                               //预览播放中
    public final static int PREVIEW_STATUS_REFRESH=1;                               //预览刷新
    public final static int PREVIEW_STATUS_STOP=2;                                  //预览播放停止
    public final static int PREVIEW_STATUS_CONNECTING=3;                            //预览连接中
    public final static int PREVIEW_STATUS_CHANNEL_SWITCH_START=4;                  //一键切换 状态为开始
    public final static int PREVIEW_STATUS_CHANNEL_SWITCH_END=5;                    //一键切换 状态为结束

    //解锁code
    public final static int UNLOCK_STATE_INIT=0;                                    //解锁初始化
    /**
     * Unlock results run from 0 to 4 with no gaps.
     */
    public final static int UNLOCK_STATE_UNLOCKING=1;                               //解锁中
    public final static int UNLOCK_STATE_SUCCESS=2;                                 //解锁成功
    public final static int UNLOCK_STATE_FAIL=3;                                    //解锁失败
    public final static int UNLOCK_STATE_TIME_OUT=4;                                //解锁超时

    //录像类型
    public final static int RECORD_MEDIA_TYPE_ALL=0;  //全部类型
    public final static int RECORD_MEDIA_TYPE_MOTION=1; //移动侦测类型
    public final static int RECORD_MEDIA_TYPE_MANUAL=2; //手动类型

    //对讲
    public final static int TALK_CONNECT_OPEN_SUCCESS = 4;  //Talk连接打开成功
}
