/*
 * Declares a presenter base whose view type is plain Object and which adds no members.
 */
package com.prinetra.xxtailz.ui.present;

import mvp.MvpPresenter;

public class BasePresenter extends MvpPresenter<Object> {
}
