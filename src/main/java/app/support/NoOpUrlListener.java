package app.support;

public class NoOpUrlListener implements UrlOpener.UrlListener {
    @Override
    public void onHandled(String url, BaseBannerController action) {
    }

    @Override
    public void onFailed(String url, BaseBannerController action) {
    }
}
