/*
 * Adds no fields; carries only the inherited result and msg.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class SearchAddress extends BaseBean {
}
