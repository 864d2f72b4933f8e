package app.mraid

/**
 * A role of [PreloadHandler]; it has no members of its own.
 */
interface AnimationLoader
