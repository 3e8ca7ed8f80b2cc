// Stands in for DBFlow 4.x's DatabaseHelperListener (not served): the type an open helper factory receives. No
// caller here listens to database events, so it declares none.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseHelperListener {
}
