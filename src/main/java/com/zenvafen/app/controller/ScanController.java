/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.zenvafen.app.controller;

import com.zenvafen.app.base.BaseViewModel;

public class ScanController extends BaseViewModel {

}
