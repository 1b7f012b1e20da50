// Stand-in for LitePal (org.litepal.crud.ClusterQuery): the query built by DataSupport.where(..).
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] args;

    ClusterQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // Only the condition is applied here; LitePal's ClusterQuery also offers select, order,
        // limit and offset.
        return DataSupport.query(modelClass, where, args);
    }
}
