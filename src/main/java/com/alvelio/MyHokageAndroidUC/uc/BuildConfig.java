package com.alvelio.MyHokageAndroidUC.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
