// Stand-in for Firebase's ComponentFactory: builds a component from the container's bindings.
package inject;

import container.DependencyContainer;

public interface InstanceFactory {
    Object create(DependencyContainer container);
}
