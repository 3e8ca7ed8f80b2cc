// Stands in for DBFlow 4.x's SQLOperator (not served): a condition that writes itself into a WHERE clause, its
// values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
