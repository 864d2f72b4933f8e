package app.markers

/**
 * Empty marker interface opening a branch of RootMarker separate from MidMarker.
 */
interface SideMarker : RootMarker
