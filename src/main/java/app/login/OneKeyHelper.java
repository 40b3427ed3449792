/*
 * Nothing is cached: consent and the MobSDK context are read fresh on each call, so a change to
 * either takes effect at once.
 */
package app.login;

import com.mob.MobSDK;
import com.prinetra.xxtailz.utils.SettingUtils;

public class OneKeyHelper {
    /** True when privacy consent is stored and the Mob SDKs are initialised, so init can be skipped. */
    public static boolean isAvailable() {
        return SettingUtils.INSTANCE.isPrivacyAgreed() && MobSDK.getContext() != null;
    }
}
