// Stand-in for the maker's alarm configuration of a device (QvAlarmConfig); filled and read by
// QvDeviceTypeConverter.
package com.taltalia.publico.entity;

public class QvAlarmConfig {
}
