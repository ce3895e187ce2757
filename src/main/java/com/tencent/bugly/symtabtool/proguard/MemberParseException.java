package com.tencent.bugly.symtabtool.proguard;

/**
 * Thrown when the members of a class spec cannot be listed.
 */
public class MemberParseException extends Exception {
}
