package app.screen

/**
 * One ad's presentation session, as the application module hands it out.
 */
interface AdSessionHandle
