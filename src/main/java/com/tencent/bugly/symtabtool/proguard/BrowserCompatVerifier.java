/*
 * A host name verifier that hands the host, common names and subject alternative names to the
 * inherited four-argument verify with false as the last argument, shared through INSTANCE and
 * labelled BROWSER_COMPATIBLE by toString.
 */
package com.tencent.bugly.symtabtool.proguard;

import javax.net.ssl.SSLException;

/**
 * 浏览器兼容的主机名验证器。
 *
 */
@Deprecated
public final class BrowserCompatVerifier extends AbstractVerifier
{

    /**
     * 这个最终的BrowserCompatVerifier类型唯一的实例。
     */
    public static final BrowserCompatVerifier INSTANCE = new BrowserCompatVerifier();

    /**
     * 默认构造函数
     *
     * @see #INSTANCE
     */
    public BrowserCompatVerifier()
    {

    }

    /**
     *
     * @see AbstractVerifier#verify(String, String[], String[])
     */
    @Override
    public final void verify(final String host, final String[] cns, final String[] subjectAlts) throws SSLException
    {
        // Any SSLException comes from the inherited check; this override adds no checks of its
        // own.
        verify(host, cns, subjectAlts, false);
    }

    @Override
    public final String toString()
    {
        return "BROWSER_COMPATIBLE";
    }

}
