package app.monitor

// Stand-in that always throws.
private fun monitorEnter(monitor: Any) {
    // Any call fails with UnsupportedOperationException before any locking happens.
    throw UnsupportedOperationException("This function can only be used privately")
}

// Stand-in that always throws.
private fun monitorExit(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}
