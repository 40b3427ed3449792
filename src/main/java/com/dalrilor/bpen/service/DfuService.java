/*
 * Extends Nordic's DfuBaseService with no notification target activity and isDebug returning true;
 * any bind request throws UnsupportedOperationException.
 */
package com.dalrilor.bpen.service;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

	@Override
	public Class<? extends Activity> getNotificationTarget() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return true;
	}

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }
}
