// Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework.PlatformDb, MobTech
// ShareSDK, not served): what the platform's sign-in left for the app.
package cn.sharesdk.framework;

import com.google.gson.Gson;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, String> data = new HashMap<>();

    public String exportData() {
        return new Gson().toJson(data);
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }
}
