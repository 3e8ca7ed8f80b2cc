/*
 * Holds the settings of one device model: numeric model and category, a type string, an alias, a
 * URL, a 64-bit set of supported-feature flags and a default add method. Values come from the
 * constructors or setters. Instances can pass between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor must keep the same field order. The ADD_TYPE_*
 * constants name add methods, and the main constructor stores its defAddType argument in
 * configDefault.
 */
package com.taltalia.ubell.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.qvlib.util.QvDataUtil;

public class DeviceConfigInfo implements Parcelable {
    public static final String DEVICE_TYPE_9417AW = "9417AW";
    public static final String DEVICE_TYPE_9417TW = "9417TW";
    public static final String DEVICE_TYPE_9417W = "9417W";
    public static final String DEVICE_TYPE_9468W = "9468W";
    public static final String DEVICE_TYPE_B10 = "B10";

    private int model;
    private int category;
    private String type;
    private String alias;
    private String url;
    /**
     * Bit set of supported features, one flag per position; no flag is set at the start.
     */
    private long configSupport = 0;
    /**
     * Zero equals ADD_TYPE_UNKNOWN, so an instance from the no-argument constructor has no default
     * add method.
     */
    private int configDefault = 0;

    public static final String NAME = "device_config_info";

    public static final int DEVICE_CATEGORY_VDP = -100;

    public static final int ADD_TYPE_UNKNOWN = 0;
    public static final int ADD_TYPE_AP = 1;
    public static final int ADD_TYPE_VOICE = 2;
    public static final int ADD_TYPE_QR = 3;
    public static final int ADD_TYPE_BLUETOOTH = 4;
    public static final int ADD_TYPE_NULL = 20;

    public DeviceConfigInfo(int model, int category, String type, String alias, String url, int defAddType) {
        this.model = model;
        this.category = category;
        this.type = type;
        this.alias = alias;
        this.url = url;
        this.configDefault = defAddType;
    }

    public int getModel() {
        return model;
    }

    public int getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public String getUrl() {
        return url;
    }

    public long getConfigSupport() {
        return configSupport;
    }

    /**
     * Reads the flag at pos in configSupport through QvDataUtil, where pos selects a position in
     * the long.
     */
    public boolean getSupport(int pos) {
        return QvDataUtil.getLongState(configSupport, pos);
    }

    public void setConfigSupport(long configSupport) {
        this.configSupport = configSupport;
    }

    /**
     * Stores the value QvDataUtil returns after setting or clearing the flag at pos.
     */
    public void setSupport(int pos, boolean state) {
        this.configSupport = QvDataUtil.setLongState(configSupport, pos, state);
    }

    public int getConfigDefault() {
        return configDefault;
    }

    public void setConfigDefault(int configDefault) {
        this.configDefault = configDefault;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field at its Java default: null strings and zero numbers.
     */
    public DeviceConfigInfo() {

    }

    @Override
    public String toString() {
        return "DeviceConfigInfo{" +
                "model=" + model +
                ", category=" + category +
                ", type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                ", url='" + url + '\'' +
                ", configSupport=" + configSupport +
                ", configDefault=" + configDefault +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; reordering or
        // adding a field on one side only shifts every later read.
        dest.writeInt(this.model);
        dest.writeInt(this.category);
        dest.writeString(this.type);
        dest.writeString(this.alias);
        dest.writeString(this.url);
        dest.writeLong(this.configSupport);
        dest.writeInt(this.configDefault);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them.
     */
    protected DeviceConfigInfo(Parcel in) {
        this.model = in.readInt();
        this.category = in.readInt();
        this.type = in.readString();
        this.alias = in.readString();
        this.url = in.readString();
        this.configSupport = in.readLong();
        this.configDefault = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<DeviceConfigInfo> CREATOR = new Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel source) {
            return new DeviceConfigInfo(source);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };
}
