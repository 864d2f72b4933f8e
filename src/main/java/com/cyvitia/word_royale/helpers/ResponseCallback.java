package com.cyvitia.word_royale.helpers;

/**
 * Type of a GameServerClient callback field. Nothing in the checkout calls or implements a method
 * of it.
 */
public interface ResponseCallback {
}
