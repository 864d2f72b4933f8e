/*
 * Empty marker interface, the first level below RootMarker on this branch.
 */
package app.markers

interface MidMarker : RootMarker
