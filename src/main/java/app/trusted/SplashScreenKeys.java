/*
 * Gathers five string key constants under a class whose private constructor blocks outside
 * instantiation. As compile-time constants, the strings are copied into the classes that read
 * them, so an edited value reaches those classes only after they are recompiled.
 */
package app.trusted;

public final class SplashScreenKeys {


    private SplashScreenKeys() {
    }

    public static final String KEY_SPLASH_SCREEN_BACKGROUND_COLOR = "androidx.browser.trusted.trusted.KEY_SPLASH_SCREEN_BACKGROUND_COLOR";
    public static final String KEY_SPLASH_SCREEN_FADE_OUT_DURATION = "androidx.browser.trusted.KEY_SPLASH_SCREEN_FADE_OUT_DURATION";
    public static final String KEY_SPLASH_SCREEN_SCALE_TYPE = "androidx.browser.trusted.KEY_SPLASH_SCREEN_SCALE_TYPE";
    public static final String KEY_SPLASH_SCREEN_TRANSFORMATION_MATRIX = "androidx.browser.trusted.KEY_SPLASH_SCREEN_TRANSFORMATION_MATRIX";
    public static final String KEY_SPLASH_SCREEN_VERSION = "androidx.browser.trusted.KEY_SPLASH_SCREEN_VERSION";
}
