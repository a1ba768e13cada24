package com.brasanix.service;

import com.brasanix.sildingscreen.KcWelcomeNewLoginActivity;

/**
 * 登录界面(各处登录提示打开的界面)
 */
public class KcLoginActivity extends KcWelcomeNewLoginActivity {
}
