package jp.co.cyvabex.gaogaopanic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
