/*
 * Lets DBFlow store pending tasks. The Property constants build the type filter and the id list of
 * AppDatabase's queries, the bind methods fill the prepared statements below in column order, and
 * loadFromCursor turns each row back into an AppTask. A model's id stays 0 until its first insert,
 * which is how exists tells new tasks from saved ones.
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
 * The table adapter of AppTask (tb_app_task), in the form of Device_Table. id is an
 * auto-increment primary key: the insert leaves it out and stores the new row id in the model.
 */
public final class AppTask_Table extends ModelAdapter<AppTask> {

  public static final Property<Long> id = new Property<Long>(AppTask.class, "id");

  public static final Property<Integer> type = new Property<Integer>(AppTask.class, "type");

  public static final Property<String> uid = new Property<String>(AppTask.class, "uid");

  public static final Property<String> arg4 = new Property<String>(AppTask.class, "arg4");

  /**
   * id comes first here, though the INSERT and its binds skip it and the UPDATE puts it last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, uid, arg4};

  public AppTask_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AppTask> getModelClass() {
    return AppTask.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`tb_app_task`";
  }

  @Override
  public final AppTask newInstance() {
    return new AppTask();
  }

  @Override
  public final Property getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": return id;
      case "`type`": return type;
      case "`uid`": return uid;
      case "`arg4`": return arg4;
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AppTask model, Number id) {
    // Without this the model keeps id 0 after saving, so a later update or delete would match no
    // row.
    model.setId(id.longValue());
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing a deleted task's id for a new one.
    return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `arg4` TEXT)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AppTask model, int start) {
    // Starts at marker start+1 with type and has no id marker, so positions 1 to 3 serve both the
    // INSERT and the SET of the UPDATE.
    statement.bindLong(start + 1, model.getType());
    statement.bindStringOrNull(start + 2, model.getUid());
    statement.bindStringOrNull(start + 3, model.getArg4());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AppTask model) {
    bindToInsertStatement(statement, model, 0);
    // Marker 4 is the WHERE id=?; the SET never writes id.
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AppTask model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AppTask model) {
    values.put("`type`", model.getType());
    values.put("`uid`", model.getUid());
    values.put("`arg4`", model.getArg4());
  }

  @Override
  public final boolean exists(AppTask model, DatabaseWrapper wrapper) {
    // A new task has id 0, so it is reported missing without a query; a task read back with id 7,
    // for example, is counted in the table instead.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(AppTask.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AppTask model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_app_task`(`type`,`uid`,`arg4`) VALUES (?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AppTask model) {
    // A null column reads as 0 or null, as in AppInfo_Table.
    model.setId(cursor.getLongOrDefault("id"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setUid(cursor.getStringOrDefault("uid"));
    model.setArg4(cursor.getStringOrDefault("arg4"));
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_app_task` SET `type`=?,`uid`=?,`arg4`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_app_task` WHERE `id`=?";
  }
}
