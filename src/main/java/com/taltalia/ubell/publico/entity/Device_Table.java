package com.taltalia.ubell.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.structure.g_2;

import s0.l_2;
import s0.n_2;

import t0.a_2;
import t0.b_2;

import y0.i_2;
import y0.j_2;

/**
 * This is generated code. Please do not modify
 */
public final class Device_Table extends g_2<Device> {

  /**
   * Column properties of tb_device, one for each persisted Device field. cid is the primary key.
   */
  public static final b_2<String> deviceName = new b_2<String>(Device.class, "deviceName");

  public static final b_2<String> username = new b_2<String>(Device.class, "username");

  public static final b_2<String> password = new b_2<String>(Device.class, "password");

  public static final b_2<String> passwordExpired = new b_2<String>(Device.class, "passwordExpired");

  /**
   * Primary Key
   */
  public static final b_2<String> cid = new b_2<String>(Device.class, "cid");

  public static final b_2<String> authCode = new b_2<String>(Device.class, "authCode");

  public static final b_2<String> unlockPassword = new b_2<String>(Device.class, "unlockPassword");

  public static final b_2<String> permission = new b_2<String>(Device.class, "permission");

  public static final b_2<String> defaultOutAuthcode = new b_2<String>(Device.class, "defaultOutAuthcode");

  public static final b_2<String> dataEncodeKey = new b_2<String>(Device.class, "dataEncodeKey");

  public static final b_2<String> transparentBasedata = new b_2<String>(Device.class, "transparentBasedata");

  public static final b_2<Integer> lockNum = new b_2<Integer>(Device.class, "lockNum");

  public static final b_2<Integer> talkMode = new b_2<Integer>(Device.class, "talkMode");

  public static final b_2<Integer> currentChannel = new b_2<Integer>(Device.class, "currentChannel");

  public static final b_2<Integer> deviceModel = new b_2<Integer>(Device.class, "deviceModel");

  public static final b_2<Long> alarmState = new b_2<Long>(Device.class, "alarmState");

  public static final b_2<String> channelsInfo = new b_2<String>(Device.class, "channelsInfo");

  public static final b_2<Long> deviceSwitchState = new b_2<Long>(Device.class, "deviceSwitchState");

  public static final b_2<String> screenInfo = new b_2<String>(Device.class, "screenInfo");

  public static final b_2<String> screenPlaybackInfo = new b_2<String>(Device.class, "screenPlaybackInfo");

  public static final b_2<Integer> fromShare = new b_2<Integer>(Device.class, "fromShare");

