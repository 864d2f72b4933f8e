package app.markers

/**
 * Empty base interface that every other marker interface here extends.
 */
interface RootMarker
