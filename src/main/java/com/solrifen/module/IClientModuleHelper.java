/*
 * Declares no members, so implementing it requires no methods.
 */
package com.solrifen.module;

public interface IClientModuleHelper {
}
