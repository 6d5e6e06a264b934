// Stand-in for Firebase's Qualified: a type together with the qualifier annotation it is bound under.
package inject;

import java.util.Objects;

public final class QualifiedType {
    public final Class<?> qualifier;
    public final Class<?> type;

    public QualifiedType(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof QualifiedType)) {
            return false;
        }
        QualifiedType that = (QualifiedType) other;
        return qualifier == that.qualifier && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
