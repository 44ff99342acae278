/*
 * Empty generic subclass of MessageEvent that adds no fields or behavior.
 */
package com.lanravo.apps.android.base.events;

public class RequestEvent<T> extends MessageEvent<T> {
}
