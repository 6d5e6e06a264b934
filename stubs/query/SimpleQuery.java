// Stand-in for Room's SimpleSQLiteQuery: a fixed SQL string with no bound arguments.
package query;

public class SimpleQuery {
    public final String sql;

    public SimpleQuery(int kind, String sql) {
        this.sql = sql;
    }
}
