package com.gl.la;

import android.net.Uri;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 运行时状态
 */
public class AppConfig2 {
	/** 屏幕密度，未设置时为 1 */
	public static Float density = 1f;
	public static float DENSITY = 1f;
	public static int screenWidth;
	public static int screenHeight;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int sdkVersion = Build.VERSION.SDK_INT;
	public static String phoneModel = Build.MODEL;

	/** 0 已退出 */
	public static int appState;
	public static int resumeState;
	public static int userState;
	/** 当前的底部标签 */
	public static int currentIndicator;
	public static int indicator;
	public static int curIndicator;
	public static int currentTab;
	/** 网络类型，0 为 Wi-Fi */
	public static int networkType;
	public static int reportCount;
	public static String pendingDialNumber = "";
	public static boolean createShortcut;
	public static boolean clearOldAccount;
	public static boolean inCallScreen;
	public static Uri headUri;
	public static Object registerInfo;
	public static String loginTag = "";
	public static String firstLoginTag = "";
	public static String channelCode = "";
	public static String keyPrefix = "";
	public static String lastMsgTime = "";
	/** 在私信会话中、猎爱主界面已开、注册中 */
	public static boolean inChat;
	public static boolean mainFlag;
	public static boolean registering;
	/** 后台任务（请求、读库） */
	public static Executor executor = Executors.newFixedThreadPool(5);

	public static void setInChat(boolean inChat) {
		AppConfig2.inChat = inChat;
	}

	public static void setMainFlag(boolean mainFlag) {
		AppConfig2.mainFlag = mainFlag;
	}

	public static void setRegistering(boolean registering) {
		AppConfig2.registering = registering;
	}
}
