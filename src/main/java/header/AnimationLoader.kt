package header

/**
 * The navigation side of a web-traffic screen that its header presenter is handed.
 */
interface AnimationLoader
