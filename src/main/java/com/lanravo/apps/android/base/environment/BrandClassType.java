/*
 * Empty marker interface with no members; implementing it adds nothing.
 */
package com.lanravo.apps.android.base.environment;

public interface BrandClassType {
}
