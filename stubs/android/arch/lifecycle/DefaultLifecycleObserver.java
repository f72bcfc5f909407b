// Stand-in for android.arch.lifecycle:common-java8 (DefaultLifecycleObserver), which no Maven registry serves.
// It extends FullLifecycleObserver of the served android.arch.lifecycle:common 1.1.1, which Lifecycling
// dispatches to; each callback does nothing unless overridden.
package android.arch.lifecycle;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
