/*
 * Empty marker interface that view contracts extend.
 */
package com.lanravo.apps.android.base.core;

public interface IView {
}
