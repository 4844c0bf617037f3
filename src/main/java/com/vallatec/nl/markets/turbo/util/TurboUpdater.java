package com.vallatec.nl.markets.turbo.util;

import com.vallatec.nl.markets.turbo.TurboDetailActivity;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.tasks.TaskFactory;
import com.vallatec.nl.markets.turbo.util.tasks.UpdateTurboInBaseAdapterTask;
import com.vallatec.nl.markets.turbo.util.tasks.UpdateTurboTask;

import java.util.HashMap;
import java.util.Map;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.threading.BackgroundManager;
import nl.obvorix.framework.threading.CustomRunnable;

/**
 * This class manages the different {@link com.vallatec.nl.markets.turbo.util.tasks.UpdateTurboTask}s. Each {@link TurboRelatedAdapter} should be held
 * be this class in order to update the {@link TurboModel}s. Adding an adapter and an interval at which the TurboModels should be updated
 * is sufficient to let this manager run.
 * 
 * Because 1 {@link TurboRelatedAdapter} can have many models this class also handles fetching only certain turbo's. This is so called Update Windows. As soon as
 * it is decided to update another subset of TurboModels a call to {@link #updateUpdateTask(int, int, int, boolean)} should be made indicating the identifier received
 * from {@link #addUpdateTurboTask(TurboRelatedAdapter, long)} and the first and last
 * position of the TurboModels to be updated.
 * 
 * <br/><br/>If the {@link TurboRelatedAdapter} is no longer needed {@link #removeTask(Integer)} should be called to stop the fetching of TurboModels.
 * 
 * <br/><br/>
 * Last but not least {@link #removeTask(Integer)} can be called to stop do the updating on a {@link TurboRelatedAdapter}s models.
 * 
 */
public final class TurboUpdater {

	// Singleton pattern.
	private static volatile TurboUpdater instance = null;
	private BackgroundManager backgroundManager;
	private AbstractFactory<CustomRunnable> taskFactory;
	/**
	 * Ids start at 1 and only grow; they are never reused after removeTask.
	 */
	private int idCounter = 0;
	
	// All tasks, mapped using the idCounter.
	protected Map<Integer, CustomRunnable> tasks = new HashMap<Integer, CustomRunnable>();
	
	private TurboUpdater() { }
	
	public final static TurboUpdater getInstance() {
		if (instance == null) {
			instance = new TurboUpdater();
		}
		return instance;
	}

