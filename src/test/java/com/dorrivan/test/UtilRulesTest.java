/*
 * Checks the helper rules the SDK relies on, under Robolectric but without launching the app: MD5
 * signs, domain replacement, the two parameter checks and the encrypted bundled config. Each
 * refusal case starts from a valid set built by pay() or role() and changes a single field, so the
 * toast can name exactly that field. refusesPay and refusesRole assert both the false return and
 * the latest toast, which is the error prefix followed by the problem text. The config test first
 * reads the asset raw to show it is not plain properties, then reads it through ComponentFactory,
 * which must decrypt it.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DomainReplaceUtil;
import com.dorrivan.integrate.util.Encrypt;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The helper rules the signed requests and the SDK's parameter checks rest on (no app start). */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void signsAreTheLowercaseHexMd5OfTheUtf8Text() {
        // The standard MD5 test vector; both md5 and encryptMD5 give 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptogramUtil.md5("abc"));
        // The Chinese text is hashed as its UTF-8 bytes; another charset would give a different
        // digest.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", CryptogramUtil.encryptMD5("中文"));
        // leading zero bytes keep both hex digits
        assertEquals("0000000018e6137ac2caab16074784a6", CryptogramUtil.encryptMD5("jk8ssl"));
        // Empty input yields null rather than the digest of zero bytes, so callers must handle
        // null.
        assertNull(CryptogramUtil.md5(""));
    }

    @Test
    public void replaceDomainPutsThePathOnTheConfiguredBackend() {
        assertEquals("http://127.0.0.1:28080/sdk.ip.php",
                DomainReplaceUtil.replaceDomain("http://127.0.0.1:28080/", "https://sdk1.host.example/sdk.ip.php"));
        assertEquals("https://cdn.example:8443/a/b?c=1",
                DomainReplaceUtil.replaceDomain("https://cdn.example:8443/", "http://x.example/a/b?c=1"));
    }

    @Test
    public void payParamsAreRefusedWithTheBadFieldNamed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unchanged sample passes and shows no toast; Robolectric clears recorded toasts
        // between tests, so null here means none was shown.
        assertTrue(ParamsCheckoutUtils.checkoutPay(activity, pay(p -> { })));
        assertNull(ShadowToast.getTextOfLatestToast());

        // money must be a whole number of yuan above 0: "6.5" fails as a fraction, "0" as not
        // positive and null as missing, all with the same message.
        refusesPay(activity, "money 必须是大于0的整数（单位：元）", p -> p.setMoney("6.5"));
        refusesPay(activity, "money 必须是大于0的整数（单位：元）", p -> p.setMoney("0"));
        refusesPay(activity, "money 必须是大于0的整数（单位：元）", p -> p.setMoney(null));
        // An empty string and null both count as empty for the text fields.
        refusesPay(activity, "productId 不能为空", p -> p.setProductId(""));
        refusesPay(activity, "productName 不能为空", p -> p.setProductName(null));
        refusesPay(activity, "serverId 不能为空", p -> p.setServerId(""));
        refusesPay(activity, "roleId 不能为空", p -> p.setRoleId(""));
        refusesPay(activity, "roleName 不能为空", p -> p.setRoleName(""));
        refusesPay(activity, "orderId 不能为空", p -> p.setOrderId(""));
    }

    @Test
    public void roleDataIsRefusedWithTheBadFieldNamed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ParamsCheckoutUtils.checkoutSetData(activity, role(r -> { })));
        assertNull(ShadowToast.getTextOfLatestToast());

        refusesRole(activity, "roleId 不能为空", r -> r.setRoleId(""));
        refusesRole(activity, "roleName 不能为空", r -> r.setRoleName(null));
        refusesRole(activity, "serverId 不能为空", r -> r.setServerId(""));
        // roleLevel must parse as a whole integer, and the trailing character after 99 makes it
        // fail.
        refusesRole(activity, "roleLevel 必须是整数", r -> r.setRoleLevel("99级"));
        // rExInfo must be a count of seconds in digits; a date-formatted text fails, and so does
        // null.
        refusesRole(activity, "rExInfo 必须是角色创建时间（秒）", r -> r.setrExInfo("2026-12-16"));
        refusesRole(activity, "rExInfo 必须是角色创建时间（秒）", r -> r.setrExInfo(null));
    }

    @Test
    public void theShippedConfigIsEncryptedLineByLineAndDecryptsThroughEncrypt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("developer_config.properties"), StandardCharsets.UTF_8))) {
            // The first line must not be a readable appId entry, which shows the lines are stored
            // encrypted.
            assertFalse(in.readLine().startsWith("appId="));
        }
        // A blank line decrypts to an empty string instead of throwing.
        assertEquals("", Encrypt.decrypt(" "));
        // getSDKConfigData decrypts each line before parsing it; logUrl's port 28080 is also the
        // port the test backend listens on.
        SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(app);
        assertEquals("1001", config.getValue("appId"));
        assertEquals("dyb_demo_key", config.getValue("logKey"));
        assertEquals("dyb_demo_secret", config.getValue("logSecret"));
        assertEquals("http://127.0.0.1:28080/", config.getValue("logUrl"));
        assertEquals("900001", config.getValue("advChannel"));
        assertEquals("UC", config.getValue("channelName"));
        // currency yields an empty string, not null.
        assertEquals("", config.getValue("currency"));
        assertEquals("http://127.0.0.1:28080/agreement.html", config.getValue("channel_agreement_url"));
    }

    /**
     * The problem text doubles as the assertion message, so a failure names the case that broke;
     * the toast must be the prefix plus that exact text.
     */
    private static void refusesPay(Activity activity, String problem, Consumer<PayParams> change) {
        assertFalse(problem, ParamsCheckoutUtils.checkoutPay(activity, pay(change)));
        assertEquals("参数错误：" + problem, ShadowToast.getTextOfLatestToast());
    }

    private static void refusesRole(Activity activity, String problem, Consumer<SubmitExtraDataParams> change) {
        assertFalse(problem, ParamsCheckoutUtils.checkoutSetData(activity, role(change)));
        assertEquals("参数错误：" + problem, ShadowToast.getTextOfLatestToast());
    }

    /** Pay values as the sample game sends them, then one change. */
    private static PayParams pay(Consumer<PayParams> change) {
        PayParams p = new PayParams();
        p.setOrderId("20261216001");
        p.setServerId("2018");
        p.setRoleId("666");
        p.setRoleName("李青");
        p.setMoney("1");
        p.setProductId("18562");
        p.setProductName("10点劵");
        // The change runs after all the defaults are set, so it overrides exactly one field of an
        // otherwise valid set.
        change.accept(p);
        return p;
    }

    private static SubmitExtraDataParams role(Consumer<SubmitExtraDataParams> change) {
        // Baseline role data that passes checkoutSetData: roleLevel "999" is an integer and
        // rExInfo is all digits.
        SubmitExtraDataParams r = new SubmitExtraDataParams();
        r.setRoleId("666");
        r.setRoleName("李青");
        r.setServerId("2018");
        r.setRoleLevel("999");
        r.setrExInfo("1797350400");
        change.accept(r);
        return r;
    }
}
