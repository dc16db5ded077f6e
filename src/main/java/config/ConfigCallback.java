package config;

import android.content.Context;
import android.text.TextUtils;

import ads.config.RemoteConfig;
import app.metrics.MetricsReporter;
import app.net.HttpClient;
import app.support.FileUtils;

/**
 * Takes the config server's answer: a new config is written to the config file and read again;
 * either way the SDK's metrics start on the config it has.
 */
public class ConfigCallback implements HttpClient.ResponseListener {
    public final Context context;
    public final MetricsReporter metricsReporter;

    public ConfigCallback(Context context, MetricsReporter metricsReporter) {
        this.context = context;
        this.metricsReporter = metricsReporter;
    }

    @Override
    public void onResult(int code, String message, String response) {
        if (code >= 200 && code < 300 && !TextUtils.isEmpty(response)) {
            FileUtils.writeStringToFile(response, null, RemoteConfig.getConfigFilePath(), false);
            RemoteConfig.reloadConfig(true);
            RemoteConfig.refreshAppList(context);
        }
        RemoteConfig.init(context, metricsReporter);
    }
}
