/*
 * Declares an empty class with no fields or methods.
 */
package com.albetor.model;

public class Data {
}
