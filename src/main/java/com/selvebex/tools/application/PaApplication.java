/*
 * Keeps one stack of Activity objects for the whole process and, at startup, initialises UiConfig,
 * UserConfig and TCAgent. Activities are pushed and removed by callers. The top and bottom lookups
 * return null on an empty stack instead of throwing. The stack is only created in onCreate, so the
 * stack methods rely on onCreate having run first.
 */
package com.selvebex.tools.application;

import android.app.Activity;
import android.app.Application;

import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.settings.UserConfig;
import com.tendcloud.tenddata.TCAgent;

import java.util.EmptyStackException;
import java.util.Stack;

public class PaApplication extends Application {

    /**
     * Activity栈 所有Activity push到stack后，会被当前程序的所有Activity共享
     */
    private Stack<Activity> mActivityStack;

    @Override
    public void onCreate() {
        super.onCreate();

        mActivityStack = new Stack<>();

        UiConfig.init(this);
        UserConfig.init(this);
        TCAgent.init(this);
        // Set right after TCAgent.init so that uncaught exceptions are reported from here on.
        TCAgent.setReportUncaughtExceptions(true);
    }

    public int stackSize() {
        return mActivityStack.size();
    }

    public Activity pushActivity(Activity activity) {
        return mActivityStack.push(activity);
    }

    /**
     * Removes the first entry equal to the given activity, wherever it sits in the stack, not only
     * the top; returns false if it was not present.
     */
    public boolean popActivity(Activity activity) {
        return mActivityStack.remove(activity);
    }

    public Activity getTopActivity() {
        Activity topActivity = null;
        try {
            topActivity = mActivityStack.peek();
        } catch (EmptyStackException e) {
            // 堆栈无元素的时候直接返回
        }
        return topActivity;
    }

    public Activity getBottomActivity() {
        Activity bottomActivity = null;
        try {
            // Index 0 is the earliest pushed activity still held. On an empty Stack, get(0) throws
            // ArrayIndexOutOfBoundsException, which the catch turns into a null result.
            bottomActivity = mActivityStack.get(0);
        } catch (EmptyStackException | ArrayIndexOutOfBoundsException e) {
            // 堆栈无元素的时候直接返回
        }
        return bottomActivity;
    }
}
