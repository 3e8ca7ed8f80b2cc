// Stand-in for the maker's switch part of the device shadow state (QvShadowSwitchState); nothing
// reads its fields.
package com.taltalia.shadow.mqtt.entity

class QvShadowSwitchState
