/*
 * Gives Closeable a distinct type name and adds no methods beyond close.
 */
package app.mraid;

import java.io.Closeable;

public interface CloseableSession extends Closeable {

}
