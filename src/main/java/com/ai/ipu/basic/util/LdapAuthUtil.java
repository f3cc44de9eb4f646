/*
 * Checks directory credentials and reads account details over JNDI. Both public methods build a
 * JNDI environment through createLdapInfo, which fills an empty URL, base DN, factory or
 * authentication value with the class defaults, and then bind with the given user and password.
 * authenricate reports only whether the bind succeeded, while getOaInfo also searches for the
 * account and returns selected attributes together with a valid flag. Each context that is opened
 * is closed in a finally block.
 */
package com.ai.ipu.basic.util;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.string.StringUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class LdapAuthUtil {

    private final static ILogger LOGGER = IpuLoggerFactory.createLogger(LdapAuthUtil.class);

    private final static String AI_URL = "ldaps://ldap.corp.example/";

    private final static String AI_BASE_DN = "DC=corp,DC=example";

    private final static String AI_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

    private final static String AI_AUTH = "simple";

    private final static String REFERRAL_FOLLOW = "follow";

    private final static String STR_AT = "@";

    /**
     * Constant false, so the timing blocks after each bind never run.
     */
    private final static boolean IS_DEBUG = false;

    private final static String STR_ERROR_CAUSE = ",cause:";

    private LdapAuthUtil() {

    }

    /**
     * A bind counts as a success when constructing the context returns; any exception, including
     * the empty uid or password check in createLdapInfo, is logged and yields false instead of
     * propagating.
     */
    public static boolean authenricate(String ldapUrl, String baseDn, String factory, String auth,
            String uid, String passwd) {
        boolean valid = false;
        LdapContext ctx = null;

        long start = System.currentTimeMillis();

        try {
            Hashtable<String, String> env = createLdapInfo(ldapUrl, baseDn, factory, auth, uid, passwd);

            /* 初始化context并连接到LDAP服务器 */
            ctx = new InitialLdapContext(env, null);
            valid = true;

        } catch (AuthenticationException e) {
            LOGGER.error("公司OA认证失败:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
            valid = false;
        } catch (Exception e) {
            LOGGER.error("公司OA认证异常:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
            valid = false;
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    LOGGER.error("error:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
                }
            }
        }

        if (IS_DEBUG) {
            long end = System.currentTimeMillis();
            LOGGER.debug("authenricate[" + uid + "]" + valid + "[" + (end - start) + "ms]");
        }
        return valid;
    }

    /**
     * Failures surface as IpuBaseException: the empty uid or password check throws one directly,
     * while naming errors are logged and wrapped.
     */
    public static Map<String, String> getOaInfo(String ldapUrl, String baseDn, String factory,
            String auth, String uid, String passwd) throws IpuBaseException {
        boolean valid = false;
        Map<String, String> result = new HashMap<String, String>();
        DirContext ctx = null;

        long start = System.currentTimeMillis();

        try {
            Hashtable<String, String> env = createLdapInfo(ldapUrl, baseDn, factory, auth, uid, passwd);

            /* 初始化context并连接到LDAP服务器 */
            ctx = new InitialDirContext(env);
            valid = true;

            result = getOaInfo(ctx, uid);
        } catch (AuthenticationException e) {
            LOGGER.error("公司OA认证失败:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
            throw new IpuBaseException(e);
        } catch (NamingException e) {
            LOGGER.error("公司OA认证异常:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
            throw new IpuBaseException(e);
        } finally {

            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    LOGGER.error("error:" + e.getMessage() + STR_ERROR_CAUSE + e.getCause());
                }
            }

            // Any map that is returned carries valid=true, because every failure path leaves by an
            // exception.
            result.put("valid", String.valueOf(valid));
        }

        if (IS_DEBUG) {
            long end = System.currentTimeMillis();
            LOGGER.debug("authenricate[" + uid + "]" + valid + "[" + (end - start) + "ms]");
        }
        return result;
    }

    private static Hashtable<String, String> createLdapInfo(String ldapUrl, String baseDn, String factory,
            String auth, String uid, String passwd) throws IpuBaseException {
        // Checked before any connection is made, so empty credentials never reach the server.
        if (StringUtil.isEmpty(uid)) {
            LOGGER.error("用户名为空!");
            throw new IpuBaseException("用户名为空!");
        }

        if (StringUtil.isEmpty(passwd)) {
            LOGGER.error("用户密码为空!");
            throw new IpuBaseException("用户密码为空!");
        }

        Hashtable<String, String> result = new Hashtable<String, String>();

        result.put(Context.INITIAL_CONTEXT_FACTORY, StringUtil.isEmpty(factory) ? AI_FACTORY
                : factory);

        result.put(
                Context.PROVIDER_URL,
                (StringUtil.isEmpty(ldapUrl) ? AI_URL : ldapUrl)
                        + (StringUtil.isEmpty(baseDn) ? AI_BASE_DN : baseDn));

        result.put(Context.SECURITY_AUTHENTICATION, StringUtil.isEmpty(auth) ? AI_AUTH : auth);

        // The uid goes in unchanged as the principal, so a form like user@domain reaches the
        // server as typed.
        result.put(Context.SECURITY_PRINCIPAL, uid);
        result.put(Context.SECURITY_CREDENTIALS, passwd);

        // Referrals returned by the server are followed instead of raising a referral exception.
        result.put(Context.REFERRAL, REFERRAL_FOLLOW);

        return result;
    }

    private static Map<String, String> getOaInfo(DirContext ctx, String uid) throws NamingException {
        Map<String, String> result = new HashMap<String, String>();
        SearchControls searchCtls = new SearchControls();
        // Searches the whole subtree beneath the base DN from the provider URL, because the search
        // name is empty.
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        // attrs数组为要得到的属性值，“*”为全部属性
        String returnedAtts[] = { "givenName", "displayName", "department", "mail", "company",
                "info" };
        searchCtls.setReturningAttributes(returnedAtts);

        // samaccountname为AD域的属性，账号取"@"之前的部分
        int atIndex = uid.indexOf(STR_AT);
        // jdoe@corp gives jdoe; a uid without @ is used whole.
        String account = atIndex >= 0 ? uid.substring(0, atIndex) : uid;

        // 执行查询，账号作为过滤参数传入以便转义
        NamingEnumeration<SearchResult> answer = ctx.search("", "samaccountname={0}", new Object[] { account },
                searchCtls);

        // Only the first match is read; with no match the map stays empty.
        if (answer != null && answer.hasMore()) {
            SearchResult sr = answer.next();
            Attributes attrs = sr.getAttributes();
            // The full distinguished name of the entry, stored under fullName.
            String fullName = sr.getNameInNamespace();
            result.put("fullName", fullName);
            Attribute attr = null;
            if (attrs != null) {
                for (NamingEnumeration<? extends Attribute> ne = attrs.getAll(); ne.hasMore();) {
                    attr = ne.next();
                    // Only the first value of each attribute is kept, cast to String, under the
                    // attribute id that the server returns.
                    result.put(attr.getID(), (String) attr.get(0));
                }
            }
        }
        return result;
    }
}
