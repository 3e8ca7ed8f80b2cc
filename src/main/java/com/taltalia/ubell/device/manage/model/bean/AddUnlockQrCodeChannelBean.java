/*
 * Holds one channel's number and name, plus the locks under that channel, each with its own
 * number, name and selection flag. setLockName and setLockSelected find a lock by number with a
 * linear scan that stops at the first match.
 */
package com.taltalia.ubell.device.manage.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AddUnlockQrCodeChannelBean {
    private int channelNum;
    private String channelName;
    /**
     * Starts as an empty list, so the lookup methods work before setLockList is called.
     * setLockList swaps in the caller's list reference, so later changes the caller makes to that
     * list show up here.
     */
    private List<Lock> lockList = new ArrayList<>();

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    /**
     * Renames only the first lock whose number equals lockNum. If two locks share a number, the
     * later ones keep their names. If no lock matches, nothing changes and no error is raised.
     */
    public void setLockName(int lockNum, String lockName) {
        for (Lock lock : lockList) {
            if (lock.getLockNum() == lockNum) {
                lock.setLockName(lockName);
                break;
            }
        }
    }

    /**
     * Uses the same first-match rule as setLockName, applied to the selection flag.
     */
    public void setLockSelected(int lockNum, boolean selected) {
        for (Lock lock : lockList) {
            if (lock.getLockNum() == lockNum) {
                lock.setSelected(selected);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "addUnlockQrCodeBean{" +
                "channelNum=" + channelNum +
                ", channelName='" + channelName + '\'' +
                ", lockList=" + lockList +
                '}';
    }

    public static class Lock {
        private int lockNum;
        private String lockName;
        private boolean isSelected;

        public String getLockName() {
            return lockName;
        }

        public int getLockNum() {
            return lockNum;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", lockName='" + lockName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
