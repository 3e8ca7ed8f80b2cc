/*
 * Maps AppInfo to tb_app_info for DBFlow. The Property constants name the columns for queries, the
 * bind methods fill the prepared INSERT, UPDATE and DELETE statements in column order, and
 * loadFromCursor reads a row back. Unlike AppTask, id is written by the insert itself, so the
 * model's value, 1 by default, becomes the key.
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
 * The table adapter of AppInfo (tb_app_info), in the form of Device_Table. id is the primary key.
 */
public final class AppInfo_Table extends ModelAdapter<AppInfo> {

  public static final Property<Integer> id = new Property<Integer>(AppInfo.class, "id");

  public static final Property<String> username = new Property<String>(AppInfo.class, "username");

  public static final Property<String> password = new Property<String>(AppInfo.class, "password");

  public static final Property<String> accountId = new Property<String>(AppInfo.class, "accountId");

  /**
   * The order matches the column order of the INSERT and UPDATE texts below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, username, password, accountId};

  public AppInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AppInfo> getModelClass() {
    return AppInfo.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`tb_app_info`";
  }

  @Override
  public final AppInfo newInstance() {
    return new AppInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match a case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": return id;
      case "`username`": return username;
      case "`password`": return password;
      case "`accountId`": return accountId;
      // Any other column name throws, so a property of another table fails here at once.
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER, `username` TEXT, `password` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AppInfo model, int start) {
    // Positions run from start+1 to start+4, so the same code fills the INSERT (start 0) and the
    // first four markers of the UPDATE.
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getUsername());
    statement.bindStringOrNull(start + 3, model.getPassword());
    statement.bindStringOrNull(start + 4, model.getAccountId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AppInfo model) {
    bindToInsertStatement(statement, model, 0);
    // Marker 5 is the WHERE id=?. Since the SET and the WHERE both take getId, an update never
    // moves the row to another id.
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AppInfo model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AppInfo model) {
    values.put("`id`", model.getId());
    values.put("`username`", model.getUsername());
    values.put("`password`", model.getPassword());
    values.put("`accountId`", model.getAccountId());
  }

  @Override
  public final boolean exists(AppInfo model, DatabaseWrapper wrapper) {
    // There is no id>0 guard as in AppTask_Table: every model is looked up by its id, including a
    // fresh one with id 1.
    return SQLite.selectCountOf()
    .from(AppInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AppInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_app_info`(`id`,`username`,`password`,`accountId`) VALUES (?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AppInfo model) {
    // A null column becomes the type's default: 0 for id and null for the strings.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUsername(cursor.getStringOrDefault("username"));
    model.setPassword(cursor.getStringOrDefault("password"));
    model.setAccountId(cursor.getStringOrDefault("accountId"));
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_app_info` SET `id`=?,`username`=?,`password`=?,`accountId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_app_info` WHERE `id`=?";
  }
}
