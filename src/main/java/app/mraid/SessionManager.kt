package app.mraid

/**
 * The preload controller the session hands out ([CrossCallback]): the cache calls the script makes.
 */
interface SessionManager : VastJsBridge
