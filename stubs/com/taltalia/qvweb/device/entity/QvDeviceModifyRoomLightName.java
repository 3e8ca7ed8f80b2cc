// Stand-in for the maker's device model (QvDeviceModifyRoomLightName); the device has no such part here, so it carries no fields.
package com.taltalia.qvweb.device.entity;

public class QvDeviceModifyRoomLightName {
}
