/*
 * Empty marker interface narrowing SideMarker, and through it RootMarker.
 */
package app.markers

interface DeepSideMarker : SideMarker
