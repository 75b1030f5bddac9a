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

/**
 * Process-wide singleton holding credentials, device details and home data. It is created lazily
 * on the first getInstance call.
 */
public class UserSession implements Serializable
{
    String nickname = null ;
    /**
     * Username, password, version and channel default to empty strings. Other text fields default
     * to null.
     */
    String password = "" ;
    String email = null ;
    String mobile = null ;

    String username = "" ;
    String token = null ;
    String deviceId = null ;
    String simSerial = null ;
    String ipAddress = null ;
    String avatarUrl = null ;
    String appVersion = "" ;
    String appChannel = "" ;
    String cityCode = null ;
    String cityName = null ;
	/**
	 * Created with the session and never replaced in this class, so every caller shares one
	 * HomeData.
	 */
	HomeData homeData = new HomeData();
	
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
	 * Later getInstance calls return the given object. Passing null makes the next call create a
	 * fresh one.
	 */
	public static void setInstance( UserSession instance )
	{
		UserSession.instance = instance;
	}
	
	/**
	 * Missing keys give an empty username and password, and autoLogin false.
	 */
	public void loadPreferences(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences( "userinfo_xss", Context.MODE_PRIVATE );
		username = preferences.getString( "username", "" );
		password = preferences.getString( "password", "" );
		autoLogin = preferences.getBoolean( "autologin", false );
		// Needs phone-state permission. A null or empty SIM serial is replaced by a fixed string.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		simSerial = tm.getSimSerialNumber();
		if ( simSerial == null || "".equals( simSerial ) )
		{
			simSerial = "39-0-0-" + "gtone" + "-android" ;
		}
		ipAddress = getLocalIp();
	}
	
	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}
	
	public void setAutoLogin( boolean autoLogin ) 
	{
		this.autoLogin = autoLogin;
	}

	public HomeData getHomeData()
	{
		return homeData;
	}
	
	/**
	 * The password is saved only with autoLogin on. Otherwise an empty string overwrites any
	 * stored one.
	 */
	public void savePreferences(Context context)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("userinfo_xss",Context.MODE_PRIVATE).edit();
		editor.putString( "username", username);
		editor.putString( "password", autoLogin ? password : "" );
		editor.putBoolean( "autologin", autoLogin );
		
		// commit writes synchronously, blocking the calling thread until the data is stored.
		editor.commit();
	}

	public void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public String getCityCode()
	{
		return cityCode;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getAvatarUrl()
	{
		return avatarUrl;
	}


	public void setAppVersion(String version)
	{
		appVersion = version;
	}

	public String getEmail()
	{
		return email;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAppVersion()
	{
		return appVersion;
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
	
	public void setToken( String token )
	{
		this.token = token;
	}

	public String getUsername()
	{
		return username;
	}
	
	public void setMobile( String mobile )
	{
		this.mobile = mobile;
	}

	public String getPassword()
	{
		return password;
	}
	
	public void setDeviceId( String deviceId )
	{
		this.deviceId = deviceId;
	}

	public boolean isAutoLogin()
	{
		return autoLogin;
	}
	
	public void setNickname( String nickname )
	{
		this.nickname = nickname;
	}

	public String getToken()
	{
		return token;
	}

	public String getNickname()
	{
		return nickname;
	}
		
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
