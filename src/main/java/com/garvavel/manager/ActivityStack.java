/*
 * Tracks open activities in one static stack shared by the whole process, so screens can be pushed
 * as they open, removed one at a time, searched by class name or finished together. Every method
 * is static, so the instance from getInstance carries no state of its own. pushActivity creates
 * the stack when it is first needed. clearAll drops both the stack and the instance, so the next
 * push starts a fresh stack.
 */
package com.garvavel.manager;

import android.app.Activity;

import com.mq.common.AppUtils;

import java.util.Stack;

public final class ActivityStack
{
    private static Stack activityStack;
    private static ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance()
    {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public static void removeActivity(Activity task)
    {
        if (task != null)
            if (activityStack != null)
                activityStack.remove(task);
            else
                instance = null;
    }

    public static boolean isExitActivity(String activityName)
    {
        String msg = "isExitActivity:" + activityName;
        AppUtils.logcat();
        if (activityStack != null && (!activityStack.empty()))
        {
            // Scans from the top of the stack down, so the most recently pushed activity with a
            // matching class name ends the search.
            for (int i = activityStack.size(); i > 0; i--)
            {
                Object object = activityStack.get(i - 1);
                if (object != null && object.getClass().getName().equals(activityName))
                {
                    msg = "isExitActivity object == :" + object.getClass().getName();
                    AppUtils.logcat();
                    return true;
                }
            }
        }
        return false;
    }

    public static void finishAll()
    {
    	Activity lastActivity = null;
        // Finishes the top activity and removes it, repeating until the stack is missing or empty;
        // with three pushed activities the loop runs three times, newest first.
        do
        {
            if (activityStack != null && !activityStack.empty())
                lastActivity = (Activity)activityStack.lastElement();
            else
            	lastActivity = null;
            if (lastActivity == null)
                return;
            if (lastActivity.getClass().equals(null))
                return;
            if (lastActivity != null)
                lastActivity.finish();
            if (activityStack != null)
                activityStack.remove(lastActivity);
            else
                instance = null;
        }while (true);
    }

    public static void pushActivity(Activity activity)
    {
        if (activityStack == null)
            activityStack = new Stack();
        activityStack.add(activity);
    }

    public static void clearAll()
    {
        if (activityStack != null)
        	activityStack.clear();
        activityStack = null;
        instance = null;
        AppUtils.logcat();
    }
}
