package com.cyvitia.word_royale.helpers;

/**
 * Start-up helper SplashActivity keeps a field of; nothing is called on it.
 */
public class StartupHelper {
}
