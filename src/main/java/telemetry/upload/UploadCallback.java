package telemetry.upload;

import app.network.HttpClient;

/**
 * Carries an upload's result handler and uploader to the request's callback.
 */
public class UploadCallback implements HttpClient.ResponseListener {
    public final ReportUploader.ResultHandler handler;
    public final ReportUploader reporter;

    public UploadCallback(ReportUploader.ResultHandler handler, ReportUploader reporter) {
        this.handler = handler;
        this.reporter = reporter;
    }
}
