/*
 * Worker thread that takes CustomRunnable tasks from its shared queue one at a time and runs each
 * on its own thread, forever.
 */
package nl.obvorix.framework.threading;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.LinkedBlockingQueue;

public class CustomRunnablePoolWorker extends PoolWorker<CustomRunnable>  {

    public CustomRunnablePoolWorker(LinkedBlockingQueue<CustomRunnable> queue, String name) {
        super(queue, name);
    }

    @Override
    public void run() {
        while (true) {
            try {
                CustomRunnable task = queue.take();
                // Registering before run lets taskCanceledInRuntime find the task by thread;
                // CustomRunnable.run unregisters it in a finally block.
                Application.getBackgroundManager().registerTask(Thread.currentThread(), task);
                
                task.run();
                
            } catch (RuntimeException e) {
                // Logging the exception keeps this worker looping instead of dying on a failed
                // task.
                Debug.e("An unchecked exception occured while running a task", e);
            } catch (InterruptedException e) {
                // Interruption is only logged, so the loop does not stop.
                Debug.e("The thread was interrupted", e);
            }
        }
    }
    
}
