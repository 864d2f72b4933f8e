/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvitia.word_royale.services;

public class ServiceMarker {
}
