package com.cyvitia.word_royale.helpers;

/**
 * State helper SplashActivity keeps a field of; nothing is called on it.
 */
public class StateHelper {
}
