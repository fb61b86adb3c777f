package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import glong.libs.util.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class IpAddressUtils {

    public static String getLocalIpAddress(Context context) {
        String ip = "0.0.0.0";
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both flags are computed before any lookup, and when both networks are connected the
        // mobile branch wins.
        boolean mobile = networkInfo != null && networkInfo.isConnected();
        boolean wifi = wifiInfo != null && wifiInfo.isConnected();
        if (mobile) {
            try {
                // 每个网卡取第一个非回环IPv4地址，最终保留最后一个网卡的结果
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    final List<InetAddress> addrs = Collections.list(nif.getInetAddresses());
                    for (InetAddress address : addrs) {
                        if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                            ip = address.getHostAddress();
                            break;
                        }
                    }
                }
            } catch (SocketException ex) { }
        }else if(wifi){
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo2 = wifiManager.getConnectionInfo();
            int ipAsInt = wifiInfo2.getIpAddress();
            ip = (ipAsInt & 0xFF) + "." + ((ipAsInt >> 8) & 0xFF) + "." + ((ipAsInt >> 16) & 0xFF) + "." + ((ipAsInt >> 24) & 0xFF);
        }
        Logger.debug("DeviceUtils","本机IP:%s", ip);
        return ip;
    }
}
