package com.syritec.zhongce.setting;

/**
 * The settings screen that the app starts (my level, order manager, the navigator bar): it is
 * SettingActivity01 under the name its callers use.
 */
public class SettingActivity extends SettingActivity01
{
}
