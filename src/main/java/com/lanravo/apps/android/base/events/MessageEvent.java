/*
 * Empty generic event base class with type parameter T and no members.
 */
package com.lanravo.apps.android.base.events;

public class MessageEvent<T>{
}
