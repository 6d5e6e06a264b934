/*
 * Dependency-injection factories that fetch one of four qualifier-tagged Executor bindings from
 * the container and wrap it with ExecutorsKt.from as a coroutine dispatcher. The four shared
 * instances differ only in their variant number, and create switches on that number to choose
 * which qualifier to request.
 */
package executor;

import container.DependencyContainer;

import kotlinx.coroutines.ExecutorsKt;

import inject.InstanceFactory;
import inject.QualifiedType;

import java.util.concurrent.Executor;

import qualifiers.BackgroundExecutor;
import qualifiers.BlockingExecutor;
import qualifiers.LightweightExecutor;
import qualifiers.LiteExecutor;

import kotlin.jvm.internal.Intrinsics;

public final class ExecutorFactory implements InstanceFactory {
    /**
     * Selects the qualifier in create: 0 is BackgroundExecutor, 1 is BlockingExecutor, 2 is
     * LightweightExecutor, and any other value is LiteExecutor.
     */
    public final int variant;

    public static final ExecutorFactory background = new ExecutorFactory(0);
    public static final ExecutorFactory blocking = new ExecutorFactory(1);
    public static final ExecutorFactory lightweight = new ExecutorFactory(2);
    public static final ExecutorFactory lite = new ExecutorFactory(3);

    public ExecutorFactory(int i) {
        this.variant = i;
    }

    @Override // inject.InstanceFactory
    public final Object create(DependencyContainer container) {
        // Each branch builds a QualifiedType key from the qualifier annotation and Executor.class,
        // so the lookup only finds executors bound under that qualifier.
        switch (this.variant) {
            case 0:
                Object backgroundExecutor = container.get(new QualifiedType(BackgroundExecutor.class, Executor.class));
                // If the container returns null, this throws before the value is cast and wrapped.
                Intrinsics.checkNotNullExpressionValue(backgroundExecutor, "get(...)");
                return ExecutorsKt.from((Executor) backgroundExecutor);
            case 1:
                Object blockingExecutor = container.get(new QualifiedType(BlockingExecutor.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(blockingExecutor, "get(...)");
                return ExecutorsKt.from((Executor) blockingExecutor);
            case 2:
                Object lightweightExecutor = container.get(new QualifiedType(LightweightExecutor.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(lightweightExecutor, "get(...)");
                return ExecutorsKt.from((Executor) lightweightExecutor);
            // Covers variant 3 and also any unexpected value, so an out-of-range variant still
            // yields the lite executor rather than failing.
            default:
                Object liteExecutor = container.get(new QualifiedType(LiteExecutor.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(liteExecutor, "get(...)");
                return ExecutorsKt.from((Executor) liteExecutor);
        }
    }
}
