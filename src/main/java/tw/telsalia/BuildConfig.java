package tw.telsalia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
