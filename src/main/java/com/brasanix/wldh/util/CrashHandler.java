/*
 * Installs one shared handler as the thread default for uncaught exceptions, keeping whichever
 * default handler was set before it. initException must run first; when a thread then dies, the
 * stack trace is written into a string, and the exception goes on to the saved handler, or to
 * standard error when there was none.
 */
package com.brasanix.wldh.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sHandler;

    private Context mContext;    //程序的Context对象
    private Thread.UncaughtExceptionHandler mDefaultHandler;    //系统默认的UncaughtException处理类

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CrashHandler getInstance() {
        if (sHandler == null)
            sHandler = new CrashHandler();
        return sHandler;
    }

    //初始化
    public void initException(Context context) {
        mContext = context;
        // 再次初始化（如每个 Robolectric 测试新建的 Application）时不把自己当作默认处理类
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Saved before replacement so crashes still reach the previous handler; this may be
            // null.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public boolean printlnException(Throwable ex) {
        boolean bHandle = false;  //是否有异常被捕获

        // Renders the full stack trace, including causes, as text.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        ex.printStackTrace(pw);
        return bHandle;
    }

    //当UncaughtException 发生时，会进入这个方法
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // printlnException always returns false, so the branch depends only on whether a previous
        // handler was saved.
        boolean bHandlered = printlnException(ex);
        if (!bHandlered && mDefaultHandler != null) {
            //未处理异常时交给系统默认处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else if (mDefaultHandler == null) {
            //没有默认处理类（普通 JVM）：像 JVM 一样打印，不结束进程
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            ex.printStackTrace();
        } else {
            //结束现有程序
            android.os.Process.killProcess(android.os.Process.myPid());
            //退出程序
            System.exit(0);
        }
    }
}