	public int addUpdatePhoneIdTask(long intervalInMs) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_UPDATE_PHONE_ID_TASK);
		// The counter is bumped before the put, so the returned id is the key just stored.
		tasks.put(++idCounter, task);
		getBackgroundManager().addDelayedTask(task, intervalInMs, true);
		
		return idCounter;
	}
	
	public int addUpdateBaseAdapterTurboTask(TurboBaseAdapter adapter, long intervalInMs) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_UPDATE_BASE_ADAPTER_TASK, adapter);
		
		idCounter++;
		tasks.put(idCounter, task);
		getBackgroundManager().addDelayedTask(task, intervalInMs, true);
		
		return idCounter;
	}
	
	/**
	 * Add a {@link TurboRelatedAdapter} to be kept updated.
	 * @param adapter		The adapter that has models that need to kept (fresh) up to date.
	 * @param intervalInMs	The interval at which the TurboModels should be update in milliseconds.
	 * @return				Returns an identifier, {@link TurboUpdater} uses this internally. The identifier can also be used to
	 * 						perform certain methods on the {@link com.vallatec.nl.markets.turbo.util.tasks.UpdateTurboTask}. The identifier MUST
	 * 						be saved, because otherwise it is impossible to use the method {@link #removeTask(Integer)} or {@link #updateUpdateTask(int, int, int, boolean)}.
	 */
	public int addUpdateTurboTask(TurboRelatedAdapter<?> adapter, long intervalInMs) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_UPDATE_TASK, adapter);
		
		idCounter++;
		tasks.put(idCounter, task);
		getBackgroundManager().addDelayedTask(task, intervalInMs, true);
		
		return idCounter;
	}
	
	public void performFullUpdate(TurboRelatedAdapter<?> adapter, int center) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_FULL_UPDATE_TASK, adapter, center);
		// This one-off task is not stored in tasks, so it gets no id and cannot be cancelled or
		// rescheduled here.
		getBackgroundManager().addTask(task);
	}
	
	/**
	 * Method to test if a task is registered under the given id, in this case it means that an adapter uses the {@link TurboUpdater} for updating the {@link TurboModel}s.
	 * @param id				The id to check.
	 * @return					Returns true if a task is registered under id, false other wise.
	 */
	public boolean isTaskRunning(Integer id) {
		// This is true until removeTask runs, whether or not the task has executed yet.
		return tasks.containsKey(id);
	}
	
	public int addUpdateSingleTurboTask(TurboModel turbo, TurboDetailActivity turboDetailActivity, long intervalInMs) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_UPDATE_SINGLE_TURBO_TASK, turbo, turboDetailActivity);
		idCounter++;
		tasks.put(idCounter, task);
		getBackgroundManager().addDelayedTask(task, intervalInMs, true);
		
		return idCounter;
	}
	
	public int addTurboBaseAdapterCheckTask(TurboRelatedAdapter<?> adapter, long intervalInMs) {
		CustomRunnable task = getTaskFactory().create(TaskFactory.TYPE_CHECK_BASE_ADAPTER_TASK, adapter);
		
		idCounter++;
		tasks.put(idCounter, task);
		getBackgroundManager().addDelayedTask(task, intervalInMs, true);
		
		return idCounter;
	}

	
	/**
	 * This method updates the UpdateTask or the UpdateTurboInBaseAdapterTask indicated by the identifier.
	 * 
	 * @param identifier		The key that was returned when the task was made.
	 * @param first				The first index in the list to update-
	 * @param last				The last index in the list to update.
	 * @param executeNOW		Set this to true to execute instantly, otherwise the execution will take place at the next interval.
	 */
	public void updateUpdateTask(int identifier, int first, int last, boolean executeNOW) {
		// An unknown id gives null, which fails both instanceof checks and ends in the exception
		// below.
		CustomRunnable task = tasks.get(identifier);
		if (task instanceof UpdateTurboTask) {
			UpdateTurboTask updateTask = (UpdateTurboTask)task;
			updateTask.updateModels(first, last, executeNOW);
		} else if (task instanceof UpdateTurboInBaseAdapterTask) {
			UpdateTurboInBaseAdapterTask updateTask = (UpdateTurboInBaseAdapterTask)task;
			updateTask.updateModels(first, last, executeNOW);
		} else {
			throw new IllegalArgumentException("The identifier does not identify a UpdateTurboTask || UpdateTurboInBaseAdapterTask");
		}
	}

	/**
	 * Stop the updating of the models that have been added in combination with the given identifier.
	 * @param identifier
	 */
	public void removeTask(Integer identifier) {
		// A null id is silently ignored, but an unknown id throws.
		if (identifier != null) {
			CustomRunnable task = tasks.remove(identifier);
			if (task == null) {
				throw new IllegalArgumentException("The identifier does not identify a Task");
			}
			// The task is removed from the map before cancel, so isTaskRunning reports false even
			// if cancel fails.
			task.cancel();
		}
	}

	public void executeUpdateTask(int identifier) {
		CustomRunnable task = tasks.get(identifier);
		if (task != null) {
			// An unknown id is ignored here, unlike in removeTask.
			task.setNextScheduledExecutionNow();
		}
	}

	private BackgroundManager getBackgroundManager() {
		if (backgroundManager == null) {
			// Resolved lazily, so a manager injected with setBackgroundManager before first use is
			// kept.
			backgroundManager = Application.getBackgroundManager();
		}
		return backgroundManager;
	}
	
	protected void setBackgroundManager(BackgroundManager backgroundManager) {
		if (backgroundManager == null) {
			throw new IllegalArgumentException("backgroundManager is null, aborting.");
		}
		this.backgroundManager = backgroundManager;
	}
	
	private AbstractFactory<CustomRunnable> getTaskFactory() {
		if (this.taskFactory == null) {
			this.taskFactory = new TaskFactory(AbstractFactory.MODE_RELEASE);
		}
		return this.taskFactory;
	}

	/**
	 * Protected so tests in this package can replace the factory before the first task is added.
	 */
	protected void setTaskFactory(AbstractFactory<CustomRunnable> taskFactory) {
		if (taskFactory == null) {
			throw new IllegalArgumentException("taskFactory is null, aborting.");
		}
		this.taskFactory = taskFactory;
	}
	
	
}
