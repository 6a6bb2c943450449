/* Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served): a query built by chained calls. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads the List fields of associated models. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return LitePal.query(modelClass, this, isEager);
    }

    public int count(Class<?> modelClass) {
        return LitePal.count(modelClass, conditions);
    }
}
