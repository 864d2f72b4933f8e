/*
 * Joins AnimationLoader, DebugLog and Closeable into one type with no members of its own.
 */
package app.mraid;

import java.io.Closeable;

public interface PreloadHandler extends AnimationLoader, DebugLog, Closeable {

}
