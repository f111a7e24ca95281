package com.ixtenix.funnetworks.util;

/**
 * Marks a class whose public fields are read or written by name, so they must keep their names.
 */
public interface NonObfuscatable {
}
