/*
 * Declares an empty marker interface with no constants or methods.
 */
package com.lanravo.apps.android.base.environment;

public interface ScoreType {
}
