/*
 * Starts an in-memory UnboundID directory on the loopback address at a free port, holding one user
 * entry. Against it, it checks that authenricate accepts only the right password and that the
 * default URL uses ldaps. It also checks that getOaInfo returns the entry's attributes for an
 * account name or a DN, and throws on a wrong password.
 */
package com.ai.ipu.basic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 在回环地址上启动UnboundID内存目录服务，测试LdapAuthUtil的认证与查询
 */
public class LdapAuthUtilTest {

    private static final String BASE_DN = "DC=corp,DC=example";

    private static final String USER_DN = "CN=Zhang San,OU=Staff," + BASE_DN;

    /**
     * Account-name form. The interceptor maps it to USER_DN using the part before the at sign.
     */
    private static final String UID = "zhangsan@corp.example";

    private static InMemoryDirectoryServer server;

    private static String ldapUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
        // 不检查schema，以便使用sAMAccountName等AD属性
        config.setSchema(null);
        config.setListenerConfigs(
                InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        AdBindInterceptor interceptor = new AdBindInterceptor(BASE_DN);
        config.addInMemoryOperationInterceptor(interceptor);
        server = new InMemoryDirectoryServer(config);
        // Set after construction: the interceptor needs the server for its lookup, and the server
        // takes the interceptor from its config.
        interceptor.server = server;
        server.add("dn: " + BASE_DN, "objectClass: domain", "dc: corp");
        server.add("dn: OU=Staff," + BASE_DN, "objectClass: organizationalUnit", "ou: Staff");
        // userPassword is the attribute the in-memory server checks on bind. The other attributes
        // are the ones getOaInfo is expected to return.
        server.add("dn: " + USER_DN, "objectClass: user", "cn: Zhang San", "sAMAccountName: zhangsan",
                "userPassword: secret", "givenName: San", "displayName: 张三", "department: 研发部",
                "mail: zhangsan@corp.example", "company: Example", "info: tester");
        server.startListening();
        ldapUrl = "ldap://127.0.0.1:" + server.getListenPort() + "/";
    }

    /** 记下连接地址，不连接 */
    public static class RecordingFactory implements InitialContextFactory {
        static String url;

        public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
            // Stores the provider URL that LdapAuthUtil passes in and aborts with a
            // NamingException, so no connection is attempted and authenricate returns false.
            url = (String) env.get(Context.PROVIDER_URL);
            throw new NamingException("不连接");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.shutDown(true);
    }

    @Test
    public void authenricateChecksThePassword() {
        assertTrue(LdapAuthUtil.authenricate(ldapUrl, BASE_DN, null, null, UID, "secret"));
        assertFalse(LdapAuthUtil.authenricate(ldapUrl, BASE_DN, null, null, UID, "wrong"));
        // An empty password must also fail. In LDAP, a simple bind with a name but no password is
        // an unauthenticated bind, not a password check.
        assertFalse(LdapAuthUtil.authenricate(ldapUrl, BASE_DN, null, null, UID, ""));
    }

    @Test
    public void defaultUrlIsEncrypted() {
        // A null URL and base DN make LdapAuthUtil use its own defaults, which the factory
        // captures. The base DN is expected to be appended to the URL.
        assertFalse(LdapAuthUtil.authenricate(null, null, RecordingFactory.class.getName(), null, UID, "secret"));
        assertEquals("ldaps://ldap.corp.example/" + BASE_DN, RecordingFactory.url);
    }

    @Test
    public void getOaInfoReadsTheUsersEntry() {
        Map<String, String> info = LdapAuthUtil.getOaInfo(ldapUrl, BASE_DN, null, null, UID, "secret");
        assertEquals("zhangsan@corp.example", info.get("mail"));
        assertEquals("张三", info.get("displayName"));
        assertEquals("研发部", info.get("department"));
        // fullName carries the entry's DN, and valid is the string true rather than a boolean.
        assertEquals(USER_DN, info.get("fullName"));
        assertEquals("true", info.get("valid"));
    }

    @Test
    public void getOaInfoForADnWithoutAnAccountNameIsValid() {
        // The DN itself also works as the user, because the interceptor leaves a name without an
        // at sign alone.
        assertEquals("true", LdapAuthUtil.getOaInfo(ldapUrl, BASE_DN, null, null, USER_DN, "secret").get("valid"));
    }

    @Test(expected = IpuBaseException.class)
    public void getOaInfoWithAWrongPasswordThrows() {
        LdapAuthUtil.getOaInfo(ldapUrl, BASE_DN, null, null, UID, "wrong");
    }
}
