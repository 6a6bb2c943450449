/* Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served): the base of the stored models. */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {
    /** The row id once saved, 0 before; read and set by LitePal. */
    public transient long baseObjId;
    private transient Set<String> fieldsToSetToDefault;

    /** Inserts the model, or writes it back to its row when already saved; false when the database refuses it. */
    public boolean save() {
        try {
            LitePal.save(this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes the fields set on this model (and those marked by setToDefault) to every row the conditions match. */
    public int updateAll(String... conditions) {
        try {
            return LitePal.updateAll(this, fieldsToSetToDefault == null ? new HashSet<>() : fieldsToSetToDefault, conditions);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            fieldsToSetToDefault = null;
        }
    }

    /** The next updateAll writes this field with the value a new instance has. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) fieldsToSetToDefault = new HashSet<>();
        fieldsToSetToDefault.add(fieldName);
    }

    /** Forgets the row: the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }
}
