/*
 * A host name verifier whose verify returns without checking anything, so any host, common names
 * and subject alternative names pass; toString labels it ALLOW_ALL and INSTANCE is a shared
 * instance.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * 这个构造的全部主机名验证器对任何主机名和证书对都是成功的
 *
 */
@Deprecated
public final class AllowAllVerifier extends AbstractVerifier
{

    /**
     * 这个唯一的AllowAllVerifier类型的实例
     */
    public static final AllowAllVerifier INSTANCE = new AllowAllVerifier();

    /**
     * 默认构造函数
     *
     * @see #INSTANCE
     */
    public AllowAllVerifier()
    {
        // 空的
    }

    /**
     * 这个方法不会抛出SSLException；事实上它根本没做什么。
     */
    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts)
    {
        // Allow everything - so never blowup.
    }

    @Override
    public final String toString()
    {
        return "ALLOW_ALL";
    }

}
