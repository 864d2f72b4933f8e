package com.cyvitia.word_royale.helpers;

/**
 * The name some callers use for ScreenResourceUtils: the same getLayoutId/getDrawableId lookups.
 */
public class ResourceHelper extends ScreenResourceUtils {
}
