/*
 * Empty marker interface sitting below ExtendedMarker in the RootMarker hierarchy.
 */
package app.markers

interface DeepMarker : ExtendedMarker
