/*
 * Empty RootMarker subtype that also declares a nested, separate RootMarker subtype.
 */
package app.markers

interface NestedMarkerHost : RootMarker {
    interface NestedMarker : RootMarker
}
