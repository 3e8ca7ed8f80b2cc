// Stands in for DBFlow 4.x's IProperty (not served): the type of a table's column list.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
