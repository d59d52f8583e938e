/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.solrifen.pluginimpl;

public class CloseWebViewEvent {
}
