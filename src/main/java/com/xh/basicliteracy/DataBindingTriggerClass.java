/*
 * Declares an empty public class with no fields or methods.
 */
package com.xh.basicliteracy;

public class DataBindingTriggerClass {
}
