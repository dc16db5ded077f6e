package app.reward;

import app.report.ReportHelper;

/**
 * A rewarded ad's adapter: the reward check's answer reaches the ad's reward listener.
 */
public class RewardAdapter implements ReportHelper.Callback {
    public final RewardedAd ad;

    public RewardAdapter(RewardedAd ad) {
        this.ad = ad;
    }

    public static class RewardedAd {
        public RewardListener rewardListener;
    }

    public interface RewardListener {
        void onReward();

        void onRewardFailed();
    }
}
