/*
 * Adds nothing to BaseViewModel; only the inherited behaviour is available.
 */
package com.zenvafen.app.controller;

import com.zenvafen.app.base.BaseViewModel;

public class ExchangeSuccessfulController extends BaseViewModel {
}
