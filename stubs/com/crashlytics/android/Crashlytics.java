package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, which no registry here serves: the kit that Fabric starts.
 */
public class Crashlytics {
}
