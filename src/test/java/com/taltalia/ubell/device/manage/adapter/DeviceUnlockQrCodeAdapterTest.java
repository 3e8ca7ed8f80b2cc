/*
 * Checks the two label helpers of DeviceUnlockQrCodeAdapter against the app's string resources
 * under Robolectric. One helper labels how many uses remain and the other how much time is left.
 * Each case builds a QR code through the local builder, which places one lock inside one channel.
 */
package com.taltalia.ubell.device.manage.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUnlockQrCodeAdapterTest {

    /**
     * Builds a code whose only channel holds a single lock: uses becomes that lock's count, while
     * times and minutesLeft are set on the code itself.
     */
    private static QvDeviceUnlockQrCodeInfo.QrCode code(int uses, int times, long minutesLeft) {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        QvDeviceUnlockQrCodeInfo.Channel channel = new QvDeviceUnlockQrCodeInfo.Channel();
        QvDeviceUnlockQrCodeInfo.Lock lock = new QvDeviceUnlockQrCodeInfo.Lock();
        lock.setNumbers(uses);
        channel.getLockList().add(lock);
        qrCode.getChannelList().add(channel);
        qrCode.setTimes(times);
        qrCode.setValidTime(minutesLeft);
        return qrCode;
    }

    @Test
    public void usesTextParsesBackAsTheEditScreenReadsItAndTimeLeftIsSplit() {
        Context c = RuntimeEnvironment.getApplication();
        // DeviceAddUnlockQrCodeActivity: the text before key_times, minus the one character before it.
        String text = DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(c, code(3, 60, 60)).toString();
        // The uses label looks like "3" + separator + key_times, so cutting at key_times' index
        // minus one drops the separator and leaves "3".
        assertEquals("3", text.substring(0, text.indexOf(c.getString(R.string.key_times)) - 1));
        // A use count of -1 yields the unlimited label.
        assertEquals(c.getString(R.string.key_unlimited),
                DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(c, code(-1, 60, 60)).toString());

        // A times of -1 yields the forever label whatever the minutes left, while a positive times
        // with 0 minutes left yields expired.
        assertEquals(c.getString(R.string.key_forever), DeviceUnlockQrCodeAdapter.getUnlockQrCodeTime(c, code(1, -1, 0)).toString());
        assertEquals(c.getString(R.string.key_expired), DeviceUnlockQrCodeAdapter.getUnlockQrCodeTime(c, code(1, 60, 0)).toString());
        // 1565 minutes is 1440 + 120 + 5, so the label reads 1 day, 2 hours, 5 minutes.
        assertEquals("1" + c.getString(R.string.key_day_unit) + " 2" + c.getString(R.string.key_hour_unit) + " 5"
                + c.getString(R.string.key_minute_unit), DeviceUnlockQrCodeAdapter.getUnlockQrCodeTime(c, code(1, 1565, 1565)).toString());
    }
}
