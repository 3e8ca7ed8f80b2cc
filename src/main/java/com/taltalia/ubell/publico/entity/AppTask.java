package com.taltalia.ubell.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A task kept until it has been done, in tb_app_task. Type 0: an alarm's record state to send
 * (uid and arg4 are the record's). Type 1: a time sync to run on the device uid.
 */
public class AppTask extends BaseModel {
    private long id;
    private int type;
    private String uid;
    private String arg4;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String arg4) {
        this.arg4 = arg4;
    }
}
