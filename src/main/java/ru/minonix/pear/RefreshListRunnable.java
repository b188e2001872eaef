/*
 * Refreshes the exercise list fragment and selects the exercise with the given id, finding the
 * fragment through the saver thread's activity.
 */
package ru.minonix.pear;

final class RefreshListRunnable implements Runnable
{
    private TaskSaverThread saverThread;

    private final long id;

    RefreshListRunnable(TaskSaverThread saverThread, long id)
    {
        this.saverThread = saverThread;
        this.id = id;
    }

    @Override
    public final void run()
    {
        ExerciseListFragment eaf =
                (ExerciseListFragment) saverThread.activity.getSupportFragmentManager()
                        .findFragmentById(R.id.ex_list_fragment);
        // Refreshing first lets selectTask find the id in the updated list.
        eaf.refreshAdapter();
        eaf.selectTask(id);
    }
}
