// Stand-in for SecVerify's pre-verify callback (com.mob.secverify.PreVerifyCallback, MobTech
// one-key login SDK, not served).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
