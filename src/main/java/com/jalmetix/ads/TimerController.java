/*
 * Runs timers on a java.util.Timer but delivers their callbacks on the controller's own run loop.
 * setTimer registers a TimerHandler and a TimerJob under a generated id. Each firing job passes a
 * TimerEvent to dispatchEvent, which queues it in eventQueue. run handles eventQueue first and
 * otherwise dispatches inherited queue messages by class. The Timer thread, callers and run all
 * share handlers2 and timerTasks, so each is accessed under its own lock.
 */
package com.jalmetix.ads;

import android.util.Log;

import java.util.HashMap;
import java.util.Timer;

public final class TimerController extends AsyncController {
    
    private String tag = TimerController.class.getSimpleName();

    private static int instanceCount = 0;
    
    /**
     * Sentinel times value meaning repeat forever; TimerJob and run compare against its current
     * value.
     */
    public int loopTimes = -1;
    
    private Timer timer = new Timer();

    private HashMap handlers2 = new HashMap();
    
    private HashMap timerTasks = new HashMap();

    private MessageQueue eventQueue = new MessageQueue();
    
    private Object countLock = new Object();
    private int sequence = 0;

    public TimerController() {
        super(TimerController.class.getSimpleName() + instanceCount++);
        start2();
    }

    public TimerController(String name) {
        super(name);
        start2();
    }

    public TimerController(String name, int workerThread) {
        super(name, workerThread);
        start2();
    }
    
    void dispatchEvent(TimerEvent timerEvent) {
        if (isDestroyed()) {
            Log.d(tag, name + "已经destroy，对象不可用");
            return;
        }

        TimerHandler timerHandler = getHandler2(timerEvent.getTimerId());
        // An event for a cancelled timer finds no handler and is dropped.
        if (timerHandler != null) {
            eventQueue.enqueue(timerEvent);
            // run may be blocked in queue.poll on the message queue rather than on eventQueue, so
            // that queue is woken as well.
            queue.wakeUp();
        } else {
            Log.e(tag, name + "没有消息[" + timerEvent.getTimerId()
                    + "]的处理器");
        }
    }
    
    private void registerTimerTask(String timerId, TimerJob timerColumnTimerTask) {
        synchronized (timerTasks) {
            if (timerTasks.containsKey(timerId)) {
                Log.e(tag, getName2() + "已经有处理["
                        + timerId + "]时钟消息的处理器");
            } else {
                timerTasks.put(timerId, timerColumnTimerTask);
            }
        }
    }
    
    private void registerHandler(String col, TimerHandler timerHandler) {
        synchronized (handlers2) {
            // Unlike timer tasks, a duplicate handler is logged and then replaces the old one.
            if (handlers2.containsKey(col)) {
                Log.d(tag, "TimerController内部错误，"
                        + name + "已经有处理["
                        + col + "]消息的处理器");
            }
            
            handlers2.put(col, timerHandler);
        }
    }
    
    private void removeHandler(String col) {
        synchronized (handlers2) {
            handlers2.remove(col);
        }
    }
    
    private TimerHandler getHandler2(String col) {
        synchronized (handlers2) {
            return (TimerHandler) handlers2.get(col);
        }
    }
    
    private int nextSequence() {
        synchronized (countLock) {
            int next = sequence + 1;
            sequence = next;
            // Wraps to 0 after handing out Integer.MAX_VALUE, so the next call returns 1 and the
            // counter never overflows.
            if (Integer.MAX_VALUE == next) {
                sequence = 0;
            }
            
            return next;
        }
    }
    
    /**
     * 供TimerJob使用
     */
    final TimerJob removeTimerTask(final String timerId) {
        synchronized (timerTasks) {
            return (TimerJob) timerTasks.remove(timerId);
        }
    }
    
    private String generateTimerId() {
        for (;;) {
            int number = nextSequence();
            
            StringBuffer sb = new StringBuffer(64);
            // The id has the form sequence-millis-timer, for example 42-<current millis>-timer; a
            // clash found through getHandler makes it try the next number.
            String timerId = sb.append(number).append("-")
                    .append(System.currentTimeMillis()).append("-timer").toString();
            
            if (null == getHandler(timerId)) {
                return timerId;
            }
        }
    }
    
