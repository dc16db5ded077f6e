/*
 * Turns session time, game ends, ad shows, ad revenue and retention days into threshold events,
 * driven by AnalyticsConfig entries from the plugin holder. trackByName selects the active configs
 * for a name and runs checkCondition once per non-null target list (type 1 and type 2);
 * checkCondition updates stored counters and calls trackEvent when a target is reached. Bundles
 * are dispatched at once when canSendEvents allows and are otherwise queued. A 5-second timer
 * started by startTimer drains the queue and reports online time. onAppStart must run first to set
 * first_open_time and sessionStartTime.
 */
package app.analytics;

import app.condition.ConditionEvaluator;
import app.task.ScheduledTask;
import app.util.KeyHasher;
import app.util.Logger;
import app.util.Prefs;
import app.util.TimeUtils;

import com.nf.model.AnalyticsConfig;
import com.nf.util.NFBundle;

import services.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyticsTracker
{
    public long sessionStartTime;
    public long pauseStartTime;
    /**
     * Milliseconds spent paused since the last timer tick; onResume adds to it, the tick subtracts
     * it from elapsed time and then resets it to 0.
     */
    public long pausedDuration;
    public long interstitialShowTime;
    /**
     * Latched by canSendEvents: once it sees the analytics service enabled it stays true and is
     * never cleared.
     */
    public boolean adsAllowed = false;
    /**
     * Holds bundles built before sending is allowed; it is synchronized because the timer thread
     * removes entries while other callers add them.
     */
    public final List<NFBundle> pendingEvents = Collections.synchronizedList(new ArrayList<>());
    public long runningDays = 0L;
    public boolean paused = false;
    public boolean started = false;
    public boolean sending = false;
    public ScheduledTask scheduledTask = null;
    public boolean completed = false;

    // Sends one queued event and reports online time every tick
    class SessionTimerTask extends TimerTask
    {
	@Override
	public void run()
	{
	    // Returning without touching sessionStartTime lets the next tick after resume cover the
	    // whole interval, with the paused part removed via pausedDuration.
	    if (AnalyticsTracker.this.paused)
	    {
		return;
	    }
	    long newSessionStartTime = System.currentTimeMillis();
	    // Example: last tick at 0 ms, pause at 2000, resume at 12000, next tick at 15000 gives
	    // 15000 - 0 - 10000 = 5000 ms of online time.
	    long delta = (newSessionStartTime - AnalyticsTracker.this.sessionStartTime) - AnalyticsTracker.this.pausedDuration;
	    if (AnalyticsTracker.this.canSendEvents() && !AnalyticsTracker.this.sending && AnalyticsTracker.this.pendingEvents.size() > 0)
	    {
		AnalyticsTracker.this.sending = true;
		// At most one queued event is sent per tick, oldest first.
		NFBundle bundle = AnalyticsTracker.this.pendingEvents.get(0);
		AnalyticsTracker.this.pendingEvents.remove(bundle);
		AnalyticsTracker.this.dispatchBundle(bundle);
		AnalyticsTracker.this.sending = false;
	    }
	    AnalyticsTracker.this.trackOnline(delta, newSessionStartTime);
	    // Resetting both values makes the next delta cover only the time after this tick.
	    AnalyticsTracker.this.pausedDuration = 0L;
	    AnalyticsTracker.this.sessionStartTime = newSessionStartTime;
	}
    }

    /**
     * Type 1 bundles are logged under their tag on both the getFirebaseAnalytics and secondary
     * adapters when present. Type 2 bundles set their tag as the session id on the adapter fetched
     * by key from getAnalytics. Any other type is only recycled. The bundle is recycled in every
     * case, so callers must not reuse it.
     */
    public void dispatchBundle(NFBundle events) {
	if (events.type == 1) {
	    if (Services.getFirebaseAnalytics() != null) {
		Services.getFirebaseAnalytics().logEvent(events.tag, events);
	    }
	    if (Services.getSecondaryAnalytics() != null) {
		Services.getSecondaryAnalytics().logEvent(events.tag, events);
	    }
	} else if (events.type == 2) {
	    AnalyticsAdapter listener = Services.getAdapter().getAnalytics("nf_singular_lib");
	    if (listener != null) {
		listener.setSessionId(events.tag);
	    }
	}
	events.recycle();
    }

    /**
     * When the value TimeUtils.startOfDay returns for first_open_time differs from the stored
     * running_days, it is saved, a Retention event is tracked with it and the plugin holder is
     * refreshed. The timer first fires after 1 s and then every 5 s. Any exception is logged, and
     * the timer is not scheduled if it comes before that step.
     */
    public void startTimer() {
	try {
	    this.runningDays = TimeUtils.startOfDay(Prefs.getLong("first_open_time"));
	    Logger.logInfo("nf_common_lib_bi", "running_days=", Logger.formatLong(this.runningDays), ",first_open_time=", Logger.formatDate(Prefs.getLong("first_open_time")));
	    if (this.runningDays != Prefs.getLong("running_days")) {
		Prefs.putLong("running_days", this.runningDays);
		trackByName("Retention", this.runningDays, 0L, 0.0d);
		Prefs.putBoolean("app_update_long", false);
		Services.getPluginHolder().refresh();
	    }
	    this.started = true;
	    new Timer().schedule(new SessionTimerTask(), 1000L, 5000L);
	} catch (Exception e) {
	    Logger.logError("nf_common_lib_bi", "init " + e.getMessage());
	}
    }

    public void onInterstitialShown(double price) {
	// The show time is kept so trackSession can measure time since this show.
	this.interstitialShowTime = TimeUtils.now();
	trackByName("IntShow", 1L, 0L, price);
    }

    public void onRewardedShown(double price) {
	trackByName("RvShow", 1L, 0L, price);
    }

    /**
     * Adds price to a running total stored per target and, when the total exceeds that target,
     * emits a currency event carrying the total and resets the stored total to 0. The key is
     * EventName_target with dots removed, and the cache key prefixes FF for type 1 or SS for type
     * 2. Example: EventName Rev with target 0.5 gives key Rev_05 and cache key FFRev_05. Types
     * other than 1 and 2 have no list and do nothing.
     */
    public void trackRevenue(AnalyticsConfig config, int type, double price) {
	String instanceName;
	List<Double> targets = null;
	if (type == 1) {
	    targets = config.GetFirebaseList();
	    instanceName = "FF";
	} else if (type == 2) {
	    targets = config.GetSingularList();
	    instanceName = "SS";
	} else {
	    instanceName = "";
	}
	if (targets != null) {
	    int i = 0;
	    while (i < targets.size()) {
		double target = targets.get(i);
		String key = config.EventName + "_" + String.valueOf(target).replace(".", "");
		String cacheKey = instanceName + key;
		// This key uses one shared cache entry for both types instead of a prefixed one.
		if (key.equals("Total_Ads_Revenue_001")) {
		    cacheKey = "TaichiTroasCache";
		}
		double preRevenue = Prefs.getDouble(cacheKey);
		double curRevenue = preRevenue + price;
		// The total is kept as a float, so it is stored with float precision between calls.
		float storedRevenue = (float) curRevenue;
		// Example: a stored 0.03 plus a price of 0.02 gives 0.05 against target 0.04, so the event
		// fires; a total exactly equal to the target does not fire.
		if (curRevenue > target) {
		    NFBundle bundle = NFBundle.create("currency", "");
		    bundle.getBundle().putDouble("value", storedRevenue);
		    bundle.tag = key;
		    bundle.type = type;
		    if (canSendEvents()) {
			dispatchBundle(bundle);
		    } else {
			this.pendingEvents.add(bundle);
		    }
		    Prefs.putFloat(cacheKey, 0.0f);
		} else {
		    Prefs.putFloat(cacheKey, storedRevenue);
		}
		i++;
	    }
	}
    }

    /**
     * Only active configs (Status 1) with TimeType 103 take part, and each is tracked against both
     * target lists.
     */
    public void trackConfigs(String name, double price) {
	List<AnalyticsConfig> configs = Services.getPluginHolder().getConfigs(name);
	if (configs != null) {
	    for (int i = 0; i < configs.size(); i++) {
		AnalyticsConfig config = configs.get(i);
		if (config.Status == 1 && config.TimeType == 103) {
		    trackRevenue(config, 1, price);
		    trackRevenue(config, 2, price);
		}
	    }
	}
    }

    /**
     * Stores index+1 under the index key so the next call checks the following target. The event
     * name is EventKey, the integer part of nfValue2 and realName; for example, EventKey level_
     * with nfValue2 3.0 gives level_3. On the first day the name is replaced for GameEnd configs
     * with TimeType 102 or 100 and for Online configs with TimeType 100. nf_value carries the
     * integer part of nfValue.
     */
    public void trackEvent(AnalyticsConfig config, String type, long index, String realName, String nfName, double nfValue, double nfValue2, long seconds, int isSi) {
	int intValue = (int) nfValue2;
	Services.getPluginHolder().setCount(type, index + 1, false);
	String eventName = (config.EventKey + intValue) + realName;
	if (Services.getPluginHolder().isFirstDay()) {
	    if (KeyHasher.matches(config.EventName, "GameEnd")) {
		if (config.TimeType == 102) {
		    eventName = "firstday_complete_" + intValue;
		} else if (config.TimeType == 100) {
		    eventName = "game_complete_" + intValue;
		}
	    } else if (KeyHasher.matches(config.EventName, "Online") && config.TimeType == 100) {
		eventName = "duration_" + intValue + realName;
	    }
	}
	NFBundle bundle = NFBundle.create("nf_value", String.valueOf((int) nfValue));
	bundle.tag = eventName;
	bundle.type = isSi;
	if (canSendEvents()) {
	    dispatchBundle(bundle);
	} else {
	    this.pendingEvents.add(bundle);
	}
	Logger.logDetail("nf_common_lib_bi", nfName, eventName, " targetValue=", Logger.formatDouble(nfValue), " targetValue2=", Logger.formatDouble(nfValue2), ",curCount =", Logger.formatLong(seconds));
    }

    /**
     * Decides whether the config's current target has been reached for list isSi. With
     * ConditionType 50401, the Evaluator must first accept price. Counter and index keys come from
     * the singular fields when isSi is 2 and from the plain fields otherwise.
     */
    public void checkCondition(AnalyticsConfig config, long seconds, int isSi, double price) {
	if (config.ConditionType == 50401 && !ConditionEvaluator.evaluate(config.Evaluator, "", price)) {
	    return;
	}
	String realKey = config.EventKey;
	if (isSi == 2) {
	    realKey = config.EventSingularKey;
	}
	long curCount = Services.getPluginHolder().getCount(realKey);
	boolean isEvent = false;
	// Retention passes the day count itself; other events accumulate
	if (!config.EventName.equals("Retention")) {
	    seconds = curCount + seconds;
	    Services.getPluginHolder().setValue(realKey, seconds, false);
	}
	String indexKey = config.EventKeyIdx;
	if (isSi == 2) {
	    indexKey = config.EventSingularKeyIdx;
	}
	int curIndex = Services.getPluginHolder().getIndex(indexKey).intValue();
	List<Double> targets = null;
	if (isSi == 1) {
	    targets = config.GetFirebaseList();
	} else if (isSi == 2) {
	    targets = config.GetSingularList();
	}
	String nfName = isSi == 2 ? "BI Singular " : "BI Firebase ";
	String realName = "";
	double targetValue = 0.0d;
	double rawTarget;
	if (targets != null) {
	    // Retention fires when the day count equals any target, whatever the stored index.
	    if (config.EventName.equals("Retention")) {
		for (int i = 0; i < targets.size(); i++) {
		    targetValue = targets.get(i);
		    if (targetValue == seconds) {
			Logger.logDebug("nf_common_lib_bi", nfName, "Day", Logger.formatLong(seconds));
			isEvent = true;
			break;
		    }
		}
		rawTarget = targetValue;
	    } else if (curIndex >= targets.size()) {
		rawTarget = targetValue;
	    } else {
		targetValue = targets.get(curIndex);
		if (!config.EventName.equals("")) {
		    if (!config.EventName.equals("Online") && !config.EventName.equals("OnlineOnce")) {
			rawTarget = targetValue;
			// Counting events fire only on exact equality; for example, target 5 fires when the
			// accumulated count becomes exactly 5.
			isEvent = seconds == targetValue;
		    } else {
			// Online targets are minutes, counts are milliseconds
			double threshold = 60.0d * targetValue * 1000.0d;
			if (seconds > threshold) {
			    // On the first day, reaching the last Online target with TimeType 100 reports the
			    // previous target's value in the event name instead.
			    if (Services.getPluginHolder().isFirstDay() && config.EventName.equals("Online") && config.TimeType == 100 && curIndex > 0 && curIndex == targets.size() - 1) {
				targetValue = targets.get(curIndex - 1);
			    }
			    isEvent = true;
			}
			rawTarget = targetValue;
			// trackEvent receives the threshold as nfValue and the raw target as nfValue2, which
			// forms the event name.
			targetValue = threshold;
		    }
		} else {
		    // Configs with an empty EventName multiply targets by 1000; for example, target 30
		    // fires once the count exceeds 30000.
		    double threshold = 1000.0d * targetValue;
		    if (seconds > threshold) {
			isEvent = true;
		    }
		    rawTarget = targetValue;
		    targetValue = threshold;
		}
	    }
	} else {
	    rawTarget = targetValue;
	}
	if (isEvent) {
	    trackEvent(config, indexKey, curIndex, realName, nfName, targetValue, rawTarget, seconds, isSi);
	}
    }

    /**
     * Runs every active config registered under nfName. TimeType 100 and 101 always run; TimeType
     * 102 runs only while c is within TimeValue hours of first_open_time; other types are skipped.
     * When c is 0 it becomes the current time, once per call. Example: TimeValue 24 allows up to
     * 86400000 ms after first open.
     */
    public void trackByName(String nfName, long curValue, long c, double price) {
	List<AnalyticsConfig> targets = Services.getPluginHolder().getConfigs(nfName);
	if (targets != null) {
	    for (int i = 0; i < targets.size(); i++) {
		AnalyticsConfig config = targets.get(i);
		if (config.Status == 1) {
		    if (config.TimeType != 100 && config.TimeType != 101) {
			if (config.TimeType == 102) {
			    long ts = Prefs.getLong("first_open_time");
			    if (c == 0L) {
				c = TimeUtils.now();
			    }
			    if (c - ts <= (((long) config.TimeValue) * 3600) * 1000) {
				trackFirebase(config, curValue, price);
				trackSingular(config, curValue, price);
			    }
			}
		    } else {
			trackFirebase(config, curValue, price);
			trackSingular(config, curValue, price);
		    }
		}
	    }
	}
    }

    public void trackFirebase(AnalyticsConfig config, long count, double price) {
	if (config.GetFirebaseList() == null) {
	    return;
	}
	checkCondition(config, count, 1, price);
    }

    public void trackSingular(AnalyticsConfig config, long count, double price) {
	if (config.GetSingularList() == null) {
	    return;
	}
	checkCondition(config, count, 2, price);
    }

    /**
     * Reports the time since the last onInterstitialShown under the empty config name.
     */
    public void trackSession() {
	trackByName("", TimeUtils.now() - this.interstitialShowTime, 0, 0.0d);
    }

    public boolean canSendEvents() {
	if (!this.adsAllowed) {
	    this.adsAllowed = Services.getFirebaseAnalytics() != null && Services.getFirebaseAnalytics().isEnabled();
	}
	return this.adsAllowed;
    }

    public void onAppStart() {
	// first_open_time is written only while it is still 0, so later launches keep the first value.
	if (Prefs.getLong("first_open_time") == 0) {
	    Prefs.putLong("first_open_time", System.currentTimeMillis());
	}
	this.sessionStartTime = System.currentTimeMillis();
    }

    public void onGameEnd() {
	trackByName("GameEnd", 1L, 0, 0.0d);
    }

    public final void trackOnline(long sessionValue, long curTime) {
	trackByName("Online", sessionValue, curTime, 0.0d);
	trackByName("OnlineOnce", sessionValue, curTime, 0.0d);
    }

    public void onPause() {
	this.paused = true;
	// pauseStartTime is recorded only after startTimer has run, so pauses before that add nothing
	// in onResume.
	if (this.started) {
	    this.pauseStartTime = System.currentTimeMillis();
	}
    }

    public void onResume() {
	if (this.started && this.pauseStartTime > 0) {
	    this.pausedDuration += System.currentTimeMillis() - this.pauseStartTime;
	}
	this.paused = false;
    }
}
