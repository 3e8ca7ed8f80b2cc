// Stand-in for the maker's device model of the babysitter mode (QvBabysitterState).
package com.taltalia.qvweb.device.entity;

public class QvBabysitterState {
    private int mode;

    public QvBabysitterState(int mode) { this.mode = mode; }

    public int getMode() { return mode; }
}
