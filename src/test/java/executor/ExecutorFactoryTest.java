/*
 * Checks that each ExecutorFactory variant wraps the Executor bound under its qualifier in a
 * DependencyContainer as a CoroutineDispatcher. The dispatch helper binds a recording executor,
 * creates the dispatcher and dispatches one task. The shared ran list grows across calls within a
 * test, so the final string lists every qualifier followed by "ran" in call order.
 */
package executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import container.DependencyContainer;
import inject.QualifiedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qualifiers.BackgroundExecutor;
import qualifiers.BlockingExecutor;
import qualifiers.LightweightExecutor;
import qualifiers.LiteExecutor;

/** Issue 9: ExecutorFactory. */
@RunWith(RobolectricTestRunner.class)
public class ExecutorFactoryTest {
    /**
     * JUnit builds a new instance per test, so the container and the ran list start empty each
     * time.
     */
    final DependencyContainer container = new DependencyContainer();
    final List<String> ran = new ArrayList<>();

    String dispatch(ExecutorFactory factory, Class<?> qualifier) {
        // Binding directly under QualifiedType(qualifier, Executor.class) lets the factory find
        // the executor.
        container.bindings.put(new QualifiedType(qualifier, Executor.class), (Executor) task -> {
            ran.add(qualifier.getSimpleName());
            task.run();
        });
        ((CoroutineDispatcher) factory.create(container)).dispatch(EmptyCoroutineContext.INSTANCE, () -> ran.add("ran"));
        return String.join(" ", ran);
    }

    @Test
    public void eachVariantDispatchesOnItsQualifiersExecutor() {
        dispatch(ExecutorFactory.background, BackgroundExecutor.class);
        dispatch(ExecutorFactory.blocking, BlockingExecutor.class);
        dispatch(ExecutorFactory.lightweight, LightweightExecutor.class);
        assertEquals("BackgroundExecutor ran BlockingExecutor ran LightweightExecutor ran LiteExecutor ran",
                dispatch(ExecutorFactory.lite, LiteExecutor.class));
    }

    @Test
    public void otherVariantsUseLiteAndAMissingBindingThrows() {
        // A variant number outside the named ones falls back to the Lite executor.
        assertEquals("LiteExecutor ran", dispatch(new ExecutorFactory(7), LiteExecutor.class));
        // Here the container has no bindings at all, and create throws a NullPointerException.
        assertThrows(NullPointerException.class, () -> ExecutorFactory.background.create(container));
    }
}
