/*
 * Holds mutable per-request settings as public fields, each starting at a default: the library
 * charset, cache config and policy, a single BrowserSecure browser mode, no filters or
 * interceptors, and enabled set to true.
 */
package app.config;

import options.Interceptor;
import options.Policy;

import output.BrowserMode;
import output.CacheConfig;
import output.Filter;

import java.nio.charset.Charset;

import text.Charsets;

public class RequestOptions {

    public Charset charset = Charsets.DEFAULT;

    public CacheConfig cacheConfig = CacheConfig.getDefault();

    public Policy policy = Policy.getDefault();


    public BrowserMode[] browserModes = new BrowserMode[]{
            BrowserMode.BrowserSecure
    };

    public Filter[] filters = new Filter[0];

    public Interceptor[] interceptors = new Interceptor[0];

    public boolean enabled = true;
}
