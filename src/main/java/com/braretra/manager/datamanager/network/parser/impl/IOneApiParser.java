/*
 * Declares the one parse step that turns an HttpResponse into a BaseBean result.
 */
package com.braretra.manager.datamanager.network.parser.impl;

import com.braretra.manager.datamanager.network.HttpResponse;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;

public abstract interface IOneApiParser {
  public abstract BaseBean parse(HttpResponse response);
}
