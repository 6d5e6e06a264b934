// Stand-in for a Function interface: maps one value to another.
package mapping;

public interface Mapper {
    Object apply(Object obj);
}
