package com.prinetra.xxtailz.ui.present;

import mvp.WebBrowPresenterContract;

/**
 * Adds nothing; it fixes the contract's view type to Object.
 */
public class BasePresenter extends WebBrowPresenterContract<Object> {
}
