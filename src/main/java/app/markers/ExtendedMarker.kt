/*
 * Empty marker interface between MidMarker and its subtypes DeepMarker and OtherExtendedMarker.
 */
package app.markers

interface ExtendedMarker : MidMarker
