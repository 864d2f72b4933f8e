package app.om

import tracking.TrackingListener

/**
 * The video listener of a session that tells Open Measurement nothing.
 */
class NoOpVideoListener : TrackingListener
