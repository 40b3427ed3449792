package com.prinetra.xxtailz.ui.present

import mvp.MvpPresenter

/**
 * Adds nothing to MvpPresenter. The view type is Any, so no specific view interface is
 * required.
 */
class ObjectPresent : MvpPresenter<Any>()
