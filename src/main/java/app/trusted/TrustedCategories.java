/*
 * Holds one category string constant in a class with a private constructor.
 */
package app.trusted;

public final class TrustedCategories {
    private TrustedCategories() {
    }

    public static final String CATEGORY_SPLASH_SCREENS_V1 =
            "androidx.browser.trusted.category.TrustedWebActivitySplashScreensV1";
}
