/*
 * Puts httpclient's RequestConfig behind the package's own types. builder starts from httpclient's
 * defaults, and copy starts from an existing settings object. Each Builder setter forwards to
 * RequestConfig.Builder and returns the same Builder for chaining. build wraps the resulting
 * config in a RequestSettings, which PostRequest.setConfig passes on to the request.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.net.InetAddress;
import java.util.Collection;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;

/**
 * Per-request settings (timeouts, proxy, redirects, authentication); httpclient's RequestConfig.
 */
public final class RequestSettings {
    final RequestConfig config;

    private RequestSettings(RequestConfig config) {
        this.config = config;
    }

    public static Builder builder() {
        return new Builder(RequestConfig.custom());
    }

    /**
     * Values set on the returned Builder change only the new config; the given settings keep
     * theirs.
     */
    public static Builder copy(RequestSettings settings) {
        return new Builder(RequestConfig.copy(settings.config));
    }

    public static final class Builder {
        private final RequestConfig.Builder builder;

        private Builder(RequestConfig.Builder builder) {
            this.builder = builder;
        }

        /**
         * Timeouts are in milliseconds, as RequestConfig takes them.
         */
        public Builder setSocketTimeout(int timeout) {
            builder.setSocketTimeout(timeout);
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            builder.setConnectTimeout(timeout);
            return this;
        }

        public Builder setConnectionRequestTimeout(int timeout) {
            builder.setConnectionRequestTimeout(timeout);
            return this;
        }

        /**
         * Stale connection checking is deprecated in httpclient, hence the suppressed warning.
         */
        @SuppressWarnings("deprecation")
        public Builder setStaleConnectionCheckEnabled(boolean enabled) {
            builder.setStaleConnectionCheckEnabled(enabled);
            return this;
        }

        public Builder setExpectContinueEnabled(boolean enabled) {
            builder.setExpectContinueEnabled(enabled);
            return this;
        }

        public Builder setProxy(ConnectionParams proxy) {
            // A null proxy clears any proxy. Otherwise the host name, port and scheme are copied
            // from ConnectionParams into an HttpHost.
            builder.setProxy(proxy == null ? null : new HttpHost(proxy.getHostName(), proxy.getPort(), proxy.getScheme()));
            return this;
        }

        public Builder setLocalAddress(InetAddress address) {
            builder.setLocalAddress(address);
            return this;
        }

        public Builder setProxyPreferredAuthSchemes(Collection<String> schemes) {
            builder.setProxyPreferredAuthSchemes(schemes);
            return this;
        }

        public Builder setTargetPreferredAuthSchemes(Collection<String> schemes) {
            builder.setTargetPreferredAuthSchemes(schemes);
            return this;
        }

        public Builder setAuthenticationEnabled(boolean enabled) {
            builder.setAuthenticationEnabled(enabled);
            return this;
        }

        public Builder setCircularRedirectsAllowed(boolean allowed) {
            builder.setCircularRedirectsAllowed(allowed);
            return this;
        }

        /**
         * The policy string is passed on as httpclient's cookie spec name.
         */
        public Builder setCookiePolicy(String policy) {
            builder.setCookieSpec(policy);
            return this;
        }

        public Builder setMaxRedirects(int maxRedirects) {
            builder.setMaxRedirects(maxRedirects);
            return this;
        }

        public Builder setRedirectsEnabled(boolean enabled) {
            builder.setRedirectsEnabled(enabled);
            return this;
        }

        public Builder setRelativeRedirectsAllowed(boolean allowed) {
            builder.setRelativeRedirectsAllowed(allowed);
            return this;
        }

        /**
         * Each call builds a new RequestSettings from the builder's values at that moment, so one
         * Builder can yield several.
         */
        public RequestSettings build() {
            return new RequestSettings(builder.build());
        }
    }
}
