// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform, MobTech ShareSDK, not served):
// signs the user in on the platform's service and reports through the listener, off the main
// thread as the real SDK does.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    /** What to share; the platform reads the fields it knows. */
    public static class ShareParams {
        public final java.util.HashMap<String, Object> fields = new java.util.HashMap<>();

        public void setShareType(int type) { fields.put("shareType", type); }
        public void setTitle(String title) { fields.put("title", title); }
        public void setText(String text) { fields.put("text", text); }
        public void setUrl(String url) { fields.put("url", url); }
        public void setImagePath(String path) { fields.put("imagePath", path); }
        public void setImageUrl(String url) { fields.put("imageUrl", url); }
        public void setWxUserName(String userName) { fields.put("wxUserName", userName); }
        public void setWxPath(String path) { fields.put("wxPath", path); }
        public void setWxMiniProgramType(int type) { fields.put("wxMiniProgramType", type); }
    }

    private final PlatformDb db = new PlatformDb();
    protected PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    /**
     * removeCookie is ignored and only the stored account data is cleared, while ShareSDK's
     * removeAccount(true) also clears the web sign-in cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Signs in if needed and fetches the user's profile into getDb(). */
    public void showUser(String account) {
        // account is ignored, so this always signs in the current user, whereas ShareSDK fetches
        // that account's profile when one is given.
        PlatformActionListener l = listener;
        new Thread(() -> signIn(l), "ShareSDK-" + getClass().getSimpleName()).start();
    }

    /** Shares sp on the platform and reports through the listener (if any). */
    public void share(ShareParams sp) {
        PlatformActionListener l = listener;
        new Thread(() -> doShare(sp, l), "ShareSDK-share").start();
    }

    /** The platform's client answers a share request. */
    protected abstract void doShare(ShareParams sp, PlatformActionListener l);

    protected void putDb(String key, String value) {
        db.data.put(key, value);
    }

    /** The platform's service answers: fill the db and report to l. */
    protected abstract void signIn(PlatformActionListener l);
}
