/*
 * Maps extra names to parsing tasks and sends an intent to the task registered for a given extra.
 * Subclasses fill the map by calling addTask inside createTasks. parse checks its input before
 * handing off to the task.
 */
package com.vallatec.nl.markets.turbo.util.intent.framework;

import android.content.Intent;

import java.util.HashMap;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.ICustomRunnableCallback;

public abstract class IntentParser {
    private HashMap<String, IntentParserTask> tasks;
       
    protected abstract void createTasks();
    
    public IntentParser() {
        tasks = new HashMap<String, IntentParserTask>();
        // Runs during base construction, before subclass field initializers, so createTasks can
        // rely only on addTask and the map.
        createTasks();
    }
    
    protected void addTask(String name, IntentParserTask task) {
        // A repeated name replaces the earlier task.
        tasks.put(name, task);
    }
    
    public CustomRunnable parse(Intent intent, String name, ICustomRunnableCallback callBack) {
        // Options 0 sets no flags, so the turbo task may fetch from the network.
        return parse(intent, name, callBack, 0);
    }
    
    public CustomRunnable parse(Intent intent, String name, ICustomRunnableCallback callBack, int options) {
        if(intent == null) {
            throw new IllegalArgumentException("You did not provide a intent");
        }
        
        if(!intent.hasExtra(name)) {
            throw new IllegalArgumentException("You did not provide a intent with the extra: " + name);
        }
        
        IntentParserTask task = tasks.get(name);
        
        if(task == null) {
            throw new IllegalArgumentException("You did not provide a task for \"" + name + "\"");
        }
        
        return task.execute(intent, name, callBack, options);
    }
}
