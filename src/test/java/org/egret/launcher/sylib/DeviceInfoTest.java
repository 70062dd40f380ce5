/*
 * Checks DeviceInfo's readings of network type, Wi-Fi IP address, carrier and asset names against
 * states set on Robolectric's shadow services. Each test gets a fresh activity, granted
 * READ_PHONE_STATE and passed to DeviceInfo.init. The network test changes the state between
 * reads, so DeviceInfo must read the services on each call rather than once in init.
 */
package org.egret.launcher.sylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Activity activity;

    @Before
    public void initWithActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getSubscriberId needs READ_PHONE_STATE, so the permission is granted before init.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfo.init(activity);
    }

    private void connect(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null clears the active network; any given type is reported as connected.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkStatusAndNameAgree() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, DeviceInfo.getInternetConnectionStatus());
        assertEquals("WIFI", DeviceInfo.getInternetConnectionName());
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, DeviceInfo.getInternetConnectionStatus());
        assertEquals("GPRS", DeviceInfo.getInternetConnectionName());
        connect(null);
        assertEquals(0, DeviceInfo.getInternetConnectionStatus());
        assertEquals("unknow", DeviceInfo.getInternetConnectionName());
    }

    @Test
    public void ipOctetsInOrder() throws Exception {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("10.1.2.200"));
        // WifiInfo packs the address into an int with the first octet in the low byte, so 10 must
        // be read from the low byte. Reading from the high byte would give 200.2.1.10.
        assertEquals("10.1.2.200", DeviceInfo.getHostIpAddress());
    }

    @Test
    public void carrierByImsiPrefix() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String[][] cases = {{"460001234567890", "中国移动"}, {"460021234567890", "中国移动"},
                {"460011234567890", "中国联通"}, {"460031234567890", "中国电信"}, {"310260000000000", "未知"},
                {null, "未知"}};
        for (String[] item : cases) {
            shadowOf(telephony).setSubscriberId(item[0]);
            // The first five digits decide: 46000 and 46002 give the same name, 46001 and 46003
            // each give their own, and any other prefix or no IMSI gives 未知. The IMSI is the
            // assertion message, so a failure shows which case broke.
            assertEquals(item[0], item[1], DeviceInfo.getTelephoneNet());
        }
    }

    @Test
    public void assetNamesJoined() {
        // containsAll lets the list hold other assets in any order.
        assertTrue(Arrays.asList(DeviceInfo.getAssetPaths("").split(","))
                .containsAll(Arrays.asList("syyx_config.properties", "taldalia_sdk.properties")));
    }
}
