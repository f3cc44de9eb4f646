/*
 * Intercepts simple binds on an in-memory UnboundID directory. When the bind name holds an at sign
 * after its first character, the bind is replaced with the DN of the entry found by account name,
 * and the password is kept. The server field must be set before the first bind arrives.
 */
package com.ai.ipu.basic.util;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

/**
 * 测试替身（stand-in）：让UnboundID的内存目录服务像Active Directory一样接受name@domain形式的简单绑定。
 * 内存目录服务只接受DN绑定，本拦截器按sAMAccountName查出该用户的DN，把绑定改为以该DN进行。
 */
public class AdBindInterceptor extends InMemoryOperationInterceptor {

    private final String baseDn;

    /** 服务创建后再设置 */
    InMemoryDirectoryServer server;

    public AdBindInterceptor(String baseDn) {
        this.baseDn = baseDn;
    }

    @Override
    public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
        SimpleBindRequest bind = request.getRequest();
        int atIndex = bind.getBindDN().indexOf('@');
        // atIndex > 0 skips names without an at sign and names that start with one, so ordinary DN
        // binds pass through untouched.
        if (atIndex > 0) {
            SearchResultEntry user = server.searchForEntry(baseDn, SearchScope.SUB,
                    Filter.createEqualityFilter("sAMAccountName", bind.getBindDN().substring(0, atIndex)));
            // If no entry matches, the request is left as it was, so the original name@domain bind
            // goes on to the directory.
            if (user != null) {
                request.setRequest(new SimpleBindRequest(user.getDN(), bind.getPassword().getValue()));
            }
        }
    }
}
