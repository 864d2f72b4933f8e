package app.markers

/**
 * Empty marker interface, a sibling of DeepMarker under ExtendedMarker.
 */
interface OtherExtendedMarker : ExtendedMarker
