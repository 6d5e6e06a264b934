// Stand-in for Firebase's ComponentContainer: the instances bound under qualified types.
package container;

import inject.QualifiedType;

import java.util.HashMap;
import java.util.Map;

public class DependencyContainer {
    public final Map<QualifiedType, Object> bindings = new HashMap<>();

    public Object get(QualifiedType type) {
        return bindings.get(type);
    }
}