  /**
   * The order matches the column order of the creation, insert and update queries. The bind
   * methods below rely on that same order.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{
    deviceName,
    username,
    password,
    passwordExpired,
    cid,
    authCode,
    unlockPassword,
    permission,
    defaultOutAuthcode,
    dataEncodeKey,
    transparentBasedata,
    lockNum,
    talkMode,
    currentChannel,
    deviceModel,
    alarmState,
    channelsInfo,
    deviceSwitchState,
    screenInfo,
    screenPlaybackInfo,
    fromShare};

  public Device_Table(c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Device> getModelClass() {
    return Device.class;
  }

  @Override
  public final  a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the table name in SQL; the column names are quoted the same way throughout
    // this class.
    return "`tb_device`";
  }

  @Override
  public final Device newInstance() {
    return new Device();
  }

  @Override
  public final b_2 getProperty(String columnName) {
    columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
    // Every case label is backtick-quoted. A name that matches no case throws
    // IllegalArgumentException rather than returning null.
    switch (columnName) {
      case "`cid`": {
        return cid;
      }
      case "`deviceName`": {
        return deviceName;
      }
      case "`username`": {
        return username;
      }
      case "`password`": {
        return password;
      }
      case "`passwordExpired`": {
        return passwordExpired;
      }
      case "`authCode`": {
        return authCode;
      }
      case "`unlockPassword`": {
        return unlockPassword;
      }
      case "`permission`": {
        return permission;
      }
      case "`defaultOutAuthcode`": {
        return defaultOutAuthcode;
      }
      case "`dataEncodeKey`": {
        return dataEncodeKey;
      }
      case "`transparentBasedata`": {
        return transparentBasedata;
      }
      case "`lockNum`": {
        return lockNum;
      }
      case "`talkMode`": {
        return talkMode;
      }
      case "`currentChannel`": {
        return currentChannel;
      }
      case "`deviceModel`": {
        return deviceModel;
      }
      case "`alarmState`": {
        return alarmState;
      }
      case "`channelsInfo`": {
        return channelsInfo;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`screenInfo`": {
        return screenInfo;
      }
      case "`screenPlaybackInfo`": {
        return screenPlaybackInfo;
      }
      case "`fromShare`": {
        return fromShare;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // cid is a TEXT primary key. The Long fields alarmState and deviceSwitchState map to INTEGER,
    // which SQLite stores as up to 64 bits.
    return "CREATE TABLE IF NOT EXISTS `tb_device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthcode` TEXT, `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `lockNum` INTEGER, `talkMode` INTEGER, `currentChannel` INTEGER, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `fromShare` INTEGER, PRIMARY KEY(`cid`))";
  }

  @Override
  public final void bindToInsertStatement(y0.g_2 statement, Device model, int start) {
    // Positions are 1-based and offset by start, so the 21 values land in the order of
    // getCompiledStatementQuery. Reordering either side without the other writes values into the
    // wrong columns.
    statement.f(start + 1, model.getDeviceName());
    statement.f(start + 2, model.getUsername());
    statement.f(start + 3, model.getPassword());
    statement.f(start + 4, model.getPasswordExpired());
    statement.f(start + 5, model.getCid());
    statement.f(start + 6, model.getAuthCode());
    statement.f(start + 7, model.getUnlockPassword());
    statement.f(start + 8, model.getPermission());
    statement.f(start + 9, model.getDefaultOutAuthcode());
    statement.f(start + 10, model.getDataEncodeKey());
    statement.f(start + 11, model.getTransparentBasedata());
    statement.d(start + 12, model.getLockNum());
    statement.d(start + 13, model.getTalkMode());
    statement.d(start + 14, model.getCurrentChannel());
    statement.d(start + 15, model.getDeviceModel());
    statement.d(start + 16, model.getAlarmState());
    statement.f(start + 17, model.getChannelsInfo());
    statement.d(start + 18, model.getDeviceSwitchState());
    statement.f(start + 19, model.getScreenInfo());
    statement.f(start + 20, model.getScreenPlaybackInfo());
    statement.d(start + 21, model.getFromShare());
  }

  @Override
  public final void bindToUpdateStatement(y0.g_2 statement, Device model) {
    // The update sets all 21 columns, cid included, in the same order as the insert.
    statement.f(1, model.getDeviceName());
    statement.f(2, model.getUsername());
    statement.f(3, model.getPassword());
    statement.f(4, model.getPasswordExpired());
    statement.f(5, model.getCid());
    statement.f(6, model.getAuthCode());
    statement.f(7, model.getUnlockPassword());
    statement.f(8, model.getPermission());
    statement.f(9, model.getDefaultOutAuthcode());
    statement.f(10, model.getDataEncodeKey());
    statement.f(11, model.getTransparentBasedata());
    statement.d(12, model.getLockNum());
    statement.d(13, model.getTalkMode());
    statement.d(14, model.getCurrentChannel());
    statement.d(15, model.getDeviceModel());
    statement.d(16, model.getAlarmState());
    statement.f(17, model.getChannelsInfo());
    statement.d(18, model.getDeviceSwitchState());
    statement.f(19, model.getScreenInfo());
    statement.f(20, model.getScreenPlaybackInfo());
    statement.d(21, model.getFromShare());
    // Position 22 binds the WHERE `cid`=? placeholder, so the row is matched by the model's
    // current cid.
    statement.f(22, model.getCid());
  }

  @Override
  public final void bindToDeleteStatement(y0.g_2 statement, Device model) {
    // cid is the only placeholder in the delete query.
    statement.f(1, model.getCid());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Device model) {
    // Keys carry the same backtick quoting as the queries, and the column set matches the insert
    // query.
    values.put("`deviceName`", model.getDeviceName());
    values.put("`username`", model.getUsername());
    values.put("`password`", model.getPassword());
    values.put("`passwordExpired`", model.getPasswordExpired());
    values.put("`cid`", model.getCid());
    values.put("`authCode`", model.getAuthCode());
    values.put("`unlockPassword`", model.getUnlockPassword());
    values.put("`permission`", model.getPermission());
    values.put("`defaultOutAuthcode`", model.getDefaultOutAuthcode());
    values.put("`dataEncodeKey`", model.getDataEncodeKey());
    values.put("`transparentBasedata`", model.getTransparentBasedata());
    values.put("`lockNum`", model.getLockNum());
    values.put("`talkMode`", model.getTalkMode());
    values.put("`currentChannel`", model.getCurrentChannel());
    values.put("`deviceModel`", model.getDeviceModel());
    values.put("`alarmState`", model.getAlarmState());
    values.put("`channelsInfo`", model.getChannelsInfo());
    values.put("`deviceSwitchState`", model.getDeviceSwitchState());
    values.put("`screenInfo`", model.getScreenInfo());
    values.put("`screenPlaybackInfo`", model.getScreenPlaybackInfo());
    values.put("`fromShare`", model.getFromShare());
  }

  @Override
  public final boolean exists(Device model, i_2 wrapper) {
    // A row exists when one matches the primary key clause below, that is, a row with the same
    // cid.
    return n_2.d()
    .b(Device.class).s(getPrimaryConditionClause(model)).h(wrapper);
  }

  @Override
  public final l_2 getPrimaryConditionClause(Device model) {
    l_2 clause = l_2.r();
    // Only cid identifies a row, so two Device objects with equal cid map to the same row.
    clause.p(cid.b(model.getCid()));
    return clause;
  }

  @Override
  public final  String getCompiledStatementQuery() {
    return "INSERT INTO `tb_device`(`deviceName`,`username`,`password`,`passwordExpired`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthcode`,`dataEncodeKey`,`transparentBasedata`,`lockNum`,`talkMode`,`currentChannel`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`screenInfo`,`screenPlaybackInfo`,`fromShare`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final  void loadFromCursor(j_2 cursor, Device model) {
    // Reads by column name, so the order here does not matter, unlike in the bind methods.
    model.setDeviceName(cursor.O("deviceName"));
    model.setUsername(cursor.O("username"));
    model.setPassword(cursor.O("password"));
    model.setPasswordExpired(cursor.O("passwordExpired"));
    model.setCid(cursor.O("cid"));
    model.setAuthCode(cursor.O("authCode"));
    model.setUnlockPassword(cursor.O("unlockPassword"));
    model.setPermission(cursor.O("permission"));
    model.setDefaultOutAuthcode(cursor.O("defaultOutAuthcode"));
    model.setDataEncodeKey(cursor.O("dataEncodeKey"));
    model.setTransparentBasedata(cursor.O("transparentBasedata"));
    model.setLockNum(cursor.G("lockNum"));
    model.setTalkMode(cursor.G("talkMode"));
    model.setCurrentChannel(cursor.G("currentChannel"));
    model.setDeviceModel(cursor.G("deviceModel"));
    model.setAlarmState(cursor.K("alarmState"));
    model.setChannelsInfo(cursor.O("channelsInfo"));
    model.setDeviceSwitchState(cursor.K("deviceSwitchState"));
    model.setScreenInfo(cursor.O("screenInfo"));
    model.setScreenPlaybackInfo(cursor.O("screenPlaybackInfo"));
    model.setFromShare(cursor.G("fromShare"));
  }

  @Override
  public final  String getUpdateStatementQuery() {
    // cid appears both in SET and in WHERE, which gives 22 placeholders in total.
    return "UPDATE `tb_device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthcode`=?,`dataEncodeKey`=?,`transparentBasedata`=?,`lockNum`=?,`talkMode`=?,`currentChannel`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`fromShare`=? WHERE `cid`=?";
  }

  @Override
  public final  String getDeleteStatementQuery() {
    return "DELETE FROM `tb_device` WHERE `cid`=?";
  }
}
