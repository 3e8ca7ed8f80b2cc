package butterknife.internal;

/**
 * ButterKnife re-enables clicks through a runnable on the main looper; a test that ends before it
 * runs leaves every later click in the JVM ignored. Tests that click bound views reset it first.
 */
public final class ClickDebounce {
    private ClickDebounce() {
    }

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
