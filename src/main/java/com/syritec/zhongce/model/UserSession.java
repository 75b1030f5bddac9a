/*
 * Process-wide session that holds the user's credentials, shop and device identifiers, and the
 * shared HomeData. getInstance creates the single instance lazily, and setInstance can replace it.
 * loadPreferences fills username, password and auto-login from the private preferences file, then
 * reads the SIM serial and a local IP address. savePreferences writes the credentials back,
 * keeping the password only when auto-login is on.
 */
package com.syritec.zhongce.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.syritec.zhongce.util.Logger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UserSession implements Serializable
{
    String pushCid = null ;
    /**
     * Username, password, operator id and channel default to empty strings. Other text fields default
     * to null.
     */
    String password = "" ;
    String buyerUrl = null ;
    String shopSign = null ;

    String username = "" ;
    String shopLogoPath = null ;
    String vipShopId = null ;
    String simSerial = null ;
    String ipAddress = null ;
    String buyerId = null ;
    String operId = "" ;
    String appChannel = "" ;
    String operKey = null ;
    String shopId = null ;
	/**
	 * Created together with the session, so getHomeData returns an object whose lists already
	 * exist.
	 */
	HomeData homeData = new HomeData();
	
	/**
	 * The first call creates the session; later calls return that same object until setInstance
	 * replaces it.
	 */
	public static UserSession getInstance()
	{
		if ( instance == null )
		{
			instance = new UserSession();
		}
		return instance ;
	}
	
	private UserSession()
	{
		
	}
	
	private static UserSession instance = null;

	boolean autoLogin = false;

	/**
	 * Replaces the shared session; passing null makes the next getInstance build a fresh, empty
	 * one.
	 */
	public static void setInstance( UserSession instance )
	{
		UserSession.instance = instance;
	}
	
	public void loadPreferences(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences( "userinfo_xss", Context.MODE_PRIVATE );
		username = preferences.getString( "username", "" );
		password = preferences.getString( "password", "" );
		autoLogin = preferences.getBoolean( "autologin", false );
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		simSerial = tm.getSimSerialNumber();
		// getSimSerialNumber can give null or an empty string; a fixed fallback text is then used,
		// so simSerial is non-null after this method.
		if ( simSerial == null || "".equals( simSerial ) )
		{
			simSerial = "39-0-0-" + "gtone" + "-android" ;
		}
		ipAddress = getLocalIp();
	}
	
	public void setOperKey(String operKey)
	{
		this.operKey = operKey;
	}
	
	public void setAutoLogin( boolean autoLogin ) 
	{
		this.autoLogin = autoLogin;
	}

	public HomeData getHomeData()
	{
		return homeData;
	}
	
	public void savePreferences(Context context)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("userinfo_xss",Context.MODE_PRIVATE).edit();
		editor.putString( "username", username);
		// The password is persisted only with auto-login; saving with auto-login off overwrites
		// any stored password with an empty string.
		editor.putString( "password", autoLogin ? password : "" );
		editor.putBoolean( "autologin", autoLogin );
		
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	public void setBuyerId(String buyerId)
	{
		this.buyerId = buyerId;
	}

	public String getOperKey()
	{
		return operKey;
	}

	public void setBuyerUrl(String buyerUrl)
	{
		this.buyerUrl = buyerUrl;
	}

	public String getBuyerId()
	{
		return buyerId;
	}


	public void setOperId(String operId)
	{
		this.operId = operId;
	}

	public String getBuyerUrl()
	{
		return buyerUrl;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getOperId()
	{
		return operId;
	}
	public void setAppChannel(String channel)
	{
		appChannel = channel;
	}

	public String getAppChannel()
	{
		return appChannel;
	}

	public void setUsername( String username )
	{
		this.username = username;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public String getSimSerial()
	{
		return simSerial;
	}
	
	public void setShopLogoPath( String shopLogoPath )
	{
		this.shopLogoPath = shopLogoPath;
	}

	public String getUsername()
	{
		return username;
	}
	
	public void setShopSign( String shopSign )
	{
		this.shopSign = shopSign;
	}

	public String getPassword()
	{
		return password;
	}
	
	public void setVipShopId( String vipShopId )
	{
		this.vipShopId = vipShopId;
	}

	public boolean isAutoLogin()
	{
		return autoLogin;
	}
	
	public void setPushCid( String pushCid )
	{
		this.pushCid = pushCid;
	}

	public String getShopLogoPath()
	{
		return shopLogoPath;
	}

	public String getPushCid()
	{
		return pushCid;
	}
		
	/**
	 * Walks every network interface and each of its addresses, and returns the first non-loopback
	 * address whose text has no "::", which rules out compressed IPv6 forms. If nothing qualifies,
	 * or enumerating the interfaces throws a SocketException (which is logged), it returns
	 * 127.0.0.1.
	 */
	public String getLocalIp() 
	{
		try {
			for( Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) 
			{
		            NetworkInterface intf = en.nextElement();
		            for ( Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) 
		            {
		                InetAddress inetAddress = enumIpAddr.nextElement();
		                if ( !inetAddress.isLoopbackAddress() ) 
		                {
		                	String ipv4 = inetAddress.getHostAddress().toString();
		                	if ( ipv4 != null && !ipv4.contains("::") )
		                	{
		                		return ipv4;
		                	}
		                }
		            }
		        }
		     
		} 
		catch ( SocketException e) {
			Logger.error("IpAddress", e.toString());
		}
		return "127.0.0.1";
	}
}
