// Stand-in for the maker's device model of the third-party push settings (QvAlarmQueryThirdPushInfo), sent back as read.
package com.taltalia.qvweb.device.entity;

public class QvAlarmQueryThirdPushInfo {
}
