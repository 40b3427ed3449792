/*
 * Smooths raw battery percentages so the shown level changes gradually. It keeps level, time and
 * disconnect time across restarts as JSON in the battery_estimator SharedPreferences, under
 * BatteryState.stateKey(key). estimate is the entry point: a jump of 15 or more while connected is
 * held for 5 seconds, a reading after markDisconnected goes through adjustLevel, and other
 * readings go through estimateByTime.
 */
package com.prinetra.xxtailz.airui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class BatteryEstimator {
    public final SharedPreferences prefs;
    public final String key;
    public final Gson gson = new Gson();

    public int lastLevel;
    public double lastTime;
    /**
     * Seconds at which markDisconnected ran; null while connected.
     */
    public Double disconnectTime;

    public boolean holdActive = false;
    public double holdUntil = 0;

    public BatteryEstimator(Context context, String key, int initialLevel) {
        this.key = key;
        this.prefs = context.getSharedPreferences("battery_estimator", Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();

        Reading state = loadState();
        if (state != null) {
            // Saved state wins, so initialLevel is used only when nothing is stored for this key.
            // Reading's index, scale and offset hold level, time and disconnect time.
            lastLevel = state.index;
            lastTime = state.scale;
            disconnectTime = state.offset;
        } else {
            lastLevel = clampLevel(initialLevel);
            lastTime = now / 1000.0;
            disconnectTime = null;
        }
    }

    public final int clampLevel(int value) {
        return Math.max(0, Math.min(100, value));
    }

    public final void startHold(double now) {
        holdActive = true;
        holdUntil = now + 5; // 保持 5 秒
    }

    public final int limitStep(int current, int target) {
        // Rises are capped at 10 per call and drops are unlimited: 40 toward 65 gives 50, and 40
        // toward 30 gives 30.
        if (target <= current) return target;
        return Math.min(current + 10, target);
    }

    public final int estimateByTime(int raw, double now) {
        double dt = Math.max(now - lastTime, 1.0);

        // The smoothed value never exceeds lastLevel, and the drop is capped at 0.6 per minute.
        // With lastLevel 80, raw 70 and dt 60, alpha is 0.487, est is 75.1 and diff is 4.9, which
        // is capped to 0.6, giving 79.
        double alpha = 1 - Math.exp(-dt / 90.0);
        double est = alpha * raw + (1.0 - alpha) * lastLevel;
        est = Math.min(est, lastLevel);

        double dropSteepRate = 0.6;
        double dropGentleRate = 0.05;

        double maxSteepDrop = dropSteepRate * (dt / 60.0);
        double maxGentleDrop = dropGentleRate * (dt / 60.0);

        double diff = lastLevel - est;
        double finalDecline;

        if (diff > maxSteepDrop) {
            finalDecline = maxSteepDrop;
        } else if (diff < maxGentleDrop) {
            finalDecline = diff;
        } else {
            finalDecline = Math.min(Math.max(diff, maxGentleDrop), maxSteepDrop);
        }

        int result = (int) Math.round(lastLevel - finalDecline);
        return clampLevel(result);
    }

    public final int adjustLevel(int raw, double now, double disconnectedAt) {
        double dt = now - disconnectedAt;

        // Within a minute of disconnecting, a reading more than 3 below is ignored and no rise is
        // allowed. lastLevel 50 with raw 46 stays 50; with raw 48 it becomes 48.
        if (dt <= 60) {
            if (raw < lastLevel - 3) return lastLevel;
            return Math.min(raw, lastLevel);
        }

        if (dt <= 600) {
            if (raw <= lastLevel - 5) return lastLevel;
            // Up to ten minutes, a rise is limited to +20 and then to +10 per call, so lastLevel
            // 50 with raw 62 becomes 60.
            return limitStep(lastLevel, Math.min(raw, lastLevel + 20));
        }

        if (raw > lastLevel) return raw;

        // Longer gaps accept any rise; otherwise the level is floored at an assumed drain of 0.09
        // per minute. After 3600 s, lastLevel 60 with raw 40 becomes 55.
        double decline = 0.09 * (dt / 60.0);
        int target = lastLevel - (int) Math.round(decline);
        target = Math.max(target, 0);
        target = clampLevel(Math.max(raw, target));
        return target;
    }

    public final Reading loadState() {
        String json = prefs.getString(BatteryState.stateKey(key), null);
        if (json == null) return null;
        // Gson throws on malformed stored JSON.
        return gson.fromJson(json, Reading.class);
    }

    public final void saveState() {
        Reading state = new Reading(lastLevel, lastTime, disconnectTime);
        // apply writes asynchronously.
        prefs.edit().putString(BatteryState.stateKey(key), gson.toJson(state)).apply();
    }

    public final double nowSeconds() {
        return System.currentTimeMillis() / 1000.0;
    }

    public int estimate(int raw) {
        double now = nowSeconds();
        raw = clampLevel(raw);

        if (holdActive) {
            // During a hold the old level is returned and nothing is saved. A jump still present
            // when the hold ends starts a new hold, since lastLevel did not change.
            if (now < holdUntil) {
                return lastLevel;
            }
            holdActive = false;
        }

        if (disconnectTime == null && Math.abs(raw - lastLevel) >= 15) {
            startHold(now);
            return lastLevel;
        }

        if (disconnectTime != null) {
            lastLevel = adjustLevel(raw, now, disconnectTime);
        } else {
            lastLevel = estimateByTime(raw, now);
        }

        // Clearing disconnectTime makes adjustLevel apply only to the first accepted reading after
        // a disconnect.
        lastTime = now;
        disconnectTime = null;
        saveState();

        return lastLevel;
    }

    public void markDisconnected() {
        disconnectTime = nowSeconds();
        saveState();
    }
}
