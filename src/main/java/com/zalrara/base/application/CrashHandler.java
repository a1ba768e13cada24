package com.zalrara.base.application;

import android.content.Context;
import android.os.Build;

import com.gl.la.DebugConfig;
import com.gl.la.LogUtil;
import com.gl.la.StatisticsManager;

/**
 * 运行中的CRASH 引发的异常统计
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHandler INSTANCE;
    private String AndroidDeviceModel;
    private boolean installed;

    /**
     * Sends the crash text to statistics under the event tag "program_crashes". The error_type
     * argument does not change the event.
     */
    public static void assembleError(String eventContent, String error_type){
    	Context context =KcApplication.getContext();
    	String osVersion = String.valueOf(Build.VERSION.RELEASE);
    	if (osVersion.length() > 3) {
    		osVersion = osVersion.substring(0, 3);
    	}
    	StatisticsManager.getInstance().onEvent(context, eventContent, "program_crashes");
    }
 
	public static CrashHandler getInstance() { 
		if (INSTANCE == null) { 
			INSTANCE = new CrashHandler(); 
		} 
		return INSTANCE; 
	} 
 
	/**
	 * Builds a report with the device model, the exception's toString() and one line per stack
	 * frame. It returns false both for null and non-null input, so the caller never treats the
	 * crash as fully handled here.
	 */
	private boolean handlerException(Throwable ex) {
		if(ex != null){
	        StackTraceElement[] stackArray = ex.getStackTrace();
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("device\ufffd\ufffd"+AndroidDeviceModel+"\n");
	        buffer.append("error_head:"+ex.toString()+"\n");
	        for (int i = 0; i < stackArray.length; i++)
	        {
	            StackTraceElement element = stackArray[i];
	            buffer.append(element+"\n");  
	        }
	        assembleError(buffer.toString(), "error");
	        if (DebugConfig.isDebug) {
	        	LogUtil.logError(buffer.toString());
			}
	        return false;
		}
		return false;
	} 
 

	/**
	 * Must be called once, early, so that the handler that was installed before is kept for
	 * delegation. The device model is stored for every later report.
	 */
	public void init(Context context,String AndroidDeviceModel) { 
		this.AndroidDeviceModel = AndroidDeviceModel;
		// A later init (a new Application, as in each Robolectric test) keeps the first previous
		// handler, so the chain never leads back here.
		if (!installed) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			installed = true;
		}
		Thread.setDefaultUncaughtExceptionHandler(this); 
	} 
 
 
 
	@Override
	public void uncaughtException(Thread thread, Throwable ex) { 
		// Forwards to the previous handler so the platform's normal crash behaviour still runs.
		if (!handlerException(ex) && mDefaultHandler != null) { 
			mDefaultHandler.uncaughtException(thread, ex); 
		} else if (mDefaultHandler == null) {
			// No previous handler (a plain JVM): print as the JVM does, without ending it.
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			ex.printStackTrace();
		} else { 
			try { 
				// The pause gives the statistics event time to be sent before the process is
				// killed.
				Thread.sleep(3000); 
			} catch (InterruptedException e) { 
				e.printStackTrace(); 
			}
			android.os.Process.killProcess(android.os.Process.myPid()); 
			System.exit(0);
		} 
 
	} 
 
}
