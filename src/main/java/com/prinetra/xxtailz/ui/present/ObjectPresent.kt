package com.prinetra.xxtailz.ui.present

import mvp.WebBrowPresenterContract

/**
 * Adds nothing to WebBrowPresenterContract. The view type is Any, so no specific view interface is
 * required.
 */
class ObjectPresent : WebBrowPresenterContract<Any>()
