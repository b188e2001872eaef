package ru.minonix.pear;

final class RefreshListRunnable implements Runnable
{
    private ExerciseLoaderThread loaderThread;

    private final long id;

    RefreshListRunnable(ExerciseLoaderThread loaderThread, long id)
    {
        this.loaderThread = loaderThread;
        this.id = id;
    }

    @Override
    public final void run()
    {
        ExerciseListFragment eaf =
                (ExerciseListFragment) loaderThread.activity.getSupportFragmentManager()
                        .findFragmentById(R.id.ex_list_fragment);
        // Refreshes the list before selecting, so the new id can be found. This throws if no
        // fragment has that id.
        eaf.refreshAdapter();
        eaf.selectTask(id);
    }
}