    /**
     * 设置定时发送消息
     * @param delay 第一次发送的延迟,毫秒
     * @param times loopTimes(-1)表示重复发送，>0表示发送指定的数量，其他值无效
     * @param msg 消息实体对象
     * @return 时钟id
     */
    public String setTimer(final int delay, final int times, final Object msg,
            final TimerHandler timerHandler) {
        // times must be loopTimes or positive; 0, or any negative other than loopTimes, is
        // rejected.
        if (loopTimes != times && times <= 0) {
            Log.e(this.tag, "调用" + getName2()
                    + "的setTimer的参数times无效");
            throw new IllegalArgumentException("调用" + getName2()
                    + "的setTimer的参数times无效");
        }

        String timerId = generateTimerId();
        
        TimerJob timerColumnTimerTask = new TimerJob(this, timerId, times, msg);
        // The handler is registered before scheduling, so the first firing finds it.
        registerHandler(timerId, timerHandler);
        registerTimerTask(timerId, timerColumnTimerTask);
        
        // A single shot runs once after delay; any other count repeats with delay as the period,
        // which Timer rejects when it is not positive.
        if (1 == times) {
            timer.schedule(timerColumnTimerTask, delay);
        } else {
            timer.schedule(timerColumnTimerTask, delay, delay);
        }
        
        return timerId;
    }
    
    @Override
    public void stop() {
        // Cancelling the Timer first stops new jobs from firing during shutdown; setTimer cannot
        // schedule after this.
        timer.cancel();
        super.stop();
    }
    
    public void cancelTimer(String timerId) {
        // Removing the handler first makes run skip events already queued for this id; an unknown
        // id does nothing.
        removeHandler(timerId);
        TimerJob timerColumnTimerTask = removeTimerTask(timerId);
        if (null != timerColumnTimerTask) {
            timerColumnTimerTask.cancel();
        }
    }
    
    @Override
    public void run() {
        for (;!destroyed;) {
            // Timer events take priority; the message queue is polled, for up to one second, only
            // when none are waiting.
            if (eventQueue.size() > 0) {
                TimerEvent timerEvent = (TimerEvent) eventQueue.poll(1000);
                if (null != timerEvent) {
                    TimerHandler timerHandler = getHandler2(timerEvent.getTimerId());
                    if (null != timerHandler) {
                        // Handler exceptions are logged so that one failing handler cannot end the
                        // loop.
                        try {
                            timerHandler.onTimer(timerEvent.getTimerId(), timerEvent.getPayload());
                        } catch (Exception e) {
                            Log.e(tag, "控制器[" + getName2()
                                    + "]的时钟调用请求[" + timerEvent.getTimerId()
                                    + "]的处理器[" + timerHandler.toString() + "]时发生异常：" + e.getMessage());
                        }
                    }
                    
                    // 如果所有的事件都处理完了，删除掉
                    if (timerEvent.getRemaining() != loopTimes && timerEvent.getRemaining() == 0) {
                        // Reached only by a finite timer's last event, which carries remaining 0;
                        // endless timers keep their handler until cancelTimer.
                        removeHandler(timerEvent.getTimerId());
                    }
                }
            } else {
                Object msg = queue.poll(1000);
                if (null != msg) {
                    MessageHandler messageHandler = getHandler(msg.getClass());
                    if (null != messageHandler) {
                        try {
                            messageHandler.handle(msg);
                        } catch (Exception e) {
                            Log.e(tag, "控制器[" + getName2()
                                    + "]的调用请求[" + msg.getClass().getName()
                                    + "]的处理器[" + messageHandler.toString() + "]时发生异常：" + e.getMessage());
                        }
                    } else {
                        Log.e(tag, "控制器[" + getName2()
                                + "]的请求[" + msg.getClass().getName()
                                + "]没有相应的处理器");
                    }
                }
            }
        }
    }
}
