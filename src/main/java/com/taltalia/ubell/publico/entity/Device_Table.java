/*
 * Maps the Device model to the SQLite table tb_device for the DBFlow ORM. The static Property
 * fields name each column for building typed queries. The adapter methods bind a Device to the
 * insert, update and delete SQL strings returned here, write it into ContentValues, and fill it
 * back from a cursor. The insert and update binders use the same 21-column order as
 * ALL_COLUMN_PROPERTIES, the CREATE statement and both SQL strings. cid is the primary key, so it
 * alone drives exists, update and delete.
 */
package com.taltalia.ubell.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class Device_Table extends ModelAdapter<Device> {

  /**
   * Each Property pairs the model class with a column name so queries such as deviceName.eq(value)
   * can be built without writing raw SQL. The generic type gives the Java type compared against
   * the column.
   */
  public static final Property<String> deviceName = new Property<String>(Device.class, "deviceName");

  public static final Property<String> username = new Property<String>(Device.class, "username");

  public static final Property<String> password = new Property<String>(Device.class, "password");

  public static final Property<String> passwordExpired = new Property<String>(Device.class, "passwordExpired");

  /**
   * Primary Key
   */
  public static final Property<String> cid = new Property<String>(Device.class, "cid");

  public static final Property<String> authCode = new Property<String>(Device.class, "authCode");

  public static final Property<String> unlockPassword = new Property<String>(Device.class, "unlockPassword");

  public static final Property<String> permission = new Property<String>(Device.class, "permission");

  public static final Property<String> defaultOutAuthcode = new Property<String>(Device.class, "defaultOutAuthcode");

  public static final Property<String> dataEncodeKey = new Property<String>(Device.class, "dataEncodeKey");

  public static final Property<String> transparentBasedata = new Property<String>(Device.class, "transparentBasedata");

  /**
   * Integer properties map to INTEGER columns and are stored from int getters.
   */
  public static final Property<Integer> lockNum = new Property<Integer>(Device.class, "lockNum");

  public static final Property<Integer> talkMode = new Property<Integer>(Device.class, "talkMode");

  public static final Property<Integer> currentChannel = new Property<Integer>(Device.class, "currentChannel");

  public static final Property<Integer> deviceModel = new Property<Integer>(Device.class, "deviceModel");

  /**
   * Long properties also map to INTEGER columns. SQLite stores all integer widths in the same
   * column type.
   */
  public static final Property<Long> alarmState = new Property<Long>(Device.class, "alarmState");

  public static final Property<String> channelsInfo = new Property<String>(Device.class, "channelsInfo");

  public static final Property<Long> deviceSwitchState = new Property<Long>(Device.class, "deviceSwitchState");

  public static final Property<String> screenInfo = new Property<String>(Device.class, "screenInfo");

  public static final Property<String> screenPlaybackInfo = new Property<String>(Device.class, "screenPlaybackInfo");

  public static final Property<Integer> fromShare = new Property<Integer>(Device.class, "fromShare");

  /**
   * The array order matches the column order in the CREATE, INSERT and UPDATE statements. Adding a
   * column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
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

  /**
   * The database definition is passed to the base adapter, which ties the table to its database.
   */
  public Device_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Device> getModelClass() {
    return Device.class;
  }

  @Override
  public final  IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // The name is quoted in backticks, the same quoting used for every column name in this
    // adapter.
    return "`tb_device`";
  }

  @Override
  public final Device newInstance() {
    return new Device();
  }

  /**
   * Quotes the name first, so both "cid" and "`cid`" become "`cid`" and return the cid property.
   * Any name that is not one of the 21 columns of this table throws IllegalArgumentException
   * instead of returning null.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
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
    // IF NOT EXISTS makes repeated creation a no-op on an existing table, so a table created
    // earlier keeps its old columns. cid is the sole primary key, so a second row with the same
    // cid conflicts with the first.
    return "CREATE TABLE IF NOT EXISTS `tb_device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthcode` TEXT, `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `lockNum` INTEGER, `talkMode` INTEGER, `currentChannel` INTEGER, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `fromShare` INTEGER, PRIMARY KEY(`cid`))";
  }

  /**
   * Placeholders are numbered from start + 1, which lets the caller shift them by an offset. With
   * start 0, deviceName binds to 1, cid to 5 and fromShare to 21, matching the column list in
   * getCompiledStatementQuery. bindStringOrNull stores SQL NULL for a null string, and int values
   * widen to long for bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Device model, int start) {
    statement.bindStringOrNull(start + 1, model.getDeviceName());
    statement.bindStringOrNull(start + 2, model.getUsername());
    statement.bindStringOrNull(start + 3, model.getPassword());
    statement.bindStringOrNull(start + 4, model.getPasswordExpired());
    statement.bindStringOrNull(start + 5, model.getCid());
    statement.bindStringOrNull(start + 6, model.getAuthCode());
    statement.bindStringOrNull(start + 7, model.getUnlockPassword());
    statement.bindStringOrNull(start + 8, model.getPermission());
    statement.bindStringOrNull(start + 9, model.getDefaultOutAuthcode());
    statement.bindStringOrNull(start + 10, model.getDataEncodeKey());
    statement.bindStringOrNull(start + 11, model.getTransparentBasedata());
    statement.bindLong(start + 12, model.getLockNum());
    statement.bindLong(start + 13, model.getTalkMode());
    statement.bindLong(start + 14, model.getCurrentChannel());
    statement.bindLong(start + 15, model.getDeviceModel());
    statement.bindLong(start + 16, model.getAlarmState());
    statement.bindStringOrNull(start + 17, model.getChannelsInfo());
    statement.bindLong(start + 18, model.getDeviceSwitchState());
    statement.bindStringOrNull(start + 19, model.getScreenInfo());
    statement.bindStringOrNull(start + 20, model.getScreenPlaybackInfo());
    statement.bindLong(start + 21, model.getFromShare());
  }

  /**
   * Indexes 1 to 21 fill the SET list of getUpdateStatementQuery in column order. Index 22 binds
   * cid again for the WHERE clause, so the row is found by its current cid and cid is rewritten to
   * the same value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Device model) {
    statement.bindStringOrNull(1, model.getDeviceName());
    statement.bindStringOrNull(2, model.getUsername());
    statement.bindStringOrNull(3, model.getPassword());
    statement.bindStringOrNull(4, model.getPasswordExpired());
    statement.bindStringOrNull(5, model.getCid());
    statement.bindStringOrNull(6, model.getAuthCode());
    statement.bindStringOrNull(7, model.getUnlockPassword());
    statement.bindStringOrNull(8, model.getPermission());
    statement.bindStringOrNull(9, model.getDefaultOutAuthcode());
    statement.bindStringOrNull(10, model.getDataEncodeKey());
    statement.bindStringOrNull(11, model.getTransparentBasedata());
    statement.bindLong(12, model.getLockNum());
    statement.bindLong(13, model.getTalkMode());
    statement.bindLong(14, model.getCurrentChannel());
    statement.bindLong(15, model.getDeviceModel());
    statement.bindLong(16, model.getAlarmState());
    statement.bindStringOrNull(17, model.getChannelsInfo());
    statement.bindLong(18, model.getDeviceSwitchState());
    statement.bindStringOrNull(19, model.getScreenInfo());
    statement.bindStringOrNull(20, model.getScreenPlaybackInfo());
    statement.bindLong(21, model.getFromShare());
    statement.bindStringOrNull(22, model.getCid());
  }

  /**
   * Binds the single cid placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Device model) {
    statement.bindStringOrNull(1, model.getCid());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Device model) {
    // Keys are the backtick-quoted column names, the same spelling that getProperty matches.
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
  public final boolean exists(Device model, DatabaseWrapper wrapper) {
    // Runs a COUNT query restricted by the primary-key clause, which reports whether a row with
    // this model's cid exists.
    return SQLite.selectCountOf()
    .from(Device.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Device model) {
    // The clause holds only the cid equality, so two models with the same cid count as the same
    // row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(cid.eq(model.getCid()));
    return clause;
  }

  @Override
  public final  String getCompiledStatementQuery() {
    // Has 21 placeholders, one per column in ALL_COLUMN_PROPERTIES order, and
    // bindToInsertStatement fills them.
    return "INSERT INTO `tb_device`(`deviceName`,`username`,`password`,`passwordExpired`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthcode`,`dataEncodeKey`,`transparentBasedata`,`lockNum`,`talkMode`,`currentChannel`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`screenInfo`,`screenPlaybackInfo`,`fromShare`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final  void loadFromCursor(FlowCursor cursor, Device model) {
    // Values are read by column name, so column order in the cursor does not matter. The OrDefault
    // reads give null for strings and 0 for numbers when a column is missing or NULL.
    model.setDeviceName(cursor.getStringOrDefault("deviceName"));
    model.setUsername(cursor.getStringOrDefault("username"));
    model.setPassword(cursor.getStringOrDefault("password"));
    model.setPasswordExpired(cursor.getStringOrDefault("passwordExpired"));
    model.setCid(cursor.getStringOrDefault("cid"));
    model.setAuthCode(cursor.getStringOrDefault("authCode"));
    model.setUnlockPassword(cursor.getStringOrDefault("unlockPassword"));
    model.setPermission(cursor.getStringOrDefault("permission"));
    model.setDefaultOutAuthcode(cursor.getStringOrDefault("defaultOutAuthcode"));
    model.setDataEncodeKey(cursor.getStringOrDefault("dataEncodeKey"));
    model.setTransparentBasedata(cursor.getStringOrDefault("transparentBasedata"));
    model.setLockNum(cursor.getIntOrDefault("lockNum"));
    model.setTalkMode(cursor.getIntOrDefault("talkMode"));
    model.setCurrentChannel(cursor.getIntOrDefault("currentChannel"));
    model.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
    model.setAlarmState(cursor.getLongOrDefault("alarmState"));
    model.setChannelsInfo(cursor.getStringOrDefault("channelsInfo"));
    model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState"));
    model.setScreenInfo(cursor.getStringOrDefault("screenInfo"));
    model.setScreenPlaybackInfo(cursor.getStringOrDefault("screenPlaybackInfo"));
    model.setFromShare(cursor.getIntOrDefault("fromShare"));
  }

  @Override
  public final  String getUpdateStatementQuery() {
    // The 22nd placeholder, in the WHERE clause, is the cid bound last in bindToUpdateStatement.
    return "UPDATE `tb_device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthcode`=?,`dataEncodeKey`=?,`transparentBasedata`=?,`lockNum`=?,`talkMode`=?,`currentChannel`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`fromShare`=? WHERE `cid`=?";
  }

  @Override
  public final  String getDeleteStatementQuery() {
    // Deletes at most the one row whose primary key equals the bound cid.
    return "DELETE FROM `tb_device` WHERE `cid`=?";
  }
}
