package app.screen

/**
 * What a session builds for a screen that asks the user for required information.
 */
interface AdPresenter
